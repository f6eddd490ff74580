/*
 * Shows the user's orders one tab at a time (type 1 to pay, 2 paid, 3 finished), loaded 20 per
 * page by getData from "Order"/"Porder" and merged into mBeans by resolveData. refreshData resets
 * paging, marks the list to be replaced and bumps requestSeq, so a response from an older request
 * generation is dropped. Adapter callbacks open order details or the shop, cancel an order after a
 * confirm dialog, or start a payment via an Alipay web page or the UnionPay plugin.
 * onActivityResult turns those child results into a refresh, a toast, or the order result screen,
 * and in several cases closes this activity with RESULT_OK.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import xyz.belnenix.cloudpos.p.adapters.MyOrderAdapter;
import xyz.belnenix.cloudpos.p.beans.OrderListBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudpos.p.fragment.OrderResultFragment;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

public class MyOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private EListView mListView;
	private RadioButton mrbToPay;
	private RadioButton mrbSendOwn;
	private RadioButton mFinished;
	/**
	 * Used both as the request code for the Alipay web page and as a result code a REQ_SHOP child
	 * can return to ask for a refresh.
	 */
	public static final int REQ_ALIPAY = 18;// 支付宝支付
	private static final int REQ_SHOP = 17;
	/**
	 * Page size sent to the server; a page with fewer rows than this is taken as the last page.
	 */
	private static final int LIMIT = 20;
	private List<OrderListBean> mBeans;
	private MyOrderAdapter mAdapter;
	private SwipeRefreshLayout refreshLayout;

	// 类型： 1-待付款，2-已付款 ，3-已完成
	private int type;
	/**
	 * 1-based page number; the auto-load listener raises it before a request and resolveData
	 * lowers it again when that page fails.
	 */
	private int pageIndex = 1;
	/**
	 * Request generation. getData captures it and onFinish ignores the response if it changed,
	 * e.g. page 2 pending with seq 1, the user switches tab so seq becomes 2, and the late page-2
	 * reply is dropped. Auto-loading does not bump it, so further pages of the current list are
	 * kept.
	 */
	private int requestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_order);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return getString(R.string.str_my_order);

	}

	@Override
	protected void initView() {
		findViewById(R.id.right_button).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.menu_message));
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange,
				R.color.e_green);

		mBeans = new ArrayList<OrderListBean>();
		mAdapter = new MyOrderAdapter(context, mBeans);
		mListView.setAdapter(mAdapter);

		// Opens on the to-pay tab and loads its first page with the progress bar shown.
		type = 1;
		refreshData(true);
	}

	@Override
	protected void setListener() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData(false);
			}
		});
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {

			@Override
			public void onLoadingData() {
				// Raised before the request so getData sends the next page; if that page fails,
				// resolveData lowers it so the next scroll asks for the same page again.
				pageIndex++;
				getData(true);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(context, OrderDetailsActivity.class);
				it.putExtra("orderListBean", mBeans.get(position));
				// Shares REQ_SHOP with the shop screen, so both return paths go through the same
				// branch in onActivityResult.
				startActivityForResult(it, REQ_SHOP);

			}
		});
		mAdapter.setMoveToShopListener(new MyOrderAdapter.MoveToShopListener() {

			@Override
			public void moveToShop(ShopInfo info) {

				Intent it = new Intent(context,
						ShopDetailActivity.class);
				it.putExtra("shop", info);
				it.putExtra("is1", "1");
				startActivityForResult(it, REQ_SHOP);
			}
		});
		mAdapter.setDeleteListener(new MyOrderAdapter.DeleteListener() {

			@Override
			public void delete(final OrderListBean orderListBean) {
				UIAlert.Builder alert = new UIAlert.Builder(context);
				alert.setMessage(getString(R.string.str_order_cancle_hint));
				alert.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The dialog is dismissed before the cancel request, whose own
								// progress view then takes over.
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
	 * Set by refreshData and cleared by the first response that parses, which empties mBeans
	 * before adding rows, so a refresh replaces the list instead of appending. The list is emptied
	 * even when that response's code is not "0000".
	 */
	private boolean isBrush = false;

	/**
	 * 刷新订单列表数据
	 * 
	 * @param isShow
	 *            是否显示加载条
	 */
	private void refreshData(boolean isShow) {
		pageIndex = 1;
		isBrush = true;
		requestSeq++;
		// Re-enables auto-loading, which resolveData switches off after a short page.
		mListView.setCanAutoLoading(true);
		getData(isShow);
	}

	@Override
	protected void findView() {
		mListView = (EListView) findViewById(android.R.id.list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		mrbToPay = (RadioButton) findViewById(R.id.rb_to_pay);
		mrbSendOwn = (RadioButton) findViewById(R.id.rb_send_own);
		mFinished = (RadioButton) findViewById(R.id.rb_finished);
		mrbToPay.setOnClickListener(this);
		mrbSendOwn.setOnClickListener(this);
		mFinished.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			Intent it = new Intent(this, GeneralSubActivity.class);
			it.putExtra("key_title", getString(R.string.title_my_message));
			it.putExtra("key_class", MsgListFragment.class.getName());
			startActivity(it);

			break;
		case R.id.rb_to_pay:
			type = 1;
			break;
		case R.id.rb_send_own:
			type = 2;
			break;
		case R.id.rb_finished:
			type = 3;
			break;

		default:
			break;
		}
		// Every click routed here ends in a reload from page 1, so tapping the tab that is already
		// selected reloads it too.
		refreshData(true);

	}

	private void getData(boolean isShow) {
		if (isShow) {
			showProgress("");
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_order_type", "" + type);
		map.put("pageindex", String.valueOf(pageIndex));
		map.put("pagesize", String.valueOf(LIMIT));
		final int seq = requestSeq;
		new PosRequest() {

			@Override
			public void onFinish(String result) {
				if (seq != requestSeq) return;
				resolveData(result);
			}
		}.post("Order", "Porder", map);
	}

	private void resolveData(String s) {
		// The swipe spinner is stopped whatever the outcome, before parsing starts.
		refreshLayout.setRefreshing(false);
		try {
			Type type = new TypeToken<ResponseBean<List<OrderListBean>>>() {
			}.getType();
			ResponseBean<List<OrderListBean>> rBean = new Gson().fromJson(s,
					type);
			if (isBrush) {
				mBeans.clear();
				isBrush = false;
			}
			if ("0000".equals(rBean.getCode())) {
				mBeans.addAll(rBean.getDetailInfo());
				// A page shorter than a full page is the last one, so auto-loading stops.
				if (rBean.getDetailInfo().size() < LIMIT) {
					mListView.setCanAutoLoading(false);
				}
			} else if (pageIndex > 1) {
				pageIndex--;
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (pageIndex > 1) {
				pageIndex--;
			}
		} finally {
			// In finally, so the progress view is hidden and the empty view updated after success,
			// a failed code or a parse exception alike.
			setNoDataView();
		}
	}

	private void setNoDataView() {
		hideProgress();
		if (null == mBeans || mBeans.size() == 0) {
			findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(android.R.id.empty).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// From details or shop: RESULT_OK closes this list too, while a returned REQ_ALIPAY
		// reloads the current tab.
		if (requestCode == REQ_SHOP) {
			if (resultCode == RESULT_OK) {
				finish();
			} else if (resultCode == REQ_ALIPAY) {
				refreshData(true);
			}
		} else if (requestCode == REQ_ALIPAY && resultCode == RESULT_OK) {
			if (data != null) {
				moveToOrderResult();
			} else {
				EToast.show(context, "支付取消! ");
			}
			setResult(RESULT_OK);
			finish();
		} else if (data != null) {
			// 银联支付结果
			String str = data.getExtras().getString("pay_result");
			String msg = "";
			Log.i("hz", "pay_result" + str);
			if (str.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				EToast.show(context, msg);
				moveToOrderResult();
			} else {
				if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				EToast.show(context, msg);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Opens GeneralSubActivity hosting OrderResultFragment with both title-bar resource ids set to
	 * -1, passes the order number saved by toPay, then closes this screen with RESULT_OK.
	 */
	private void moveToOrderResult() {
		Intent it = new Intent(context, GeneralSubActivity.class);
		it.putExtra("key_title", getString(R.string.title_order_result));
		it.putExtra("key_class", OrderResultFragment.class.getName());
		it.putExtra("key_left_resid", -1);
		it.putExtra("key_right_resid", -1);
		it.putExtra("num", num);
		startActivity(it);
		setResult(RESULT_OK);
		finish();
	}

	private void deleteOrder(final OrderListBean orderListBean) {
		showProgress(getString(R.string.str_loading_cancle_order));
		Map<String, String> map = new HashMap<String, String>();
		// An order is identified by its number plus shop id.
		map.put("num", orderListBean.getNum().getNum());
		map.put("shopid", orderListBean.getShopid());
		new PosRequest() {

			@Override
			public void onFinish(String result) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean>() {
					}.getType();
					ResponseBean bean = new Gson().fromJson(result, type);
					if ("0000".equals(bean.getCode())) {
						EToast.show(context,
								getString(R.string.str_cancle_success_hint));
						// The cancelled order is removed from the local list instead of reloading,
						// so pageIndex and the rest of the list stay as they are.
						mBeans.remove(orderListBean);
						mAdapter.notifyDataSetChanged();
					} else {
						EToast.show(context, bean.getMessage());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}.post("Signedorder", "Delorder", map);
	}

	private String num;

	/**
	 * Maps the order's payway to a platform name: 3 gives "upmppay" (UnionPay), 2 gives "alipay";
	 * any other value shows a toast and sends nothing.
	 */
	private void toPay(final OrderListBean orderListBean) {
		UserSharePrefence1 userInfo = new UserSharePrefence1(context,
				IConstants.SP_USER_NEW);
		String payway = null;
		if (orderListBean.getNum().getPayway() == 3) {
			payway = "upmppay";
		} else if (orderListBean.getNum().getPayway() == 2) {
			payway = "alipay";
		} else {
			EToast.show(context, "请选择支付方式! ");
			return;
		}
		// Saved before the request because moveToOrderResult later reads this field once the
		// payment returns.
		num = orderListBean.getNum().getNum();
		showProgress("支付中...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("goods", getGoods(orderListBean.getGoodsDetail()));
		map.put("shopname", orderListBean.getShopname());
		map.put("platform", payway);
		map.put("devicetype", "2");
		// The phone is the login name kept in the IConstants.SP_USER_NEW preferences.
		map.put("phone", userInfo.getUserLoginName());
		map.put("num", num);
		map.put("shopid", orderListBean.getShopid());
		map.put("prepay", orderListBean.getNum().getPrepay());
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
					}.getType();
					ResponseBean<PrePamentBean> rBean = new Gson().fromJson(
							result, type);
					if ("0000".equals(rBean.getCode())) {
						mBean = rBean.getDetailInfo();
						// The branch is chosen again from the order's payway. An empty Alipay URL
						// or an empty UnionPay tn ends silently, leaving no progress view and no
						// toast.
						if (orderListBean.getNum().getPayway() == 2) {
							if (!TextUtils.isEmpty(mBean.getUrl())) {
								Intent it = new Intent(context,
										WebActivity.class);
								it.putExtra("url", mBean.getUrl());
								it.putExtra("name", "支付宝");
								startActivityForResult(it, REQ_ALIPAY);
							}
						} else if (orderListBean.getNum().getPayway() == 3) {
							if (!TextUtils.isEmpty(mBean.getTn())) {
								String serverMode = "00";
								int ret = UPPayAssistEx.startPay(context, null,
										null, mBean.getTn(), serverMode);
								// -1：未安装银联支付插件
								if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
									// When the plugin is missing only its installer is started;
									// the payment is not retried automatically.
									UPPayAssistEx.installUPPayPlugin(context);
								}

							}
						}
					} else {
						EToast.show(context, rBean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					EToast.show(context, "支付失败！");
				}
			}
		}.post(Constant.BASE_HTTPS_URL, "PaySign", "PayOnline", map);
	}

	/**
	 * Joins items as "id-count" with commas, e.g. ids 7 and 9 with counts 2 and 1 build
	 * "7-2,9-1,", and the substring drops the final comma to give "7-2,9-1". At least one item is
	 * needed: for an empty list the end index is -1 and substring throws.
	 */
	private String getGoods(List<OrderListBean.GoodsDetail> goodsDetail) {
		StringBuffer sb = new StringBuffer();
		for (OrderListBean.GoodsDetail goods : goodsDetail) {
			sb.append(goods.getId() + "-" + goods.getGoodsnum());
			sb.append(",");
		}
		return sb.toString().substring(0, sb.length() - 1);
	}

	private PrePamentBean mBean = null;

	/**
	 * Page name reported to the analytics agent; onPageStart in onResume is paired with onPageEnd
	 * in onPause.
	 */
	private final String mName = "G_MYORDER_VIEW";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}
}
