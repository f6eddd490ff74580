/*
 * Shows a paged, pull-to-refresh list of the user's orders of sub type 1, and lets the user open,
 * cancel or pay again for each order. getData loads pages into the shared mBean list that backs
 * the adapter. refreshList resets paging and sets isBrush so that the next successful response
 * replaces the list instead of appending to it. Orders with payway "6" are paid through a WeChat
 * pay request; its outcome arrives as an EventBus "wxpay" string, and getState then asks the
 * server for the payment status. Other payways use a web page or the UnionPay plugin, and a
 * confirmed payment opens the recharge result screen and finishes the host activity.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.caipiao.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.NetWorkUtils;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.LifeOrderDetailsActivity;
import xyz.belnenix.cloudpos.p.adapters.LifeAdapter;
import xyz.belnenix.cloudpos.p.beans.LifeOrderBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.beans.WXPayBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

/*
 * 外呼已订票列表
 * */
public class CallsFragment extends BaseFragments {
	/**
	 * Request code for the order detail screen; an OK result from it reloads the list from the
	 * first page.
	 */
	private static final short REQ_SERVICE_DETAIL = 17;
	private EListView mListView;
	private LifeAdapter mAdapter;
	private List<LifeOrderBean> mBean;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * One-based page number sent as pageindex. It is raised before an auto-load and stepped back
	 * when that load fails.
	 */
	private int pageIndex = 1;
	private static final int LIMIT = 20;
	/**
	 * Set by refreshList and cleared by the next successful getData, which empties mBean before
	 * adding the new page.
	 */
	private boolean isBrush = false;
	public static final int REQ_ALIPAY = 18;
	/* 激活AppId */
	private IWXAPI wxApi;
	/**
	 * Order number from the latest pay response. getState sends it and moveToOrderResult passes it
	 * on.
	 */
	private String num;
	/**
	 * True only between sending a WeChat pay request and the first "wxpay" event, so that other
	 * events do not start a status query.
	 */
	private boolean isStart = false;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Paired with the unregister in onDestroyView; onEvent receives nothing unless the
        // fragment is registered here.
        EventBus.getDefault().register(this);
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
		return inflater.inflate(R.layout.fragment_calls, container, false);
	}

	@Override
	protected void findView() {
		mListView = (EListView) rootView.findViewById(R.id.lv_lists);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
	}

    /**
     * EventBus calls this for every String posted on the default bus. isStart is cleared before
     * querying, so a repeated "wxpay" event does not query twice.
     */
    public void onEvent(String msg) {
        if("wxpay".equals(msg) && isStart) {
            isStart = false;
            getState();
        }
    }

	@Override
	public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Resets the flag that WXPay sets on WXPayEntryActivity when a WeChat payment starts.
        WXPayEntryActivity.isOrder = false;
		super.onDestroyView();
	}

	@Override
	protected void initView() {
		refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange,
				R.color.e_green);
		mBean = new ArrayList<LifeOrderBean>();
		mAdapter = new LifeAdapter(getActivity(),mBean,"1");
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		getData(true);
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),LifeOrderDetailsActivity.class);
				// Passes the order at the clicked position in mBean, the same list the adapter
				// shows.
				intent.putExtra("bean",mBean.get(position));
				intent.putExtra("type","calls");
				startActivityForResult(intent,REQ_SERVICE_DETAIL);
			}
		});
		// 下拉刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshList(true);
			}
		});
		mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
			@Override
			public void onLoadingData() {
				// The page is advanced before the request; getData steps it back if the load
				// fails.
				pageIndex++;
				getData(true);
			}
		});

		// 异常订单付款事件
		mAdapter.setPayOrder(new LifeAdapter.PayOrder() {
			@Override
			public void payOrders(LifeOrderBean lifeOrderBean) {
				// Payway "6" goes to WeChat. Any other payway goes to toPay, which picks web or
				// UnionPay from the fields the server returns.
				if (lifeOrderBean.getPayway().equals("6")) {
					getDepositWX(lifeOrderBean);
				} else {
					toPay(lifeOrderBean);
				}
			}
		});

		// 取消订订单
		mAdapter.setQxOrder(new LifeAdapter.QxOrder() {
			@Override
			public void qxOrders(final LifeOrderBean lifeOrderBean) {
				UIAlert.Builder alert = new UIAlert.Builder(mContext);
				alert.setMessage(getString(R.string.str_order_cancle_hint));
				alert.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								// After a confirmed cancel, canclePay reloads the list from page
								// one.
								canclePay(lifeOrderBean);
							}
						});
				alert.setNegativeButton(getString(R.string.no), null);
				alert.create().show();
			}
		});
	}

	private void refreshList(boolean isShow) {
		pageIndex = 1;
		isBrush = true;
		// Re-enables auto-loading, which a short last page may have switched off.
		mListView.setCanAutoLoading(true);
		getData(isShow);
	}

	private void canclePay(final LifeOrderBean lifeOrderBean) {
		showProgress("");
		Map<String, String> params = new HashMap<>();
		params.put("devicetype", "2");
		params.put("num", lifeOrderBean.getNum());
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				hideProgress();
				Type type = new TypeToken<ResponseBean>() {}.getType();
				ResponseBean rBean = new Gson().fromJson(result, type);
				// "0000" is the success code checked by every request in this class.
				if ("0000".equals(rBean.getCode())) {
					refreshList(true);
					EToast.show(mContext, "取消成功!");
				} else {
					EToast.show(mContext, rBean.getMessage());
				}
			}
		}.post("Porder", "userCancelEcpOrder", params);
	}

	private void getDepositWX(LifeOrderBean lifeOrderBean) {
		String ip = new NetWorkUtils(mContext).getLocalIpAddress();
		showProgress("支付中...");
		Map<String, String> params = new HashMap<>();
		// Sends an empty string when no local IP address could be found.
		params.put("spbill_create_ip", TextUtils.isEmpty(ip) ? "" : ip);
		params.put("goodsprice", lifeOrderBean.getGoodsprice() + "");
		params.put("goodsname", lifeOrderBean.getGoodsname());
		params.put("devicetype", "2");
		params.put("num", lifeOrderBean.getNum());
		params.put("paymoney", lifeOrderBean.getPaymoney() + "");
		params.put("goodsnum", lifeOrderBean.getGoodsnum() + "");
		new PosRequest() {
			public void onFinish(String s) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<WXPayBean>>() {}.getType();
					ResponseBean<WXPayBean> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						WXPayBean wxPayBean = rBean.getDetailInfo();
						WXPay(wxPayBean);
					} else {
						EToast.show(mContext, rBean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					EToast.show(mContext, "支付失败!");
				}
			}
		}.post(Constant.BASE_HTTPS_URL, "PaySign", "payOnlineEcpWx", params, true);
	}
    /**
     * Stores num even when para is missing. The request is marked pending and sent only when para
     * is present, and the package value is always "Sign=WXPay".
     */
    void WXPay(WXPayBean wxPayBean){
        WXPayBean.Para para = wxPayBean.para;
        num = wxPayBean.num;
        if (para!=null){
            isStart = true;
            WXPayEntryActivity.isOrder = true;
            PayReq request = new PayReq();
            request.appId = para.appid;
            request.partnerId = para.partnerid;
            request.prepayId= para.prepayid;
            request.nonceStr= para.noncestr;
            request.timeStamp= para.timestamp;
            request.packageValue = "Sign=WXPay";
            request.sign= para.sign;
            // The app is registered with the WeChat API just before the request is sent.
            wxApi.registerApp("YOUR_WX_APP_ID");
            wxApi.sendReq(request);
        }
    }
    private void getState() {
        showProgress("");
        Map<String,String> params = new HashMap<>();
        params.put("devicetype", "2");
        params.put("num", num);
        new PosRequest() {
            @Override
            public void onFinish(String result) {
                // detailInfo is read as a map whose "status" is 0 for unfinished and 1 for paid.
                // Any other status only hides the progress dialog.
                Type type=new TypeToken<ResponseBean<Map<String,Integer>>>(){}.getType();
                ResponseBean<Map<String,Integer>> rBean= new Gson().fromJson(result, type);
                if ("0000".equals(rBean.getCode())) {
                    hideProgress();
                    switch (rBean.getDetailInfo().get("status")){
                        case 0:
                            EToast.show(mContext,"订单支付未完成!");
                            break;
                        case 1:
                            EToast.show(mContext,"支付成功!");
                            moveToOrderResult();
                            break;
                    }
                } else {
                    hideProgress();
                    EToast.show(mContext, rBean.getMessage());
                }
            }
        }.post(Constant.BASE_HTTPS_URL,"PaySign","getPayStatusWX",params);
    }

    /*
     * 重新支付
     * */
	private void toPay(LifeOrderBean lifeOrderBean) {
		Map<String, String> params = new HashMap<>();
		params.put("goodsprice", lifeOrderBean.getGoodsprice() + "");/* 单价 */
		params.put("goodsname", lifeOrderBean.getGoodsname());/* 商品名称 */
		params.put("devicetype", "2");
		params.put("num", lifeOrderBean.getNum());
		params.put("paymoney", lifeOrderBean.getPaymoney() + "");/* 支付款项 */
		params.put("goodsnum", lifeOrderBean.getGoodsnum() + "");/* 支付数量 */
		new PosRequest() {
			public void onFinish(String s) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<PrePamentBean>>() {}.getType();
					ResponseBean<PrePamentBean> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						PrePamentBean prePamentBean = rBean.getDetailInfo();
						num = prePamentBean.getNum();
						// A payment URL takes precedence over a UnionPay tn. If neither is
						// present, nothing further happens.
						if (!TextUtils.isEmpty(prePamentBean.getUrl())) {
							Intent intent = new Intent(getActivity(),WebActivity.class);
							intent.putExtra("url", prePamentBean.getUrl());
							intent.putExtra("name", "支付宝");
							startActivityForResult(intent,REQ_ALIPAY);
						} else if (!TextUtils.isEmpty(prePamentBean.getTn())) {
							String serverMode = "00";

							// 获取tn号
							String tn = prePamentBean.getTn();

							// 开始支付；-1 表示未安装银联支付控件
							if (UPPayAssistEx.startPay(getActivity(), null,
									null, tn, serverMode) == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
								UPPayAssistEx
										.installUPPayPlugin(getActivity());
							}
						}
					} else {
						EToast.show(getActivity(), rBean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					EToast.show(mContext, "支付失败!");
				}
			}
		}.post("", "PaySign", "payOnlineEcp", params, true);
	}

	private void getData(boolean isShow) {
		if (isShow) {
			showProgress("");
		}
		Map<String, String> params = new HashMap<>();
		params.put("order_sub_type", "1");
		// The server pages by pageindex and pagesize, and pagesize is always LIMIT.
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(LIMIT));
		new PosRequest() {
			public void onFinish(String s) {
				hideProgress();
				// Loading and refresh indicators are stopped before parsing, so they stop even
				// when parsing throws.
				mListView.setLoadingFinished();
				refreshLayout.setRefreshing(false);
				try {
					Type type = new TypeToken<ResponseBean<List<LifeOrderBean>>>() {}.getType();
					ResponseBean<List<LifeOrderBean>> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						if (isBrush) {
							mBean.clear();
							isBrush = false;
						}
						mBean.addAll(rBean.getDetailInfo());
						mAdapter.notifyDataSetChanged();
						// A page shorter than LIMIT is the last one; for example, 7 orders
						// returned for a pagesize of 20 turns auto-loading off until refreshList.
						if (rBean.getDetailInfo().size() < LIMIT) {
							mListView.setCanAutoLoading(false);
						}
					} else if("-1".equals(rBean.getCode())) {
						if (pageIndex > 1) {
							pageIndex--;
						}
						EToast.show(mContext, rBean.getMessage());
					}
				} catch (Exception e) {
					// A parse failure also steps the page back, but it keeps pageIndex at least 1.
					if (pageIndex > 1) {
						pageIndex--;
					}
					e.printStackTrace();
				} finally {
					// The empty view is updated after every response, whether it succeeded or
					// failed.
					setNoDataView();
				}
			}
		}.post("Order", "pUserOrderEcp", params);
	}

	private void setNoDataView() {
		// The view with id android.R.id.empty is shown only when there are no orders, and hidden
		// otherwise.
		if (mBean == null || mBean.size() == 0) {
			View emptyView = rootView.findViewById(android.R.id.empty);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			View emptyView = rootView.findViewById(android.R.id.empty);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a web payment, RESULT_OK with data opens the result screen, while RESULT_OK without
		// data shows a cancel message. Both cases report RESULT_OK to the host activity, and other
		// result codes are ignored.
		if(requestCode == REQ_ALIPAY&&resultCode == Activity.RESULT_OK){
			if (data!=null){
				moveToOrderResult();
			}else{
			    EToast.show(getActivity(), "支付取消! ");
			}
			getActivity().setResult(Activity.RESULT_OK);
		}
		if(requestCode == REQ_SERVICE_DETAIL&&resultCode == Activity.RESULT_OK){
			refreshList(true);
		}
	}

	/**
	 * Opens GeneralSubActivity hosting RechargeResultFragment by class name, with -1 for both
	 * title-bar resource ids and the stored num. It then finishes the host activity, so back does
	 * not return to this list.
	 */
	private void moveToOrderResult() {
		Intent intent = new Intent(mContext,GeneralSubActivity.class);
		intent.putExtra("key_title",getString(R.string.title_recharge_result));
		intent.putExtra("key_class", RechargeResultFragment.class.getName());
		intent.putExtra("key_left_resid",-1);
		intent.putExtra("key_right_resid",-1);
		intent.putExtra("num", num);
		startActivity(intent);
		getActivity().finish();
	}
}
