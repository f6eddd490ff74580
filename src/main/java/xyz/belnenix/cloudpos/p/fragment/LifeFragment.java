/*
 * Shows the user's paged list of life orders and lets each order be opened or paid. getData posts
 * pageIndex and LIMIT to the order service and appends the parsed page to mBean, the list the
 * adapter was given. Pull-to-refresh sets isBrush and resets pageIndex, so the next successful
 * reply replaces the list instead of appending to it. Auto-loading bumps pageIndex first and steps
 * it back on a "-1" reply or a parse error. toPay asks the server for a prepayment and opens
 * either a web page or the payment plugin; the web page's result returns through onActivityResult,
 * which may move on to the recharge result screen and close the host activity.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.LifeOrderDetailsActivity;
import xyz.belnenix.cloudpos.p.activitys.MyOrdersActivity;
import xyz.belnenix.cloudpos.p.adapters.LifeAdapter;
import xyz.belnenix.cloudpos.p.beans.LifeOrderBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 生活页订单
 */
public class LifeFragment extends BaseFragments{
	/**
	 * Request code that onActivityResult matches against the web payment page's result.
	 */
	public static final int REQ_ALIPAY = 18;
	/**
	 * Also the cut-off for the last page: a reply shorter than this stops auto-loading.
	 */
	private static final int LIMIT = 20;//每页条数
	private EListView mListView;
	private SwipeRefreshLayout refreshLayout;
	private LifeAdapter mAdapter;
	/**
	 * Page number sent as pageindex, starting at 1; raised before load-more requests and lowered
	 * again when they fail, but never below 1.
	 */
	private int pageIndex = 1;
	/**
	 * Set by pull-to-refresh so that the next successful reply clears mBean before adding rows;
	 * cleared once used.
	 */
	private boolean isBrush = false;
	/**
	 * Given to the adapter; item clicks index into it by position, so it must stay in step with
	 * the rows shown.
	 */
	private  List<LifeOrderBean> mBean;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_life, container, false);
	}

	@Override
	protected void findView() {
		mListView = (EListView) rootView.findViewById(R.id.lv_lists);
		refreshLayout  = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
	}

	@Override
	protected void initView() {
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
		// Later loads change this list in place and call notifyDataSetChanged rather than
		// replacing it.
		mBean = new ArrayList<LifeOrderBean>();
		mAdapter = new LifeAdapter(getActivity(),mBean);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		// The first load shows the progress dialog; pageIndex is still 1.
		getData(true);
	}

	@Override
	protected void setListener() {
		//查看详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), LifeOrderDetailsActivity.class);
				// position is used directly as an index into mBean.
				intent.putExtra("bean", mBean.get(position));
				startActivity(intent);
			}
		});
        //下拉刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Turns auto-loading back on, since a short earlier page may have turned it off.
				mListView.setCanAutoLoading(true);
				isBrush = true;
				pageIndex = 1;
				// No progress dialog here; the swipe spinner already shows activity, and onFinish
				// stops it.
				getData(false);
			}
		});
		//加载更多
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			@Override
			public void onLoadingData() {
				// Raised before the request, and getData lowers it on failure. Example: a failing
				// load from page 3 goes to 4 and back to 3.
				pageIndex++;
			    getData(true);
			}
		});
		mAdapter.setPayOrder(new LifeAdapter.PayOrder() {
			@Override
			public void payOrders(LifeOrderBean lifeOrderBean) {
				toPay(lifeOrderBean);
			}
		});
	}

	/**
	 * 支付
	 * @param lifeOrderBean
	 */
	private void toPay(LifeOrderBean lifeOrderBean) {
		// Numeric order fields become strings by concatenation with an empty string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("goodsprice", lifeOrderBean.getGoodsprice()+"");
		map.put("goodsname", lifeOrderBean.getGoodsname());
		map.put("devicetype", "2");
		map.put("num", lifeOrderBean.getNum());
		map.put("paymoney", lifeOrderBean.getPaymoney()+"");
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<PrePamentBean>>(){}.getType();
					ResponseBean<PrePamentBean> rBean = new Gson().fromJson(s, type);
					// Only the "0000" reply is acted on; any other code just shows the server's
					// message.
					if ("0000".equals(rBean.getCode())) {
						String serverMode = "00";//生产「00」
						PrePamentBean prePamentBean = rBean.getDetailInfo();
						// Kept in a static on MyOrdersActivity so that moveToOrderResult can pass
						// it to the result screen after the web page returns.
						MyOrdersActivity.num = prePamentBean.getNum();
						// A non-empty url takes priority over tn; when both are empty, nothing is
						// launched.
						if (!TextUtils.isEmpty(prePamentBean.getUrl())) {
							Intent aliWeb = new Intent(getActivity(), WebActivity.class);
							aliWeb.putExtra("url", prePamentBean.getUrl());
							aliWeb.putExtra("name","支付宝");
							startActivityForResult(aliWeb, REQ_ALIPAY);
						}else if (!TextUtils.isEmpty(prePamentBean.getTn())) {
							// Used only when no url was given: the plugin flow starts with the
							// returned tn.
							int ret = UPPayAssistEx.startPay(getActivity(),
									null, null,
									prePamentBean.getTn(), serverMode);
							// -1: 未安装支付插件
							if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
								// When the plugin is missing, its installation is offered instead;
								// the payment is not retried here.
								UPPayAssistEx.installUPPayPlugin(getActivity());
							}
						}

					} else {
						EToast.show(getActivity(), rBean.getMessage());

					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while handling the reply ends here with a generic failure toast,
					// including a null body or null detail info.
					EToast.show(mContext, "支付失败! ");
				}
			}
		}.post("PaySign", "payOnlineEcp", map);
	}

	/**
	 * 获取订单数据
	 * @param isShow
	 */
	private void getData(boolean isShow) {
		// isShow controls only the progress dialog; the same request serves the first load,
		// refresh and load-more.
		if (isShow) {
			showProgress("");
		}
		Map<String,String> map = new HashMap<String, String>();
		map.put("order_sub_type", "1");
		map.put("pageindex", String.valueOf(pageIndex));
		map.put("pagesize",String.valueOf(LIMIT));
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				hideProgress();
				// Indicators are cleared before parsing, so they stop even when the reply cannot
				// be parsed.
				mListView.setLoadingFinished();
				refreshLayout.setRefreshing(false);
				try {
					Type type = new TypeToken<ResponseBean<List<LifeOrderBean>>>(){}.getType();
					ResponseBean<List<LifeOrderBean>> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						// Clearing only after a successful reply keeps the old rows on screen if a
						// refresh fails.
						if (isBrush) {
							mBean.clear();
							isBrush = false;
						}
						mBean.addAll(rBean.getDetailInfo());
						mAdapter.notifyDataSetChanged();
						// A short page marks the end: for example, 12 rows with LIMIT 20 stop
						// auto-loading until the next refresh.
						if (rBean.getDetailInfo().size()<LIMIT) {
							mListView.setCanAutoLoading(false);
						}
					}else if ("-1".equals(rBean.getCode())) {
						// Undoes the load-more increment so that the same page is requested next
						// time; page 1 is left alone.
						if (pageIndex > 1) {
							pageIndex--;
						}
						EToast.show(mContext, rBean.getMessage());
					}
				}catch (Exception e){
					if (pageIndex > 1) {
						pageIndex--;
					}
					e.printStackTrace();
				}finally {
					// Runs after every reply, success or not, to show or hide the empty view from
					// the current list size.
					setNoDataView();
				}
			}
		}.post("Order","pUserOrderEcp", map);
	}

	//为空视图
	private void setNoDataView() {
		if (mBean == null || mBean.size() == 0) {
			rootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		}else {
			rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the web payment page is handled: with data present the user moves
		// to the result screen, and without data it is treated as cancelled.
		if (requestCode == REQ_ALIPAY && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
					moveToOrderResult();
			}else {
				EToast.show(getActivity(), "支付取消! ");
			}
			// The host activity is marked OK in both branches, so its caller gets this result
			// either way.
			getActivity().setResult(getActivity().RESULT_OK);
		}
	}

	/**
	 * Opens the recharge result screen through GeneralSubActivity, naming the fragment class it
	 * should host and passing the order number saved in toPay, then finishes the current activity.
	 */
	private void moveToOrderResult() {
		Intent intent = new Intent(mContext, GeneralSubActivity.class);
		intent.putExtra("key_title", getString(R.string.title_recharge_result));
		intent.putExtra("key_class", RechargeResultFragment.class.getName());
		intent.putExtra("key_left_resid", -1);
		intent.putExtra("key_right_resid", -1);
		intent.putExtra("num", MyOrdersActivity.num);//订单号
		startActivity(intent);
		getActivity().finish();
	}
}
