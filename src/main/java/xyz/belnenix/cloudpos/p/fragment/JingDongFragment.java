/*
 * Shows the user's orders of sub type "2" page by page and lets each one be opened, paid or
 * cancelled. getData posts pageindex and LIMIT and appends the rows to mBean, which the adapter
 * also holds; refreshList goes back to page 1 and sets isBrush so that the next good response
 * replaces the list. Payment depends on the order's payway: "6" goes to a server-signed WeChat
 * PayReq, whose outcome arrives as a "wxpay" EventBus event that calls getState; any other payway
 * gets a prepayment that opens a web page or the UnionPay plugin. A confirmed payment ends in
 * moveToOrderResult, which shows the success screen with detailBean and finishes the host
 * activity.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.NetWorkUtils;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.LifeOrderDetailsActivity;
import xyz.belnenix.cloudpos.p.activitys.MyOrdersActivity;
import xyz.belnenix.cloudpos.p.adapters.LifeAdapter;
import xyz.belnenix.cloudpos.p.beans.LifeOrderBean;
import xyz.belnenix.cloudpos.p.beans.LifeTicketBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.beans.WXPayBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EListView;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

public class JingDongFragment extends BaseFragments {

    private EListView mListView;
    private List<LifeOrderBean> mBean;
    private SwipeRefreshLayout refreshLayout;
    private LifeAdapter mAdapter;
    /**
     * Page number sent to the server, starting at 1. It is raised before a load-more request and
     * lowered again on failure, so the next attempt asks for the same page.
     */
    private short pageindex = 1;
    private static final int LIMIT = 20;
    /**
     * Set by refreshList and cleared by the first successful getData response, which then drops
     * the old rows before adding the new ones.
     */
    private boolean isBrush = false;
    private static final short REQ_SERVICE_DETAIL_JINGDONG = 17;
    public static final int REQ_ALIPAY = 18;
    /**
     * Order number from the WeChat signing response; getState sends it when it asks for the
     * payment status.
     */
    private String num;

    private IWXAPI wxApi;
    private LifeTicketBean detailBean;
    /**
     * True only from sending a WeChat request until the first "wxpay" event, so that a "wxpay"
     * event arriving at any other time does not start a status query.
     */
    private boolean isStart = false;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Registering here and unregistering in onDestroyView limits event delivery to the time
        // the view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_calls, container, false);
    }

    @Override
    protected void findView() {
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        mListView = (EListView) rootView.findViewById(R.id.lv_lists);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
    }

    /**
     * EventBus hands posted String events to this onEvent method. isStart is cleared before
     * getState, so a repeated "wxpay" event leads to only one query.
     */
    public void onEvent(String event){
        if ("wxpay".equals(event)){
            if (isStart) {
                isStart = false;
                getState();
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Resets the static flag that WXPay set when it sent a request.
        WXPayEntryActivity.isOrder = false;
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
        mBean = new ArrayList<>();
        // The adapter works on mBean itself, so rows added or cleared in getData appear after
        // notifyDataSetChanged.
        mAdapter = new LifeAdapter(getActivity(), mBean, "2");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getData(true);
        // detailBean is filled by the pay listener and the WeChat response, then sent to the
        // success screen.
        detailBean = new LifeTicketBean();
    }

    @Override
    protected void setListener() {
        //跳转订单详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LifeOrderDetailsActivity.class);
                intent.putExtra("bean", mBean.get(position));
                intent.putExtra("type", "jingdong");
                // The request code lets onActivityResult reload the list when the detail screen
                // returns RESULT_OK.
                startActivityForResult(intent, REQ_SERVICE_DETAIL_JINGDONG);
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(true);
            }
        });

        //上拉加载更多
        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            @Override
            public void onLoadingData() {
                // The page is raised before the request, and getData lowers it again if the load
                // fails.
                pageindex ++;
                getData(true);
            }
        });

        //去支付
        mAdapter.setPayOrder(new LifeAdapter.PayOrder() {
            @Override
            public void payOrders(LifeOrderBean lifeOrderBean) {
                // The order's number, name and count are copied before dispatch so that the
                // success screen can show them whichever payment path is taken.
                detailBean.setNum(lifeOrderBean.getNum());
                detailBean.setProduct_name(lifeOrderBean.getGoodsname());
                detailBean.setBuyNum(String.valueOf(lifeOrderBean.getGoodsnum()));
                // Payway "6" takes the WeChat path; every other payway goes to toPay.
                if (lifeOrderBean.getPayway().equals("6")){
                    getDepositWX(lifeOrderBean);
                }else {
                    toPay(lifeOrderBean);
                }
            }
        });

        //取消订单
        mAdapter.setQxOrder(new LifeAdapter.QxOrder() {
            @Override
            public void qxOrders(final LifeOrderBean lifeOrderBean) {
                UIAlert.Builder alert = new UIAlert.Builder(mContext);
                alert.setMessage(getString(R.string.str_order_cancle_hint));
                alert.setPositiveButton(getString(R.string.yes), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // The dialog is closed before the network request so that the
                                // progress indicator is not hidden behind it.
                                canclePay(lifeOrderBean);
                            }
                        });
                alert.setNegativeButton(getString(R.string.no), null);
                alert.create().show();
            }
        });
    }

    private void canclePay(LifeOrderBean order) {
        showProgress("");
        Map<String, String> map = new HashMap<>();
        map.put("devicetype", "2");
        map.put("num", order.getNum());
        new PosRequest(){
            @Override
            public void onFinish(String result) {
                hideProgress();
                Type type = new TypeToken<ResponseBean>() {
                }.getType();
                ResponseBean rBean = new Gson().fromJson(result, type);
                // After "0000" the list reloads from page 1, so the cancelled order's new state is
                // shown.
                if ("0000".equals(rBean.getCode())) {
                    refreshList(true);
                    EToast.show(mContext, "取消成功!");
                } else {
                    EToast.show(mContext, rBean.getMessage());
                }
            }
        }.post("Porder", "userCancelEcpOrder", map);
    }

    //微信支付
    private void getDepositWX(LifeOrderBean lifeOrderBean) {
        // The device's local IP is sent as spbill_create_ip, or an empty string when none is
        // found.
        String ip = new NetWorkUtils(mContext).getLocalIpAddress();
        showProgress("支付中...");
        Map<String, String> map = new HashMap<>();
        map.put("goodsprice", lifeOrderBean.getGoodsprice() + "");
        map.put("goodsname", lifeOrderBean.getGoodsname());
        map.put("devicetype", "2");
        map.put("num", lifeOrderBean.getNum());
        map.put("paymoney", lifeOrderBean.getPaymoney() + "");
        map.put("goodsnum", lifeOrderBean.getGoodsnum() + "");
        map.put("spbill_create_ip", TextUtils.isEmpty(ip) ? "" : ip);
        new PosRequest(){
            @Override
            public void onFinish(String response) {
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<WXPayBean>>() {
                    }.getType();
                    ResponseBean<WXPayBean> rBean = new Gson().fromJson(response, type);
                    // Only "0000" starts the WeChat request. Other codes show the server message,
                    // and a parse error or a missing detail object falls into the catch below.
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
        }.post(Constant.BASE_HTTPS_URL, "PaySign", "payOnlineEcpWx", map, true);
    }

    /**
     * Copies the server-signed fields into a WeChat PayReq and sends it. num and detailBean are
     * updated even when para is null, but then no request is sent and isStart stays false, so no
     * status query follows.
     */
    void WXPay(WXPayBean wxPayBean) {
        WXPayBean.Para para = wxPayBean.para;
        num = wxPayBean.num;
        detailBean.setNum(wxPayBean.num);
        if (para != null) {
            isStart = true;
            WXPayEntryActivity.isOrder = true;
            PayReq req = new PayReq();
            req.appId = para.appid;
            req.partnerId = para.partnerid;
            req.prepayId = para.prepayid;
            req.nonceStr = para.noncestr;
            req.timeStamp = para.timestamp;
            // The WeChat SDK's app-pay request uses the fixed package value "Sign=WXPay".
            req.packageValue = "Sign=WXPay";
            req.sign = para.sign;
            // The app is registered with the SDK before each sendReq.
            wxApi.registerApp("YOUR_WX_APP_ID");
            wxApi.sendReq(req);
        }
    }

    /**
     * Asks the server for the status of order num. Status 1 shows success and moves to the result
     * screen, 0 reports an unfinished payment, and any other value shows nothing.
     */
    private void getState() {
        showProgress("");
        Map<String, String> map = new HashMap<>();
        map.put("devicetype" ,"2");
        map.put("num" , num);
        new PosRequest(){
            @Override
            public void onFinish(String result) {
                hideProgress();
                Type type = new TypeToken<ResponseBean<Map<String, Integer>>>() {
                }.getType();
                ResponseBean<Map<String, Integer>> rBean = new Gson().fromJson(result, type);
                if ("0000".equals(rBean.getCode())){
                    int status = rBean.getDetailInfo().get("status");
                    switch (status){
                        case 0:
                            EToast.show(mContext, "订单支付未完成!");
                            break;
                        case 1:
                            EToast.show(mContext, "支付成功!");
                            moveToOrderResult();
                            break;
                    }
                }else {
                    EToast.show(mContext , rBean.getMessage());
                }
            }
        }.post(Constant.BASE_HTTPS_URL, "PaySign", "getPayStatusWX", map);
    }

    //支付
    private void toPay(LifeOrderBean lifeOrderBean) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsprice", lifeOrderBean.getGoodsprice() + "");
        map.put("goodsname", lifeOrderBean.getGoodsname());
        map.put("devicetype", "2");
        map.put("num", lifeOrderBean.getNum());
        map.put("paymoney", lifeOrderBean.getPaymoney() + "");
        map.put("goodsnum", lifeOrderBean.getGoodsnum() + "");

        new PosRequest() {
            @Override
            public void onFinish(String response) {
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
                    }.getType();
                    ResponseBean<PrePamentBean> rBean = new Gson().fromJson(response, type);
                    if ("0000".equals(rBean.getCode())) {
                        PrePamentBean prePamentBean = rBean.getDetailInfo();

                        // Stores the prepayment's order number in a static field of
                        // MyOrdersActivity.
                        MyOrdersActivity.num = prePamentBean.getNum();
                        // A non-empty url wins over tn. The url opens a WebActivity whose result
                        // comes back under REQ_ALIPAY; otherwise a tn starts the UnionPay plugin.
                        if (!TextUtils.isEmpty(prePamentBean.getUrl())) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", prePamentBean.getUrl());
                            intent.putExtra("name", "支付宝");
                            startActivityForResult(intent, REQ_ALIPAY);
                        } else if (!TextUtils.isEmpty(prePamentBean.getTn())) {
                            // 通过银联工具类启动支付插件
                            String serverMode = "00";
                            int ret = UPPayAssistEx.startPay(getActivity(), null, null, prePamentBean.getTn(), serverMode);
                            // If the plugin is missing, the user is offered its install; the
                            // payment is not started again afterwards.
                            if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {//银联支付控件插件未安装提示
                                UPPayAssistEx.installUPPayPlugin(getActivity());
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
        }.post("", "PaySign", "payOnlineEcp", map, true);
    }

    /**
     * Loads one page of orders for pageindex. For example, if page 3 returns 12 rows, fewer than
     * LIMIT (20), auto-loading stops until refreshList turns it back on.
     */
    private void getData(boolean isShow) {
        if (isShow) {
            showProgress("");
        }
        Map<String, String> map = new HashMap<>();
        map.put("order_sub_type", "2");
        map.put("pageindex", String.valueOf(pageindex));
        map.put("pagesize", String.valueOf(LIMIT));
        new PosRequest() {
            @Override
            public void onFinish(String response) {
                hideProgress();
                // Loading and refresh indicators are reset before parsing, so they stop even if
                // the response cannot be read.
                mListView.setLoadingFinished();
                refreshLayout.setRefreshing(false);
                try {
                    Type type = new TypeToken<ResponseBean<List<LifeOrderBean>>>() {}.getType();
                    ResponseBean<List<LifeOrderBean>> rBean = new Gson().fromJson(response, type);
                    if ("0000".equals(rBean.getCode())) {
                        // Old rows are cleared only once new data has arrived, so they stay
                        // visible while the refresh is loading.
                        if (isBrush) {
                            mBean.clear();
                            isBrush = false;
                        }
                        mBean.addAll(rBean.getDetailInfo());
                        mAdapter.notifyDataSetChanged();
                        if (rBean.getDetailInfo().size() < LIMIT){
                            mListView.setCanAutoLoading(false);
                        }
                    }else if ("-1".equals(rBean.getCode())){
                        // Only code "-1" rolls back the page and shows a message; other codes that
                        // are not "0000" leave both the page and the list unchanged.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        EToast.show(mContext , rBean.getMessage());
                    }
                } catch (Exception e) {
                    if (pageindex > 1) {
                        pageindex--;
                    }
                    e.printStackTrace();
                } finally {
                    // Runs in every outcome so the empty view matches mBean after each response.
                    setNoDataView();
                }
            }
        }.post("Order", "pUserOrderEcp", map);
    }

    private void setNoDataView() {
        if (mBean == null || mBean.size() == 0) {
            rootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
        }
    }

    /**
     * Page 1, the replace flag and re-enabled auto-loading must all be set before getData, or new
     * rows would be appended to the old list.
     */
    private void refreshList(boolean isShow) {
        pageindex = 1;
        isBrush = true;
        mListView.setCanAutoLoading(true);
        getData(isShow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the payment page counts as success only when it carries data; without
        // data it shows the cancel toast. In both cases the host activity's result is set to OK,
        // and other result codes are ignored.
        if (requestCode == REQ_ALIPAY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                moveToOrderResult();
            } else {
                EToast.show(getActivity(), "支付取消! ");
            }
            getActivity().setResult(Activity.RESULT_OK);
        }

        if (requestCode == REQ_SERVICE_DETAIL_JINGDONG && resultCode == Activity.RESULT_OK){
            refreshList(true);
        }
    }
    /**
     * Opens GeneralSubActivity to host LifeTicketOrderSuceedFragment, named by class, with -1 for
     * both button resources, then finishes the current activity so it is removed from the back
     * stack.
     */
    private void moveToOrderResult() {
        Intent intent = new Intent(mContext, GeneralSubActivity.class);
        intent.putExtra("key_title", getString(R.string.title_order_succeed));
        intent.putExtra("key_class", LifeTicketOrderSuceedFragment.class.getName());
        intent.putExtra("key_left_resid", -1);
        intent.putExtra("key_right_resid", -1);
        intent.putExtra("order_success", detailBean);
        detailBean.setBuyTime(getBuyTime());
        startActivity(intent);
        getActivity().finish();
    }

    private String getBuyTime() {
        // Only the date part, formatted in the device's default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return sDateFormat.format(new Date());
    }
}
