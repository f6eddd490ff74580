/*
 * Shows the user's exchange records in three lists (unreceived, received and unpaid), each with a
 * count badge. onCreateView inflates the layout, findView sizes the rows and builds the list
 * request, and showLoading then runs ExchangeListPresistence, whose result arrives in showLoaded.
 * setExchangeList sorts the items with getState into the three static lists and attaches an
 * ExChangeAdapter to each. Tapping an unreceived item opens ORFragment with its code, and tapping
 * an unpaid item offers repayment through its PayUrl. receive runs ReceivePresistence, and on
 * success showClick and reSetList move the item from unreceived to received.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserRegistModule;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.presistence.receive.ReceiveAction;
import com.garvario.guangguang.presistence.receive.ReceiveModule;
import com.garvario.guangguang.presistence.receive.ReceivePresistence;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.zxing.ORFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兑换清单界面
 */

public class ExchangeListFragment extends BaseFragment {

	View view;
	Button back;
	TextView exchange_recevied,exchange_unrecevied;
	UserRegistModule.User user;
	UserRegistModule.DetailInfo info;
	SharePrefenceUtil su;
	LinearLayout unrecevied_rl,recevied_rl,ll_not_pay,exhchange_pb_ll;
	ScrollView exchange_success_sv;
	ListView hasExchangelistview,noExchangelistview,ls_not_pay;
	ExChangeAdapter hasAdapter,noAdapter,notPayAdapter;
	/**
	 * Static, so they outlive the fragment instance; findView clears all three before each load so
	 * items are not added twice. The adapters hold these same list objects, which is why reSetList
	 * only needs notifyDataSetChanged.
	 */
	public static List<ExchangeListModule.MyExchange> hasExChangeList = new ArrayList<ExchangeListModule.MyExchange>();
	public static List<ExchangeListModule.MyExchange> noExChangeList = new ArrayList<ExchangeListModule.MyExchange>();
	public static List<ExchangeListModule.MyExchange> notPayList = new ArrayList<ExchangeListModule.MyExchange>();
	ReceiveAction receiveAction;
	ReceiveModule receiveModule;
	ReceivePresistence receivePresistence;
	ExchangeListPresistence exchangeListPresistence;
	ExchangeListAction exchangeListAction;
	ExchangeListModule exchangeListModule;
	String tipMessage;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * The item being received, set in receive and moved between lists by reSetList after a
	 * successful result.
	 */
	ExchangeListModule.MyExchange exchange;
	/**
	 * Blocking dialog shown by receive and cancelled in showClick.
	 */
	ProgressDialog pd;
	TextView tv_not_pay_num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pd = new ProgressDialog(getActivity());
		pd.setMessage("正在领取...");
		su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);

		// The empty_photo drawable is shown while loading, for empty URIs and on failure; images
		// are disc-cached, scaled exactly and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.exchange, container,false);
		findView();
		setOnClick();
		// findView must run first: it creates exchangeListAction and clears the static lists that
		// this load fills.
		showLoading();
		return view;
	}

	@Override
	public void findView() {
		back = (Button)view.findViewById(R.id.exchange_back);
		exchange_recevied = (TextView)view.findViewById(R.id.exchange_recevied_num);
		exchange_unrecevied = (TextView)view.findViewById(R.id.exchange_unrecevied_num);
		exhchange_pb_ll = (LinearLayout) view.findViewById(R.id.exchange_pb_ll);

		ll_not_pay = (LinearLayout) view.findViewById(R.id.ll_not_pay);
		ls_not_pay = (ListView) view.findViewById(R.id.not_pay_list);
		tv_not_pay_num = (TextView) view.findViewById(R.id.not_pay_num);

		hasExchangelistview = (ListView)view.findViewById(R.id.exchange_recevide_list);
		noExchangelistview = (ListView)view.findViewById(R.id.exchange_unrecevide_list);
		recevied_rl = (LinearLayout)view.findViewById(R.id.recevied_ll);
		unrecevied_rl = (LinearLayout)view.findViewById(R.id.unrecevied_ll);
		exchange_success_sv = (ScrollView) view.findViewById(R.id.exchange_success_sv);

		// Row height is DisplayWidth/9.2; for example a width of 720 gives 78.26, truncated to 78
		// px. One LayoutParams object is applied to all three rows.
		ViewGroup.LayoutParams lp = recevied_rl.getLayoutParams();
		double he = IConstants.DisplayWidth/9.2;
		int height = (int) he;
		lp.height = height;
		recevied_rl.setLayoutParams(lp);
		unrecevied_rl.setLayoutParams(lp);
		ll_not_pay.setLayoutParams(lp);

		ViewGroup.LayoutParams lps = exchange_recevied.getLayoutParams();
		// The count badges scale a 140x80 size by DisplayWidth/1280; at width 720 the factor is
		// 0.5625, giving 78x45 after truncation.
		float dex = IConstants.DisplayWidth/1280f;
		float he_ = 80*dex;
		float wi_ = 140*dex;
		int height_ = (int) he_;
		int width_ = (int) wi_;
		lps.height = height_;
		lps.width = width_;
		exchange_recevied.setLayoutParams(lps);
		exchange_unrecevied.setLayoutParams(lps);
		tv_not_pay_num.setLayoutParams(lps);

		// Built from the stored user ID and login token; showLoading passes this action to the
		// task.
		exchangeListAction = new ExchangeListAction(su.getUserID(), su.getUserLoginToken());
		exchangeListModule = new ExchangeListModule();

		noExChangeList.clear();
		hasExChangeList.clear();
		notPayList.clear();
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
	}

	/**
	 * 领取商品前提示
	 * @param list
	 * @param position
	 */
	private void receiveDailog(final List<ExchangeListModule.MyExchange> list,final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.exchange_dialog_content));
		// The negative button, labelled confirm, starts receive; the positive button, labelled
		// cancel, has no listener and only closes the dialog.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				receive(list,position);
			}
		});
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}

	/**
	 * Asks for confirmation, then hands the item's PayUrl to IConstants.download, with the same
	 * button arrangement as receiveDailog.
	 */
	private void rePayForGoods(final List<ExchangeListModule.MyExchange> list,final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.repay_for_goods_dialog_title));
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				IConstants.download(getActivity(), list.get(position).getPayUrl());
			}
		});
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}
	/**
	 * 异步执行领取动作
	 * @param list
	 * @param position
	 */
	private void receive(List<ExchangeListModule.MyExchange> list,int position) {
		pd.show();
		// Kept in a field so reSetList can move this exact object once the receive succeeds.
		exchange = list.get(position);
		receiveAction = new ReceiveAction(su.getUserID(), su.getUserLoginToken(), exchange.getType(), exchange.getExchangeCode());
		receiveModule = new ReceiveModule();

		// The task is given this fragment so that its result comes back here.
		receivePresistence = new ReceivePresistence(this);
		receivePresistence.setActitons(receiveAction);
		receivePresistence.setModule(receiveModule);
		receivePresistence.execute();
	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		exchangeListPresistence = new ExchangeListPresistence(this);
		exchangeListPresistence.setActitons(exchangeListAction);
		exchangeListPresistence.setModule(exchangeListModule);
		exchangeListPresistence.execute();
		// Cancelling the loading dialog cancels the task and leaves the screen by popping the back
		// stack.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(exchangeListPresistence != null){
					exchangeListPresistence.cancel(true);
				}
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {

		dataLoadDialog.dismiss();
		// Key "0" in the result map selects the good path, which sorts the list parsed into
		// exchangeListModule; any other map goes to refresh.
		if(map.containsKey("0")) {

			setExchangeList(exchangeListModule.list);

		}else{
			refresh(map);
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map){

		// A map with "0" but isReceiveSuccess false shows no toast and leaves the lists unchanged.
		pd.cancel();
		if(map.containsKey("0")) {
			if(receiveModule.isReceiveSuccess) {
				Toast.makeText(getActivity(), "领取成功", Toast.LENGTH_SHORT).show();
				reSetList();
			}

		}else {
			Toast.makeText(getActivity(), "领取失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 刷新当前页面
	 */
	private void reSetList(){

		// With State "1", getState gives 2 for Type 1 or 2, or Type 3 with Success "1", which
		// matches the received list the item joins. remove matches by identity, because MyExchange
		// does not override equals.
		exchange.setState("1");
		hasExChangeList.add(exchange);
		noExChangeList.remove(exchange);
		exchange_recevied.setText(""+hasExChangeList.size());
		exchange_unrecevied.setText(""+noExChangeList.size());
		// The unpaid list itself is not changed here.
		tv_not_pay_num.setText(""+notPayList.size());
		hasAdapter.notifyDataSetChanged();
		noAdapter.notifyDataSetChanged();
		notPayAdapter.notifyDataSetChanged();
		IConstants.setListViewHeightBasedOnChildren(hasExchangelistview);
		IConstants.setListViewHeightBasedOnChildren(noExchangelistview);
		IConstants.setListViewHeightBasedOnChildren(ls_not_pay);
	}

	private void setExchangeList(List<ExchangeListModule.MyExchange> list){
		// A null or empty list returns early, so no adapters are attached and the badges keep
		// their layout text.
		if(list == null || list.size() == 0){
			return;
		}
		for (int i = 0; i < list.size(); i++) {

			String state = list.get(i).getState();
			String Type = list.get(i).getType();
			String Success = list.get(i).getSuccess();
			// Items that map to 0 (no rule matched) go into no list and are never shown.
			int mState = getState(Type,state,Success);

			if(mState == 1){
				noExChangeList.add(list.get(i));
			} else if(mState == 2){
				hasExChangeList.add(list.get(i));
			} else if (mState == 3) {
				notPayList.add(list.get(i));
			}
		}

		// The received adapter is attached even when its list is empty, unlike the other two.
		if(hasExChangeList.size()!=0){
			exchange_recevied.setText(""+hasExChangeList.size());
			setHasExChangeList();
		}else{
			exchange_recevied.setText("0");
			setHasExChangeList();
		}

		if(noExChangeList.size() != 0){
			exchange_unrecevied.setText(""+noExChangeList.size());
			setNoExChangeList();
		}else{
			exchange_unrecevied.setText("0");
		}

		if(notPayList.size() != 0){
			tv_not_pay_num.setText(""+notPayList.size());
			setNotPayList();
		}else{
			tv_not_pay_num.setText("0");
		}

		//解决真机上listview只显示一行的情况
		IConstants.setListViewHeightBasedOnChildren(hasExchangelistview);
		IConstants.setListViewHeightBasedOnChildren(noExchangelistview);
		IConstants.setListViewHeightBasedOnChildren(ls_not_pay);

	}

	protected void setNoExChangeList() {

		noAdapter = new ExChangeAdapter(getActivity(), noExChangeList);

		noExchangelistview.setAdapter(noAdapter);
		noExchangelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				ORFragment orFragment = new ORFragment();
				Bundle b = new Bundle();
				// The "or" argument is a JSON object built by string concatenation; for example
				// Type 2 and code ABC give {"Type":"2","Exchange_Code":"ABC"}.
				b.putString("or", "{\"Type\":\"" + noExChangeList.get(position).getType() + "\",\"Exchange_Code\":\"" + noExChangeList.get(position).getExchangeCode() + "\"}");
				b.putString("name", noExChangeList.get(position).getProduct_Name());
				b.putString("code", noExChangeList.get(position).getExchangeCode());
				b.putString("time", noExChangeList.get(position).getExchange_Time());
				orFragment.setArguments(b);
				// Added to the back stack so that back returns to this list.
				getFragmentManager().beginTransaction().replace(R.id.fragment, orFragment).addToBackStack(null).commit();
			}
		});
	}

	protected void setHasExChangeList() {

		hasAdapter = new ExChangeAdapter(getActivity(), hasExChangeList);
		hasExchangelistview.setAdapter(hasAdapter);
	}

	protected void setNotPayList() {

		notPayAdapter = new ExChangeAdapter(getActivity(), notPayList);

		ls_not_pay.setAdapter(notPayAdapter);
		ls_not_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// An empty PayUrl offers no repayment, only a toast.
				if (notPayList.get(position).getPayUrl().equals("")) {
					Toast.makeText(getActivity(), "支付失败，不能再次支付", Toast.LENGTH_SHORT).show();
				}else{
					rePayForGoods(notPayList,position);
				}
			}
		});
	}

	/**
	 * Returns 1 for unreceived, 2 for received, 3 for unpaid and 0 otherwise. Types 1 and 2 depend
	 * on State alone. Type 3 needs Success "1" to count as received or unreceived, and is
	 * otherwise unpaid whatever its State. For example, Type 3, Success "0" and State "1" reach
	 * the last branch and give 3, while Type "4" gives 0.
	 */
	private int getState(String Type,String state,String Success){
		int mState = 0;
		if((state.equals("0") && Type.equals("1"))||(state.equals("0")&&Type.equals("2"))||(Type.equals("3") && Success.equals("1") && state.equals("0"))){
			mState = 1;
		}else if((Type.equals("1") && state.equals("1"))||(Type.equals("2") && state.equals("1"))||(Type.equals("3") && Success.equals("1") && state.equals("1"))){
			mState = 2;
		} else if (!Success.equals("1") && Type.equals("3")){
			mState =3;
		}
		return mState;
	}

	/**
	 * Adapter over one of the shared static lists; it keeps the list reference, so changes appear
	 * after notifyDataSetChanged.
	 */
	class ExChangeAdapter extends BaseAdapter{

		LayoutInflater inflater;
		List<ExchangeListModule.MyExchange> list;
		int mState = 0;
		class ViewHolder{
			ImageView im;
			TextView name,code,time;
		}

		public ExChangeAdapter(Context context,List<ExchangeListModule.MyExchange> list) {

			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String type = list.get(position).getType();
			String state = list.get(position).getState();
			String Success = list.get(position).getSuccess();
			mState = getState(type,state,Success);
			ViewHolder viewHolder;
			// Rows are inflated once and then recycled, and the ViewHolder in the tag avoids
			// repeated findViewById calls.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.exchange_item, null);
				viewHolder.im = (ImageView)convertView.findViewById(R.id.series_item_image);
				viewHolder.name = (TextView)convertView.findViewById(R.id.name);
				viewHolder.time = (TextView)convertView.findViewById(R.id.exchange_shop_time);
				viewHolder.code = (TextView)convertView.findViewById(R.id.exchange_code);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// Images load asynchronously through the shared ImageLoader; resetViewBeforeLoading
			// clears a recycled row's old image first.
			imageLoader.displayImage(list.get(position).getLogo(), viewHolder.im, options);
			viewHolder.name.setText(list.get(position).getProduct_Name());
			viewHolder.code.setText("兑换码: "+list.get(position).getExchangeCode());
			viewHolder.time.setText("有效期："+list.get(position).getExchange_Time());
			return convertView;
		}
	}


}
