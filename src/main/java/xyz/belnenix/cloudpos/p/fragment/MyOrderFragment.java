/*
 * Shows the user's orders in a paged, swipe-refreshable list filtered by one of three status tabs,
 * and lets each row open its details or its shop, cancel the order, or pay its deposit. Tab clicks
 * and swipe refresh go through refreshData, which resets paging and bumps a sequence number;
 * getData posts the query, and resolveData parses the reply into the shared mBeans list that the
 * adapter displays. Payment goes from toPay to a server sign request, then to a web page or the
 * UPPayAssistEx plugin, and results return through onActivityResult. The paid order's number is
 * kept in the static MyOrdersActivity.num between those steps.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.MyOrdersActivity;
import xyz.belnenix.cloudpos.p.activitys.OrderDetailsActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.adapters.MyOrderAdapter;
import xyz.belnenix.cloudpos.p.beans.OrderListBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragments implements View.OnClickListener{
	/**
	 * Page name reported to MobclickAgent in onResume and onPause so time on this screen is
	 * tracked.
	 */
	private final String mName = "G_MYORDER_VIEW"; 
	private EListView mListView;
	private SwipeRefreshLayout refreshLayout;
	private List<OrderListBean> mBeans;
	private MyOrderAdapter mAdapter;
	/**
	 * Page size sent to the server, and also the threshold in resolveData: a page with fewer items
	 * than this stops auto-loading.
	 */
	private static final int LIMIT=20;
	/**
	 * 1-based page number; incremented before a load-more request and decremented again when that
	 * request fails, so the same page is retried next time.
	 */
	private int pageIndex = 1;
	/**
	 * Bumped by every refreshData; each request captures the value, and a reply whose captured
	 * value no longer matches is dropped, so a late page from an old tab or an older refresh
	 * cannot mix into the new list.
	 */
	private int requestSeq = 0;
	
	/**
	 * Set by refreshData so the next parsed reply clears mBeans before appending, replacing the
	 * list instead of extending it.
	 */
	private boolean isBrush = false;
	/**
	 * Status filter sent as user_order_type: 1, 2 or 3 from the three radio buttons.
	 */
	private int type;//订单状态
	/**
	 * Request code for the web payment page; it is also compared as a result code from the
	 * REQ_SHOP screens, where it triggers a reload.
	 */
	public static final int REQ_ALIPAY = 18;
	private static final int REQ_SHOP = 17;
	private View view;
	/**
	 * Latest prepayment reply from PayOnline; holds the payment url or tn that toPay launches.
	 */
	private PrePamentBean mBean = null;
    public MyOrderFragment(){
		
	}
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.activity_my_order, container, false);
		return view;
	}
	
	@Override
	protected void findView() {
		mListView = (EListView) view.findViewById(android.R.id.list);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		RadioButton toPayRB = (RadioButton) view.findViewById(R.id.rb_to_pay);
		RadioButton sendOwnRB = (RadioButton) view.findViewById(R.id.rb_send_own);
		RadioButton finishedRB = (RadioButton) view.findViewById(R.id.rb_finished);
		toPayRB.setOnClickListener(this);
		sendOwnRB.setOnClickListener(this);
		finishedRB.setOnClickListener(this);
	}
	@Override
	protected void initView() {
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
		mBeans = new ArrayList<>();
		mAdapter = new MyOrderAdapter(getActivity(), mBeans);
		mListView.setAdapter(mAdapter);

		// Starts on tab 1 and loads page 1 with a progress dialog; mBeans and the adapter must
		// exist before this, because resolveData fills them.
		type=1;
		refreshData(true);
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void setListener() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// No progress dialog here, since the swipe indicator already shows; resolveData
				// turns the indicator off.
				refreshData(false);
			}
		});
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			
			@Override
			public void onLoadingData() {
				// Advance the page before the request; resolveData steps it back if the reply
				// fails or has an error code.
				pageIndex++;
				getData(true);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				intent.putExtra("orderListBean", mBeans.get(position));
				// Uses REQ_SHOP, so onActivityResult reloads the list when the details screen
				// returns result code REQ_ALIPAY.
				startActivityForResult(intent, REQ_SHOP);
			}
		});
		
		mAdapter.setMoveToShopListener(new MyOrderAdapter.MoveToShopListener() {
			
			@Override
			public void moveToShop(ShopInfo shopInfo) {
				Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
				intent.putExtra("shop", shopInfo);
				// Same request code as the details screen, so both share one result path.
				intent.putExtra("is1","1");
				startActivityForResult(intent, REQ_SHOP);
			}
		});
		mAdapter.setDeleteListener(new MyOrderAdapter.DeleteListener() {
			
			@Override
			public void delete(final OrderListBean orderListBean) {
				UIAlert.Builder alert=new UIAlert.Builder(getActivity());
				alert.setMessage(getString(R.string.str_order_cancle_hint));
				alert.setPositiveButton(getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int witch) {
						dialog.dismiss();
						// Cancels on the server only after the user confirms; the row is removed
						// once the server replies with success.
						deleteOrder(orderListBean);
						
					}
				});
				alert.setNegativeButton(getString(R.string.cancel), null);
				alert.create().show();
			}
		});
		mAdapter.setPrepayListener(new MyOrderAdapter.PrepayListener() {
			
			@Override
			public void getDeposit(OrderListBean orderListBean) {
	    		toPay(orderListBean);
			}
		});
	}
	
	/**
	 * Order matters: page and the clear flag are reset, and the sequence is bumped, before the
	 * request is sent, so earlier in-flight replies are ignored and the first new reply replaces
	 * the list.
	 */
	private void refreshData(boolean isShow){
		pageIndex = 1;
		isBrush = true;
		requestSeq++;
		// Re-enables auto-loading in case a short last page turned it off.
		mListView.setCanAutoLoading(true);
		getData(isShow);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_to_pay:
				type=1;
				break;
			case R.id.rb_send_own:
				type=2;
				break;
			case R.id.rb_finished:
				type=3;
				break;
			default:
				break;
		}
		// A click on any view not listed still reloads with the unchanged type.
		refreshData(true);
	}
	
	private void getData(boolean isShow){
		if(isShow)showProgress("");
		Map<String,String> map = new HashMap<String,String>();
		map.put("user_order_type", type+"");
		map.put("pageindex",String.valueOf(pageIndex));
		map.put("pagesize",String.valueOf(LIMIT));
		// Captured per request; a refresh that starts later changes requestSeq, so this reply is
		// discarded in onFinish.
		final int seq = requestSeq;
		new PosRequest() {
			@Override
			public void onFinish(String response) {
				if(seq != requestSeq) return;
				resolveData(response);
			}
		}.post("Order","Porder",map);
	}
	private void resolveData(String json) {
		// Loading indicators are stopped before parsing, so they end even when the reply cannot be
		// parsed.
		mListView.setLoadingFinished();
		refreshLayout.setRefreshing(false);
		try {
			Type type = new TypeToken<ResponseBean<List<OrderListBean>>>(){}.getType();
			ResponseBean<List<OrderListBean>> rBean = new Gson().fromJson(json, type);
			// The list is cleared as soon as a reply parses, even an error reply, so a failed
			// refresh shows the empty view; if parsing throws, the flag stays set and the next
			// reply clears the list.
			if(isBrush) { 
				mBeans.clear(); 
				isBrush = false; 
			}
			if ("0000".equals(rBean.getCode())) {
				mBeans.addAll(rBean.getDetailInfo());
				// Example: with LIMIT 20, a page of 13 orders means no further pages, so
				// auto-loading stops; exactly 20 leaves it on and the next page may come back
				// empty.
				if(rBean.getDetailInfo().size() < LIMIT) {
					mListView.setCanAutoLoading(false);
				}
			}else if("-1".equals(rBean.getCode())){
				if (pageIndex > 1) {
					pageIndex--;
				}
				EToast.show(mContext, rBean.getMessage());
			}else if (pageIndex > 1) {
				pageIndex--;
			}
			if(mAdapter != null) 
				mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			if (pageIndex > 1) {
				pageIndex--;
			}
		} finally{
			// Runs on every path, so the progress dialog is hidden and the empty view reflects
			// mBeans even after an exception.
			setNoDataView();
		}
	}
	
	private void setNoDataView(){
		hideProgress();
		if(mBeans == null || mBeans.size() ==0){
			view.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the details and shop screens: RESULT_OK means nothing changed, while result
		// code REQ_ALIPAY means the order changed and the list is reloaded from page 1.
		if(requestCode == REQ_SHOP){
			if(resultCode == Activity.RESULT_OK){
				return;
			}else if(resultCode == REQ_ALIPAY){
				refreshData(true);
			}
		}else if(requestCode ==REQ_ALIPAY && resultCode == Activity.RESULT_OK){
			// The web payment page returns RESULT_OK either way; data being present is what marks
			// a completed payment.
			if (data != null) {
				moveToOrderResult();
			}else{
				EToast.show(getActivity(), "支付取消! ");
			}
			getActivity().setResult(Activity.RESULT_OK);
		}else if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			
			Log.i("hz", "pay_result" +str);
			
			// Only "success" opens the result screen; "fail" and "cancel" get their own message,
			// and any other value shows an empty message.
			if(str.equalsIgnoreCase("success")){
				msg = "支付成功！";
				EToast.show(getActivity(), msg);
				moveToOrderResult();
			}else{
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if(str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
					
				} 
				EToast.show(getActivity(), msg);
				getActivity().setResult(Activity.RESULT_OK);
			}
		}
	}

	/**
	 * Relies on toPay having stored the order number in MyOrdersActivity.num; it opens
	 * OrderResultFragment inside GeneralSubActivity, then finishes the host with RESULT_OK so its
	 * caller can refresh.
	 */
	private void moveToOrderResult() {
		Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
		intent.putExtra("key_title", getString(R.string.title_order_result));
		intent.putExtra("key_class", OrderResultFragment.class.getName());
		intent.putExtra("key_left_resid", -1);
		intent.putExtra("key_right_resid", -1);
		intent.putExtra("num", MyOrdersActivity.num);
		startActivity(intent);
    	getActivity().setResult(Activity.RESULT_OK);
    	getActivity().finish();
	}

	/**
	 * The order is identified to the server by its number and shop id; on success the same bean
	 * object is removed from mBeans.
	 */
	private void deleteOrder(final OrderListBean orderListBean) {
		showProgress(getString(R.string.str_loading_cancle_order));
		Map<String, String> map = new HashMap<>();
		map.put("num", orderListBean.getNum().getNum());
		map.put("shopid", orderListBean.getShopid());
		new PosRequest() {
			@Override
			public void onFinish(String response) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean>(){}.getType();
					ResponseBean bean=new Gson().fromJson(response, type);
					if("0000".equals(bean.getCode())){
						EToast.show(getActivity(),getString(R.string.str_cancle_success_hint));
						mBeans.remove(orderListBean);
						mAdapter.notifyDataSetChanged();
					}else{
						EToast.show(getActivity(), bean.getMessage());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}.post("Signedorder", "Delorder", map);
	}
	
	/**
	 * 预付定金
	 * @param orderListBean
	 */
	private void  toPay(final OrderListBean orderListBean){
		// Payway 3 maps to platform "upmppay" and payway 2 to "alipay"; any other payway stops
		// with a prompt before any request is sent.
		UserSharePrefence1 userInfo=new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
    	//接口中 支付平台（upmppay：银联；alipay：支付宝；），这里写死。
    	String platform;
    	if(orderListBean.getNum().getPayway() == 3){
    		platform="upmppay";
    	} else if(orderListBean.getNum().getPayway() == 2){
    		platform="alipay";
    	} else{
    		EToast.show(getActivity(), "请选择支付方式! ");
    		return;
    	}
    	// Stored statically before the request so that moveToOrderResult can pass it on after the
    	// payment screen returns.
    	MyOrdersActivity.num = orderListBean.getNum().getNum();
    	showProgress("支付中...");
    	Map<String, String> map = new HashMap<>();
    	// Items are encoded by getGoods as id-count pairs.
    	map.put("goods", getGoods(orderListBean.getGoodsDetail()));
    	map.put("shopname", orderListBean.getShopname());
    	map.put("platform", platform);
    	map.put("devicetype", "2");
    	map.put("phone", userInfo.getUserLoginName());
    	map.put("num", MyOrdersActivity.num);
    	map.put("shopid", orderListBean.getShopid());
    	map.put("prepay", orderListBean.getNum().getPrepay());
    	new PosRequest() {
    		
    		@Override
			public void onFinish(String response) {
    			hideProgress();
    			try {
					Type type = new TypeToken<ResponseBean<PrePamentBean>>(){}.getType();
					ResponseBean<PrePamentBean> rBean=new Gson().fromJson(response, type);
					if("0000".equals(rBean.getCode())){
						mBean=rBean.getDetailInfo();
						// The branch follows the order's payway again: payway 2 expects a url to
						// open in WebActivity, payway 3 expects a tn for the plugin; an empty
						// value launches nothing and only the progress dialog closes.
						if(orderListBean.getNum().getPayway() == 2){
					    	if (!TextUtils.isEmpty(mBean.getUrl())) {
					    		//支付宝
					    		Intent intent = new Intent(getActivity(), WebActivity.class);
					    		intent.putExtra("url", mBean.getUrl());
					    		intent.putExtra("name", "支付宝");
					    		startActivityForResult(intent, REQ_ALIPAY);

					    	}
					    	
						}else if(orderListBean.getNum().getPayway() == 3){
							if (!TextUtils.isEmpty(mBean.getTn())) {
								/*************************************************
								 * 通过银联工具类启动支付插件
								 ************************************************/
								String serverMode = "00"; // 接入模式，“00” 代表接入生产环境；“01”代表接入测试环境
					            int ret = UPPayAssistEx.startPay(getActivity(), null, null, mBean.getTn(), serverMode);
					            // 未安装支付插件时先安装
					            if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
									UPPayAssistEx.installUPPayPlugin(getActivity());
								}
	
							}
						} 
					}else{
						EToast.show(getActivity(), rBean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					EToast.show(mContext, "支付失败!");
				}
			}
		}.post("PaySign","PayOnline",map);
	}
	
	/**
	 * Joins each item as id-count with commas and cuts the trailing comma; for example ids 5 and 7
	 * with counts 2 and 1 give "5-2,7-1".
	 */
	private String getGoods(List<OrderListBean.GoodsDetail> goodsDetails){
		StringBuffer sb = new StringBuffer();
		for (OrderListBean.GoodsDetail goodsDetail : goodsDetails) {
			sb.append(goodsDetail.getId()+"-"+goodsDetail.getGoodsnum());
			sb.append(",");
		}
		return sb.toString().substring(0, sb.length()-1);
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
}
