/*
 * Shows the message list: a shop-notice row at the top, followed by paged messages. A refresh runs
 * two requests in order. refreshMessageView resets pageindex and sets isResh, then getShopMessage
 * fetches the latest shop notice, and addShopMessage adds it and has getListData load and append
 * page 1 of the messages. Load-more calls getListData alone for the next page. The fragment stays
 * registered with EventBus from onCreate to onDestroy, so an EVENT_MSG_REFRESH string can trigger
 * a refresh, and page views go to MobclickAgent in onResume and onPause. Tapping the notice row
 * opens the shop notice list; any other row opens a chat with that row's shop.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.adapters.MsgAdapter;
import xyz.belnenix.cloudpos.pub.beans.InformationBean;
import xyz.belnenix.cloudpos.p.activitys.ChatDetailActivity;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.Log;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 消息列表
 */
public class MsgListFragment extends BaseFragments implements View.OnClickListener {

	/**
	 * Event string that onEvent answers with a refresh.
	 */
	public static final String EVENT_MSG_REFRESH = "event_msg_refresh";
	

	private SwipeRefreshLayout refreshLayout;
	private EListView mListView;
	private MsgAdapter mAdapter;
	private List<InformationBean> beans;

	/**
	 * Page number for getListData, starting at 1; refreshMessageView resets it and failed loads
	 * step it back.
	 */
	private int pageindex = 1;
	/**
	 * Set when a refresh starts; the shop-notice reply clears beans only while this is set, then
	 * resets it.
	 */
	private boolean isResh = false;
	
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String mName = "G_MESSAGE_VIEW";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unregistered in onDestroy, so onEvent can be called at any point in between, including
		// while the fragment is not on screen.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_message_list, container, false);
	}

	@Override
	protected void findView() {
		mListView = (EListView) rootView.findViewById(R.id.list_view);
		refreshLayout  = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
	}

	@Override
	protected void initView() {
		beans = new ArrayList<InformationBean>();
		mAdapter = new MsgAdapter(mContext, beans,false);
		mAdapter.notifyDataSetChanged();
		mListView.setAdapter(mAdapter);
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
		// Loading starts here, with a progress dialog; initData is left empty.
		refreshMessageView(true);//初始化信息
	}

	@Override
	protected void initData() {

	}

	// 添加监听器
	@Override
	protected void setListener() {
		//刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshMessageView(false);
			}
		});
		//分页加载
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			@Override
			public void onLoadingData() {
				// Loads the next page of messages only; the shop notice is not fetched again.
				pageindex++;
				getListData(true);
			}
		});
		//查看详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InformationBean informationBean = beans.get(position);
				// The notice row is recognised by its shop name equalling the str_shop_notice
				// text, which addShopMessage sets on it.
				if (!TextUtils.isEmpty(informationBean.getShopname()) && informationBean.getShopname().equals(getString(R.string.str_shop_notice))) {
					Intent intent = new Intent(mContext, GeneralSubActivity.class);
					intent.putExtra("key_title", getString(R.string.str_shop_notice));
					intent.putExtra("key_class", MsgShopListFragment.class.getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, ChatDetailActivity.class);
					intent.putExtra("title", informationBean.getShopname());
					intent.putExtra("receiver", informationBean.getShopid());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Always asks for the first page of 20 notices for the member's phone; only the first item of
	 * the reply is used.
	 */
	private void getShopMessage(boolean isShow) {
		if (isShow) {
			showProgress(getString(R.string.load_message_hint));
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", BaseApplication.getMember().getPhone());//客户手机号
		map.put("pageindex", "1");
		map.put("pagesize", "20");
		map.put("type", "1");
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				try {
					Log.i("TAG", "MsgListFragment"+s);
					// The swipe spinner stops here, but on success the progress dialog stays open
					// until getListData's reply hides it.
					refreshLayout.setRefreshing(false);
					Type type = new TypeToken<ResponseBean<List<InformationBean>>>() {
					}.getType();
					ResponseBean<List<InformationBean>> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
					 // beans is cleared only when the notice reply arrives, so the old rows stay
					 // visible during a refresh.
					 if (isResh) {
						 beans.clear();
						 isResh = false;
					 }
						// With no shop notice yet, the notice row is still shown, empty.
						InformationBean informationBean = rBean.getDetailInfo().isEmpty() ? new InformationBean() : rBean.getDetailInfo().get(0);
						addShopMessage(informationBean);
					}else if ("-1".equals(rBean.getCode())){
						hideProgress();
						EToast.show(mContext, rBean.getMessage());
					} else {
						// For any other code, the list is rebuilt with just an empty notice row,
						// and the messages still load.
						InformationBean informationBean = new InformationBean();
						beans.clear();
						addShopMessage(informationBean);
					}
				}catch (Exception e){
					hideProgress();
					e.printStackTrace();
				}finally {
					setNoDataView();
				}
			}
		}.post("Release", "Message_v1", map);
	}

	/**
	 * Relabels the bean as the shop notice, copies getTite into its content, adds it to beans,
	 * then starts the message list load without a dialog.
	 */
	private void addShopMessage(InformationBean informationBean) {
		informationBean.setShopname(getString(R.string.str_shop_notice));
		informationBean.setContent(informationBean.getTite());
		beans.add(informationBean);
		getListData(false);
	}

	/**
	 * 消息列表
	 */
	private void getListData(boolean isShow) {
		if (isShow) {
			showProgress(getString(R.string.load_message_hint));
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageindex", pageindex+"");
		map.put("pagesize", "20");
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				hideProgress();
				refreshLayout.setRefreshing(false);
				try {
					Type type = new TypeToken<ResponseBean<List<InformationBean>>>() {
					}.getType();
					ResponseBean<List<InformationBean>> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						beans.addAll(rBean.getDetailInfo());
						mAdapter.notifyDataSetChanged();
						// Example: a full page of 20 keeps auto-loading on, while 7 rows mark the
						// last page and turn it off.
						if (rBean.getDetailInfo().size()<20) {
							mListView.setCanAutoLoading(false);
						}else {
							mListView.setCanAutoLoading(true);
						}
					}else if ("-1".equals(rBean.getCode())){
						// Undoes the load-more increment so that the failed page is requested
						// again next time.
						if (pageindex > 1) {
							pageindex--;
						}
						EToast.show(mContext, rBean.getMessage());
					} else {
						if (pageindex > 1) {
							pageindex--;
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}catch (Exception e){
					if (pageindex > 1) {
						pageindex--;
					}
					e.printStackTrace();
				}finally {
					// Runs after every reply so that the empty view follows the list size.
					setNoDataView();
				}
			}
		}.post("News", "listNew_v1", map);
	}

	private void setNoDataView() {
		if (beans == null || beans.size() == 0) {
			rootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		}else {
			rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(getActivity());  
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(getActivity());
	}
	//收到刷新消息界面的通知
	public void onEvent(String event) {
		if (event == EVENT_MSG_REFRESH) {
				// Passes home_msg_event on over the bus, then refreshes without a progress dialog.
				EventBus.getDefault().post("home_msg_event");
				refreshMessageView(false);//刷新消息
		}
	}

	/**
	 * 刷新
	 */
	private void refreshMessageView(boolean isShow) {
		// Restarts from page 1 and turns auto-loading back on; the list itself is cleared only
		// when the notice reply arrives.
		pageindex = 1;
		isResh = true;
		mListView.setCanAutoLoading(true);
			getShopMessage(isShow);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
