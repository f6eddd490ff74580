/*
 * Lists stored beacon messages page by page from MessageManager and shows them through MsgAdapter.
 * Two lists grow in step: beans holds the display items given to the adapter and beaconBeans the
 * stored rows they came from, so a list position indexes both, and every add, remove or clear is
 * applied to both. Pull-to-refresh and the shop refresh event reset to page one and reload, and
 * scrolling to the end loads the next page. A tap fetches the shop's coupons from the server and
 * opens the coupon list screen, and a long press deletes the message after confirmation.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;
import com.garvario.guangguang.util.DateUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.VieforListActivity;
import xyz.belnenix.cloudpos.p.adapters.MsgAdapter;
import xyz.belnenix.cloudpos.p.beans.BeaconInfoBean;
import xyz.belnenix.cloudpos.pub.beans.InformationBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.db.MessageManager;
import xyz.belnenix.cloudposlib.db.bean.BeaconBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

public class MsgVieforListFragment extends BaseFragments implements View.OnClickListener{

	public static final String EVENT_SHOP_MSG_REFRESH = "event_shop_msg_refresh";
	private EListView mListView;
	private MsgAdapter mAdapter;
	private Context context;
	private List<InformationBean>    beans;
	private List<BeaconBean>         beaconBeans;
	private BeaconInfoBean           beaconInfoBean;
	private boolean                  isResh        = false;
	private SwipeRefreshLayout       refreshLayout;
	private long                     allRecorders  = 0;
	private short                    pageIndex     = 1;
	private static final int         WHAT_LIST    = 0x0025;
	/**
	 * Page size.
	 */
	private static final int lineSize = 10;
	/**
	 * Handles the end-of-load signal sent by getVieforMessage: it stops the pull-to-refresh
	 * spinner and tells the list its load has finished.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_LIST:
				refreshLayout.setRefreshing(false);
				mListView.setLoadingFinished();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy; while registered, every String
		// posted on the default bus reaches onEvent.
		EventBus.getDefault().register(this);
	}
		@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_message_list, container,false);
	}

	@Override
	protected void findView() {
		mListView = (EListView) rootView.findViewById(R.id.list_view);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
	}

	@Override
	protected void initView() {
		context   = getActivity();
		beans     = new ArrayList<InformationBean>();
		beaconBeans = new ArrayList<BeaconBean>();
		mAdapter = new MsgAdapter(mContext, beans, true);
		mListView.setAdapter(mAdapter);
		refreshLayout .setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
		// The first page loads as soon as the adapter is attached.
		getVieforMessage();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				isResh    = true;
				mListView.setCanAutoLoading(true);
				// Both lists are cleared because getVieforMessage only appends.
				beans.clear();
				beaconBeans.clear();
				getVieforMessage();
			}
		});
		
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			@Override
			public void onLoadingData() {
				// Moves to the next page; its rows are appended after the ones already shown.
				pageIndex++;
				getVieforMessage();
			}
		});
	    
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    getBeaconInfo(beaconBeans.get(position));
			    MessageManager mm = new MessageManager(getActivity());
			    // The message is marked read in storage right after getBeaconInfo is called for
			    // it.
			    mm.updateIsread(beaconBeans.get(position));
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				UIAlert.Builder alert = new UIAlert.Builder(getActivity());
				alert.setTitle("确定删除? ");
				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
					}
				});
				alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						EventBus.getDefault().post("event_msg_refresh");
						MessageManager msg = new MessageManager(context);
						// Deletion from storage uses the stored row, then the same position is
						// removed from both lists to keep them aligned.
						msg.deleteMessage(beaconBeans.get(position));
						beans.remove(position);
						beaconBeans.remove(position);
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						dialog.dismiss();
					}
				});
				alert.create().show();
				// Returning true consumes the long press so the item click does not also fire.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	private void getVieforMessage(){
		MessageManager msg = new MessageManager(context);
		// The total is re-read on every call, so the last-page test and the count below reflect
		// messages added or deleted since the previous page.
		allRecorders = msg.getAllMsgCounts();
		// Offset is (pageIndex-1)*10 and count is min(10, remaining). With 23 messages, page 3
		// reads offset 20, count 3. When no more than 10 remain this is the last page, so auto
		// loading is switched off.
		if ((allRecorders-(pageIndex-1)*lineSize)<=lineSize) {
			mListView.setCanAutoLoading(false);
		}
		for (BeaconBean beaconBean : msg.getMessages((pageIndex-1)*lineSize, (allRecorders-(pageIndex-1)*lineSize)>=lineSize?lineSize:(allRecorders-(pageIndex-1)*lineSize))) {
			InformationBean infoBean = new InformationBean();
			infoBean.setContent("小店开派优惠券啦，快来抢吧！");
			infoBean.setListpic(beaconBean.getListpic());
			infoBean.setShopname(beaconBean.getShopname());
			// Each stored message becomes a display item with fixed content text, its shop name
			// and picture, a formatted time and its read flag as 1 or 0.
			infoBean.setTime(DateUtils.getDateTime(beaconBean.getTime()));
			infoBean.setIsread(beaconBean.isread() ? 1 : 0);
			beans.add(infoBean);
			beaconBeans.add(beaconBean);
		}
		// Sent after the rows are added so the spinner and the list's loading state end on every
		// load, including an empty one.
		handler.sendEmptyMessage(WHAT_LIST);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	
	}
	
	public void onEvent(String event){
		if (EVENT_SHOP_MSG_REFRESH.equals(event)) {
			// The bus delivers this fragment's own "event_msg_refresh" back to onEvent as well,
			// but that string does not match the shop refresh event, so it causes no loop.
			EventBus.getDefault().post("event_msg_refresh");
			refreshMessageView();
		}
	}
	
	private void refreshMessageView(){
		pageIndex = 1;
		isResh = true;
		mListView.setCanAutoLoading(true);
		beans.clear();
		beaconBeans.clear();
		getVieforMessage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Pending end-of-load messages are dropped so they cannot touch views after the
			// fragment is destroyed.
			handler.removeMessages(WHAT_LIST);
		}
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * The coupon list opens from finally while the screen still has its activity. When the code
	 * is not "0000" or parsing throws, the extra is null.
	 */
	private BeaconInfoBean getBeaconInfo(BeaconBean beaconBean){
		// Cleared first so a failed request does not pass the previous tap's shop data to the next
		// screen.
		beaconInfoBean = null;
		showProgress("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("uuid",      beaconBean.getUuid());
		map.put("major",     beaconBean.getMajor());
		map.put("minor",     beaconBean.getMinor());

		new PosRequest() {
			@Override
			public void onFinish(String s) {
				hideProgress();
				try {
					// A TypeToken keeps the generic argument, so Gson builds the detail info as a
					// BeaconInfoBean rather than a plain map.
					Type type = new TypeToken<ResponseBean<BeaconInfoBean>>() {
					}.getType();
					ResponseBean<BeaconInfoBean> rBean = new Gson().fromJson(s,type);

					if ("0000".equals(rBean.getCode())) {
						beaconInfoBean = rBean.getDetailInfo();

					} else {
						EToast.show(context, rBean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					if (getActivity() != null) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), VieforListActivity.class);
						intent.putExtra("beaconInfoBean", beaconInfoBean);
						intent.putExtra("isWhat", 1);
						startActivity(intent);
					}
				}
			}
		}.post("Beacon", "activityShow", map);
		return beaconInfoBean;
	}
}
