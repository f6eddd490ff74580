/*
 * Shows two paged message lists, system and personal, with tab switching, pull-to-refresh,
 * load-more, deletion of personal messages and navigation to the item each message points at. Each
 * request builds an action with page arguments, binds it with a module to a presenter that gets
 * this fragment, registers the presenter with the hosting ManagerActivity and runs it. Results
 * come back to the show*Loaded methods as a map whose key "0" holds the filled module on success.
 * The list fields are shared with the adapters, so appending to or removing from them takes effect
 * after notifyDataSetChanged. The system list loads when the view is created; the personal list
 * loads only when its tab is first opened by a logged-in user.
 */
package com.garvario.guangguang.fragment.myinfomation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.BrandInfoFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.fragment.home.homedetail.HomeDetailFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.InfoManager;
import com.garvario.guangguang.wiget.XListView;
import com.garvario.guangguang.wiget.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The host activity must be a ManagerActivity, since every request casts getActivity() to it
 * before registering the presenter.
 */
public class InfoNotificationFragment extends BaseFragment implements
		OnClickListener {
	private Button back;
	private TextView tv_system;
	private TextView tv_self;
	private XListView system_listView;
	private XListView self_listView;
	/**
	 * Presenter, action and module fields hold the latest request of each kind; load-more and
	 * cancel handlers read them, so a newer request replaces what an older handler would act on.
	 */
	private InfoSystemAction infoSystemAction;
	private InfoSystemModule infoSytemModule;
	private InfoSystemPresistence infoSystemPresenter;
	private InfoSelfAction infoSelfAction;
	private InfoSelfModule infoselfModule;
	private InfoSelfPresistence infoselfPresenter;
	private UserSharePrefence1 sp;
	private View view_info;
	// ！防止重复加载
	public static boolean isself_LoadMore = false;
	/**
	 * Both flags are static, so every instance of this fragment shares them; each is set when a
	 * load-more request starts and cleared by the first-page loader or by the matching result
	 * handler.
	 */
	public static boolean issystem_LoadMore = false;
	/**
	 * Read from preferences in onCreate and again before each request; an empty token makes the
	 * personal tab call SelfUserLogin instead of opening.
	 */
	private String userID;
	private String userToken;
	// 私人信息
	private int self_info_PageIndex = 1;
	/**
	 * Page indexes start at 1 and go up by one per load-more; a page of exactly 10 items is taken
	 * to mean more may follow.
	 */
	private int self_info_PageSize = 10;
	// 系统信息
	private int system_info_PageIndex = 1;
	private int system_info_PageSize = 10;

	/**
	 * These lists are passed by reference into the adapters, so the handlers below change what the
	 * lists show by changing these objects.
	 */
	private List<InfoManager> info_self_list = new ArrayList<InfoManager>();
	private List<InfoManager> info_system_list = new ArrayList<InfoManager>();
	private SeflAdapter self_adapter;
	private SystemAdapter system_adapter;
	/**
	 * Stays 0 until the personal tab first triggers a full load; later openings only rebind the
	 * list already held.
	 */
	private int num = 0;
	private DeleteInfoSelfAction deleteInfoSelfAction;
	private DeleteInfoSelfModule deleteInfoSelfModule;
	private DeleteInfoSelfPresistence deleteInfoSelfPresistence;
	/**
	 * Row index in info_self_list chosen for deletion; -1 means none, and it is put back to -1 on
	 * every result path of showDeleteLoaded.
	 */
	private int deleteIndex = -1;
	/**
	 * Set by a long click as the row index (list position minus one) and read when the context
	 * menu header is built.
	 */
	private int pos = -1; // 拿到选择项
	/**
	 * Kept so the default branch of InfoConvert can pass the whole message to InfoDetailFragment.
	 */
	private InfoManager clickedInfo; // 点击的消息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
		userID = sp.getId();
		userToken = sp.getLogintoken();
		IConstants.isHasPush = false;
		IConstants.isFromSelf = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the system list is requested here; the personal list waits until its tab is tapped.
		view_info = inflater.inflate(R.layout.info_notification, container,
				false);
		findView();
		setOnClick();

		// 系统信息
		ShowSystemLoading(false);

		return view_info;
	}

	@Override
	public void findView() {
		back = (Button) view_info.findViewById(R.id.info_back);
		tv_system = (TextView) view_info.findViewById(R.id.info_system);
		tv_self = (TextView) view_info.findViewById(R.id.info_self);
		// 默认选中系统信息
		tv_system.setBackgroundResource(R.drawable.info_bg_switch);
		tv_self.setBackgroundResource(0);
		// 系统信息
		system_listView = (XListView) view_info.findViewById(R.id.info_systemlist);
		system_listView.setPullLoadEnable(false);
		system_listView.setXListViewListener(new SecondXListViewListener());
		// 私人信息
		self_listView = (XListView) view_info.findViewById(R.id.info_selflist);
		self_listView.setPullLoadEnable(false);
		self_listView.setXListViewListener(new FirstXListViewListener());
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(this);
		tv_system.setOnClickListener(this);
		tv_self.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_back:
			getActivity().finish();
			break;
		case R.id.info_system:
			// 显示系统信息
			tv_system.setBackgroundResource(R.drawable.info_bg_switch);
			tv_self.setBackgroundResource(0);
			system_listView.setVisibility(View.VISIBLE);
			self_listView.setVisibility(View.GONE);
			break;
		case R.id.info_self:
			// 显示个人信息
			if("".equals(userToken)){
				SelfUserLogin();
				break;
			}
			tv_self.setBackgroundResource(R.drawable.info_bg_switch);
			tv_system.setBackgroundResource(0);
			self_listView.setVisibility(View.VISIBLE);
			system_listView.setVisibility(View.GONE);
			// First opening sends a request for page 1; later openings rebind the held list
			// without asking the server again.
			if (num == 0) {
				ShowSelfLoading(false);
				num++;
			} else {
				setListAdapter(info_self_list);
			}
			break;
		}
	}

	
	/**
	 * Restarts the personal list at page 1 and clears its load-more flag, so a load-more left in
	 * progress cannot block the next one. The dialog is shown unless called with true; both
	 * callers in this class pass false.
	 */
	private void ShowSelfLoading(boolean isFromRefresh) {
		if (isFromRefresh == false) {
			if (dataLoadDialog != null && !dataLoadDialog.isShowing()) {
				dataLoadDialog.show();
			}
		}
		
		// 获取个人信息
		userID = sp.getId();
		userToken = sp.getLogintoken();
		self_info_PageIndex = 1;
		isself_LoadMore = false;
		infoSelfAction = new InfoSelfAction(userID, userToken, "2", self_info_PageIndex + "", self_info_PageSize + "");
		infoselfModule = new InfoSelfModule();
		infoselfPresenter = new InfoSelfPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(infoselfPresenter);
		// Action and module must be set before execute, as the presenter runs with whatever it
		// holds at that moment.
		infoselfPresenter.setActitons(infoSelfAction);
		infoselfPresenter.setModule(infoselfModule);
		infoselfPresenter.execute();
		// The dialog keeps a single cancel listener, so this call replaces any earlier one;
		// cancelling stops the current personal presenter with interrupt and pops the back stack.
		dataLoadDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dataLoadDialog) {
				if(infoselfPresenter!=null){
					infoselfPresenter.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * Does nothing; the loading dialog is shown by ShowSelfLoading, ShowSystemLoading and
	 * showDelete instead.
	 */
	@Override
	public void showLoading() {

	}
	
	/**
	 * Handles a delete result. On success with isDelete set, the row at deleteIndex is removed and
	 * the adapter, which holds the same list, redraws; any other outcome just shows a message and
	 * clears deleteIndex.
	 */
	public void showDeleteLoaded(HashMap<String, AbsModule> map) {
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if(map.containsKey("0")){ // 0表示成功
			DeleteInfoSelfModule dimodule = (DeleteInfoSelfModule) map.get("0"); 
			if(dimodule.isDelete){
				Toast.makeText(getActivity(), "消息删除成功", Toast.LENGTH_SHORT).show();
				if (deleteIndex != -1) {
					info_self_list.remove(deleteIndex);
				}
				self_adapter.notifyDataSetChanged();
				deleteIndex = -1;
			}else{
				deleteIndex = -1;
				Toast.makeText(getActivity(), "消息删除失败", Toast.LENGTH_SHORT).show();
			}
		}else{ // 请求出错
			deleteIndex = -1;
			showErrorTip(map);
		}
		onLoad();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		isself_LoadMore = false;
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if (map.containsKey("0")) { // 0表示成功
			// Clearing first also empties the list object the old adapter held, before the field
			// is pointed at the new list.
			info_self_list.clear();
			info_self_list = ((InfoSelfModule) map.get("0")).infoSelfManagerList;
		}else{
			showErrorTip(map);
		}
		setListAdapter(info_self_list);
		onLoad();
	}

	/** 刷新加载结束 */
	private void onLoad() {
		// Ends the refresh and load-more animations of the personal list and stamps the refresh
		// time; both personal handlers and showDeleteLoaded call it.
		self_listView.stopRefresh();
		self_listView.stopLoadMore();
		self_listView.setRefreshTime(getCurrentTime());
	}
	
	/**
	 * Same as onLoad, but for the system list.
	 */
	private void onFinishedLoad() {
		system_listView.stopRefresh();
		system_listView.stopLoadMore();
		system_listView.setRefreshTime(getCurrentTime());

	}

	/**
	 * Handles a first-page system result; unlike the personal path the old list is not cleared,
	 * only replaced, and the list is rebound even on failure.
	 */
	public void showSystemLoaded(HashMap<String, AbsModule> map) {
		issystem_LoadMore = false;
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}

		if (map.containsKey("0")) { // 0表示成功

			info_system_list = ((InfoSystemModule) map.get("0")).infoSystemManagerList;
		}else{
			showErrorTip(map);
		}
		setFinishedListAdapter(info_system_list);
		onFinishedLoad();
	}

	/** 获取当前时间 */
	private String getCurrentTime() {
		// Uses a 24-hour clock, so 14:05 shows as 14:05.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		// A new formatter is built on each call and uses the default locale and time zone; month,
		// day, hour and minute are each padded to two digits.
		Date curDate = new Date(System.currentTimeMillis());// 获取系统时间
		return formatter.format(curDate);
	}

	/**
	 * Handles a later personal page by appending to the shared list. A full page of 10 keeps
	 * load-more on, a shorter one such as 7 turns it off, and a failure steps the page index back
	 * so the next try asks for the same page.
	 */
	public void showOtherLoaded(HashMap<String, AbsModule> map) {
		isself_LoadMore = false;

		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}

		if (map.containsKey("0")) { // 0表示成功
			for (InfoManager im : ((InfoSelfModule) map.get("0")).infoSelfManagerList) {
				info_self_list.add(im);
			}
			self_adapter.notifyDataSetChanged();
			// 满一页才允许继续加载更多
			if (((InfoSelfModule) map.get("0")).infoSelfManagerList.size() == self_info_PageSize) {
				self_listView.setPullLoadEnable(true);
			} else {
				self_listView.setPullLoadEnable(false);
			}
		}else{
			self_info_PageIndex--;
			showErrorTip(map);
		}

		onLoad();

	}

	/**
	 * System counterpart of showOtherLoaded: appends, gates load-more on a full page of 10, and
	 * steps the page index back on failure.
	 */
	public void showOtherSystemLoaded(HashMap<String, AbsModule> map) {
		issystem_LoadMore = false;
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		
		if (map.containsKey("0")) { // 0表示成功
			for (InfoManager im : ((InfoSystemModule) map.get("0")).infoSystemManagerList) {
				info_system_list.add(im);
			}
			system_adapter.notifyDataSetChanged();
			// 满一页才允许继续加载更多
			if (((InfoSystemModule) map.get("0")).infoSystemManagerList.size() == system_info_PageSize) {
				system_listView.setPullLoadEnable(true);
			} else {
				system_listView.setPullLoadEnable(false);
			}
		}else{
			system_info_PageIndex--;
			showErrorTip(map);
		}
		onFinishedLoad();
	}
 


	/**
	 * Holds the row's three text views in the row's tag so reused rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_info_summary;
		TextView tv_info_time;
		TextView tv_info_detail;
	}

	/**
	 * Adapter for personal messages; it reads straight from the list it was given, so the caller's
	 * changes show after notifyDataSetChanged.
	 */
	public class SeflAdapter extends BaseAdapter {
		private List<InfoManager> list;

		public SeflAdapter(Context context, List<InfoManager> list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position in the list; onContextItemSelected uses it as the row index
			// for deletion.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is offered; otherwise its holder is
			// taken from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.info_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_info_summary = (TextView) convertView
						.findViewById(R.id.tv_info_summary);
				viewHolder.tv_info_time = (TextView) convertView
						.findViewById(R.id.tv_info_time);
				viewHolder.tv_info_detail = (TextView) convertView
						.findViewById(R.id.tv_info_detail);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_info_summary.setText(list.get(position)
					.getTitle());
			viewHolder.tv_info_time.setText(list.get(position)
					.getSendTime());
			viewHolder.tv_info_detail.setText(list.get(position)
					.getMessage());
			return convertView;
		}
	}

	/**
	 * Same holder as ViewHolder, kept as a separate type for the system adapter.
	 */
	private class ViewHolder2 {
		TextView tv_info_summary;
		TextView tv_info_time;
		TextView tv_info_detail;
	}

	/**
	 * Adapter for system messages, built the same way as SeflAdapter.
	 */
	public class SystemAdapter extends BaseAdapter {
		private List<InfoManager> list;

		public SystemAdapter(Context context, List<InfoManager> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 viewHolder2;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.info_item, null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.tv_info_summary = (TextView) convertView
						.findViewById(R.id.tv_info_summary);
				viewHolder2.tv_info_time = (TextView) convertView
						.findViewById(R.id.tv_info_time);
				viewHolder2.tv_info_detail = (TextView) convertView
						.findViewById(R.id.tv_info_detail);
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder2) convertView.getTag();
			}
			viewHolder2.tv_info_summary.setText(list.get(position)
					.getTitle());
			viewHolder2.tv_info_time.setText(list.get(position)
					.getSendTime());
			viewHolder2.tv_info_detail.setText(list.get(position)
					.getMessage());
			return convertView;
		}
	}

	/**
	 * Binds a new adapter over the given list and sets load-more from its size: 20 items gives 20
	 * % 10 == 0, so it is enabled; 15 or 0 items disable it. The click, long-click and context
	 * menu listeners are attached here too.
	 */
	protected void setListAdapter(List<InfoManager> infoList) {
		self_adapter = new SeflAdapter(getActivity(), infoList);
		self_listView.setAdapter(self_adapter);
		if (infoList.size() != 0 && infoList.size() % self_info_PageSize == 0) {
			self_listView.setPullLoadEnable(true);
		} else {
			self_listView.setPullLoadEnable(false);
		}
		// 添加上下文菜单
		self_listView
				.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenuInfo menuInfo) {
						// The header title uses pos, which the long-click listener has just set
						// for the pressed row.
						menu.setHeaderTitle("将"
								+ info_self_list.get(pos)
										.getTitle());
						menu.setHeaderIcon(android.R.drawable.ic_dialog_alert);
						menu.add(0, 0, 0, "从订制消息删除");
					}
				});
		self_listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here are one above the list index: position 0 is skipped and position
				// 3 maps to item 2. The target type and id go to IConstants for InfoConvert.
				if (position != 0) {
					IConstants.objectType = infoList.get(position - 1).getObjectType();
					IConstants.objectValue = infoList.get(position - 1).getObjectID();
					clickedInfo = infoList.get(position - 1);
					InfoConvert();
				}
			}
		});

		self_listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unhandled, so the list goes on to open the
				// context menu built above.
				pos = position-1;
				return false;
			}
		});

	}

	/** 长按菜单选择 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// The id comes from the adapter's getItemId, that is the row index; -1 is passed on to the
		// superclass without deleting anything.
		int id = (int) info.id;
		deleteIndex = id;
		if (-1 == id)
			return super.onContextItemSelected(item);

		switch (item.getItemId()) {
		case 0:
			// Menu item 0 is the only entry the context menu adds, the delete entry.
			showDelete(id);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 删除订制消息
	 */
	private void showDelete(int id) {
		// Sends a delete request for info_self_list[id]; deleteIndex was set by the caller so
		// showDeleteLoaded knows which row to drop.
		if (dataLoadDialog != null && !dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
		}
		userID = sp.getId();
		userToken = sp.getLogintoken();
		deleteInfoSelfAction = new DeleteInfoSelfAction(userID, userToken, "2", info_self_list
				.get(id).getId());
		deleteInfoSelfModule = new DeleteInfoSelfModule();
		deleteInfoSelfPresistence = new DeleteInfoSelfPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(deleteInfoSelfPresistence);
		deleteInfoSelfPresistence.setActitons(deleteInfoSelfAction);
		deleteInfoSelfPresistence.setModule(deleteInfoSelfModule);
		deleteInfoSelfPresistence.execute();
		dataLoadDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dataLoadDialog) {
				if(deleteInfoSelfPresistence!=null){
					deleteInfoSelfPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * System counterpart of setListAdapter, with the same rule for load-more and the same
	 * position-minus-one mapping for clicks, but with no context menu.
	 */
	protected void setFinishedListAdapter(List<InfoManager> infoList) {
		system_adapter = new SystemAdapter(getActivity(), infoList);
		system_listView.setAdapter(system_adapter);
		if (infoList.size() != 0
				&& infoList.size() % system_info_PageSize == 0) {
			system_listView.setPullLoadEnable(true);
		} else {
			system_listView.setPullLoadEnable(false);
		}

		// 下面是item点击跳转
		system_listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					if (position != 0){
						IConstants.objectType = infoList.get(position - 1).getObjectType();
						IConstants.objectValue = infoList.get(position - 1).getObjectID();
						clickedInfo = infoList.get(position - 1);
						InfoConvert();
					}
			}
		});

	}

	/** 信息item点击跳转 */
	protected void InfoConvert() {
		// Opens a fragment in the R.id.fragment container from the type and id left in IConstants
		// by the click listeners, and adds it to the back stack so back returns to this list.
		IConstants.isHasSelfPush = false;
		// objectType must be numeric text, or Integer.valueOf throws. Other types show the message
		// itself.
		switch (Integer.valueOf(IConstants.objectType)) {
		// Types 3 to 8 each open a screen for objectValue under the argument key that screen
		// reads: "infoID", "shopID" or "brandID".
		case 3:
			HomeDetailFragment detail = new HomeDetailFragment();
			Bundle args = new Bundle();
			args.putString("infoID", IConstants.objectValue);
			detail.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, detail).addToBackStack(null).commit();
			break;
		case 4: // 门店
			ShopInfoFragment info = new ShopInfoFragment();
			args = new Bundle();
			args.putString("shopID", IConstants.objectValue);
			info.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, info).addToBackStack(null).commit();
			break;
		case 5: // 分店
			BranchFragment branchFragment = new BranchFragment();
			args = new Bundle();
			args.putString("shopID", IConstants.objectValue);
			branchFragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, branchFragment).addToBackStack(null).commit();
			break;
		case 6: // 品牌
			BrandInfoFragment brandInfo = new BrandInfoFragment();
			args = new Bundle();
			args.putString("brandID", IConstants.objectValue);
			brandInfo.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, brandInfo).addToBackStack(null).commit();
			break;
		case 7: // 新品
			NewsFragment newsFragment = new NewsFragment();
			args = new Bundle();
			args.putString("infoID", IConstants.objectValue);
			newsFragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, newsFragment).addToBackStack(null).commit();
			break;
		case 8: // 优惠
			DiscountFragment discountInfo = new DiscountFragment();
			args = new Bundle();
			args.putString("infoID", IConstants.objectValue);
			discountInfo.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, discountInfo).addToBackStack(null).commit();
			break;
		default: // 其他消息: 详情
			// Any other type shows the clicked message itself, passed whole as a Serializable
			// under "info".
			InfoDetailFragment infoDetail = new InfoDetailFragment();
			args = new Bundle();
			args.putSerializable("info", clickedInfo);
			infoDetail.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, infoDetail).addToBackStack(null).commit();
			break;
		}
		// Reset afterwards so the next click cannot reuse a stale target. "1" names no target
		// type.
		IConstants.objectType = "1";
		IConstants.objectValue = "1";
	}

	/**
	 * 获取系统消息
	 */
	private void ShowSystemLoading(boolean isfromRefresh) {
		// Restarts the system list at page 1 and clears its load-more flag, showing the dialog
		// unless called with true.
		if (isfromRefresh == false) {
			if (dataLoadDialog != null && !dataLoadDialog.isShowing()) {
				dataLoadDialog.show();
			}
		}
		// 获取系统消息
		userID = sp.getId();
		userToken = sp.getLogintoken();
		system_info_PageIndex = 1;
		issystem_LoadMore = false;
		infoSystemAction = new InfoSystemAction("2", system_info_PageIndex
				+ "", system_info_PageSize + "");
		infoSytemModule = new InfoSystemModule();
		infoSystemPresenter = new InfoSystemPresistence(this);
		((ManagerActivity) getActivity())
				.addCurrentTask(infoSystemPresenter);
		infoSystemPresenter.setActitons(infoSystemAction);
		infoSystemPresenter.setModule(infoSytemModule);
		infoSystemPresenter.execute();
		dataLoadDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dataLoadDialog) {
				if(infoSystemPresenter!=null){
					infoSystemPresenter.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * Pull-to-refresh and load-more for the system list.
	 */
	public class SecondXListViewListener implements IXListViewListener {
		@Override
		public void onRefresh() {
			// A refresh reloads page 1 and shows the dialog, since false is passed.
			ShowSystemLoading(false);

		}

		@Override
		public void onLoadMore() {
			// The shared flag lets only one load-more run at a time; a second pull before the
			// result arrives is ignored.
			if (issystem_LoadMore == false) {
				issystem_LoadMore = true;
				// The page index is raised before the request; showOtherSystemLoaded lowers it
				// again if the request fails.
				system_info_PageIndex++;
				infoSystemAction = new InfoSystemAction(
						"2",
						system_info_PageIndex + "",
						system_info_PageSize + "");
				infoSytemModule = new InfoSystemModule();
				infoSystemPresenter = new InfoSystemPresistence(
						InfoNotificationFragment.this);
				((ManagerActivity) getActivity())
						.addCurrentTask(infoSystemPresenter);
				infoSystemPresenter.setActitons(infoSystemAction);
				infoSystemPresenter.setModule(infoSytemModule);
				infoSystemPresenter.execute();
			}
		}

	}

	/**
	 * Pull-to-refresh and load-more for the personal list, guarded by isself_LoadMore.
	 */
	public class FirstXListViewListener implements IXListViewListener {
		@Override
		public void onRefresh() {
			ShowSelfLoading(false);

		}

		@Override
		public void onLoadMore() {
			if (isself_LoadMore == false) {
				isself_LoadMore = true;

				self_info_PageIndex++;
				userID = sp.getId();
				userToken = sp.getLogintoken();
				infoSelfAction = new InfoSelfAction(userID, userToken,
						"2", self_info_PageIndex + "", self_info_PageSize
								+ "");
				infoselfPresenter = new InfoSelfPresistence(
						InfoNotificationFragment.this);
				((ManagerActivity) getActivity())
						.addCurrentTask(infoselfPresenter);
				infoselfPresenter.setActitons(infoSelfAction);
				// No new module is made here; the one from the last ShowSelfLoading call is passed
				// on.
				infoselfPresenter.setModule(infoselfModule);
				infoselfPresenter.execute();
			}
		}

	}

	/**
	 * Does nothing when called.
	 */
	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	/**
	 * Does nothing when called; later pages go through showOtherLoaded and showOtherSystemLoaded.
	 */
	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}

}
