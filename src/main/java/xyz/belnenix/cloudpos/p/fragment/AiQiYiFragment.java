/*
 * Lists the user's orders of one sub-type in a pull-to-refresh list that loads more pages
 * automatically, and lets the user pay for or cancel each order. Pages of 20 rows are fetched into
 * mBean, which the adapter displays. A refresh resets to page 1 and sets isBrush, so the next
 * successful response replaces the rows instead of appending to them. Payment goes either through
 * WeChat Pay, where an EventBus "wxpay" event starts a status query, or through a server reply
 * that carries a web URL or a UnionPay transaction number. A completed payment opens a success
 * screen with detailBean and finishes the host activity.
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

public class AiQiYiFragment extends BaseFragments {

    /**
     * This value is sent as pagesize. A response with fewer rows than this is taken as the last
     * page and stops auto-loading.
     */
    private static final int LIMIT = 20;

    /**
     * The page number starts at 1. It is incremented before each auto-load and rolled back when
     * that load fails or returns code "-1".
     */
    private int pageIndex = 1;

    private EListView mListView;
    private SwipeRefreshLayout refreshLayout;
    private LifeAdapter mAdapter;
    /**
     * This is the list given to mAdapter. It changes only in getData's callback, where it is
     * cleared on refresh and appended to, and each change is followed by notifyDataSetChanged.
     */
    private List<LifeOrderBean> mBean;
    private static final short REQ_SERVICE_DETAIL_AIQIYI = 17;

    /**
     * refreshList sets this flag so that the next successful getData response clears mBean before
     * adding rows. The flag is reset once it has been used.
     */
    private boolean isBrush = false;

    public static final int REQ_ALIPAY = 18;

    /**
     * Order number from the WeChat signing response. getState sends it to query the payment
     * status.
     */
    private String num;

    /**
     * Order summary passed to the success screen. It is created in initData and overwritten by
     * each pay click, so it always describes the last order the user tried to pay.
     */
    private LifeTicketBean detailBean;

    /**
     * True only from the moment a WeChat PayReq is sent until the next "wxpay" event, so events
     * arriving at any other time are ignored.
     */
    private boolean isStart = false;


    private IWXAPI wxApi;


    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // This registration pairs with the unregister call in onDestroy, so the fragment receives
        // events for its whole lifetime.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_calls, container, false);
    }


    /**
     * EventBus delivers posted String events to this method. isStart is cleared before the query,
     * so a single payment triggers at most one status check.
     */
    public void onEvent(String event) {
        if ("wxpay".equals(event) && isStart) {
            isStart = false;
            getState();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Resets the static flag that WXPay sets to true; a static field outlives this fragment.
        WXPayEntryActivity.isOrder = false;
        super.onDestroy();
    }

    @Override
    protected void findView() {
        mListView = (EListView) rootView.findViewById(R.id.lv_lists);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
    }

    @Override
    protected void initView() {
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        refreshLayout.setColorSchemeResources(R.color.app_blue, R.color.e_orange, R.color.e_green);
        mBean = new ArrayList<LifeOrderBean>();
        mAdapter = new LifeAdapter(getActivity(), mBean, "3");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // First load of page 1, with the progress indicator shown.
        getData(true);
        detailBean = new LifeTicketBean();

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), LifeOrderDetailsActivity.class);
                // Passes the order at the clicked position. If the detail screen returns
                // RESULT_OK, onActivityResult reloads the list.
                intent.putExtra("bean", mBean.get(position));
                intent.putExtra("type", "aiqiyi");
                startActivityForResult(intent, REQ_SERVICE_DETAIL_AIQIYI);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(true);
            }
        });

        mListView.setAutoLoadingListener(new EListView.AutoLoadingListener() {
            @Override
            public void onLoadingData() {
                // The page number advances before the request is sent. getData undoes the
                // increment if the request throws or returns code "-1".
                pageIndex++;
                getData(true);
            }
        });

        mAdapter.setPayOrder(new LifeAdapter.PayOrder() {
            @Override
            public void payOrders(LifeOrderBean lifeOrderBean) {

                // The order's number, name and count are copied into detailBean before payment
                // starts, so the success screen can display them.
                detailBean.setNum(lifeOrderBean.getNum());
                detailBean.setProduct_name(lifeOrderBean.getGoodsname());
                detailBean.setBuyNum(String.valueOf(lifeOrderBean.getGoodsnum()));

                // payway "6" goes through WeChat Pay, anything else through the web/UnionPay flow
                if (lifeOrderBean.getPayway().equals("6")) {
                    getDepositWX(lifeOrderBean);
                } else {
                    toPay(lifeOrderBean);
                }

            }
        });

        mAdapter.setQxOrder(new LifeAdapter.QxOrder() {
            @Override
            public void qxOrders(final LifeOrderBean lifeOrderBean) {
                // Asks the user to confirm the cancellation. Only the positive button leads to
                // canclePay.
                UIAlert.Builder alert = new UIAlert.Builder(mContext);
                alert.setMessage(getString(R.string.str_order_cancle_hint));
                alert.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                canclePay(lifeOrderBean);
                            }
                        });
                alert.setNegativeButton(getString(R.string.no), null);
                alert.create().show();
            }
        });


    }

    /**
     * Restarts from page 1. It re-enables auto-loading, which a short last page may have turned
     * off, and marks the next response as a replacement for the list.
     */
    private void refreshList(boolean isShow) {
        pageIndex = 1;
        isBrush = true;
        mListView.setCanAutoLoading(true);
        getData(isShow);
    }


    /**
     * 生活卡券取消支付
     *
     * @param lifeOrderBean
     */

    private void canclePay(LifeOrderBean lifeOrderBean) {
        showProgress("");
        Map<String, String> map = new HashMap<>();
        map.put("devicetype", "2");
        map.put("num", lifeOrderBean.getNum());
        new PosRequest() {

            @Override
            public void onFinish(String result) {
                hideProgress();

                Type type = new TypeToken<ResponseBean>() {
                }.getType();
                ResponseBean rBean = new Gson().fromJson(result, type);

                // Any code other than "0000" shows the server's message and leaves the list
                // unchanged.
                if ("0000".equals(rBean.getCode())) {
                    EToast.show(mContext, "取消成功!");

                    // 重新刷新老数据
                    refreshList(true);

                } else {
                    EToast.show(mContext, rBean.getMessage());
                }
            }
        }.post("Porder", "userCancelEcpOrder", map);

    }


    private void getDepositWX(LifeOrderBean lifeOrderBean) {
        NetWorkUtils mNetWorkUtils = new NetWorkUtils(mContext);
        // The device IP is sent as spbill_create_ip. A null or empty address is sent as an empty
        // string.
        String ip = mNetWorkUtils.getLocalIpAddress();

        showProgress("支付中...");
        Map<String, String> map = new HashMap<>();

        if (TextUtils.isEmpty(ip))
            ip = "";
        map.put("spbill_create_ip", ip);

        // Concatenating with "" sends each amount in its String.valueOf form.
        map.put("goodsprice", "" + lifeOrderBean.getGoodsprice());
        map.put("goodsname", lifeOrderBean.getGoodsname());
        map.put("devicetype", "2");
        map.put("num", lifeOrderBean.getNum());
        map.put("paymoney", "" + lifeOrderBean.getPaymoney());
        map.put("goodsnum", "" + lifeOrderBean.getGoodsnum());

        new PosRequest() {
            @Override
            public void onFinish(String s) {
                hideProgress();
                // A parsing failure, or anything thrown inside WXPay, ends in the generic failure
                // toast instead of escaping the callback.
                try {
                    Type type = new TypeToken<ResponseBean<WXPayBean>>() {
                    }.getType();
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
        }.post(Constant.BASE_HTTPS_URL, "PaySign", "payOnlineEcpWx", map, true);
    }

    void WXPay(WXPayBean wxPayBean) {
        WXPayBean.Para para = wxPayBean.para;
        // Saves the response's order number for getState and overwrites the number that payOrders
        // put into detailBean.
        num = wxPayBean.num;
        detailBean.setNum(wxPayBean.num);

        // Without a para block nothing is sent and isStart stays false, so no status query
        // follows.
        if (para != null) {
            isStart = true;
            WXPayEntryActivity.isOrder = true;
            PayReq req = new PayReq();
            req.appId = para.appid;
            req.partnerId = para.partnerid;
            req.prepayId = para.prepayid;
            req.nonceStr = para.noncestr;
            req.timeStamp = para.timestamp;
            req.packageValue = "Sign=WXPay";
            req.sign = para.sign;
            // The app is registered with the API immediately before each request is sent.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            wxApi.sendReq(req);
        }
    }

    /**
     * 微信支付后的状态
     */
    private void getState() {
        showProgress("");
        Map<String, String> map = new HashMap<>();
        map.put("devicetype", "2");
        // This uses the number saved in WXPay, so the method must run only after a signing
        // response has set num.
        map.put("num", num);

        new PosRequest() {

            @Override
            public void onFinish(String result) {

                Type type = new TypeToken<ResponseBean<Map<String, Integer>>>() {
                }.getType();
                ResponseBean<Map<String, Integer>> rBean = new Gson().fromJson(result, type);
                hideProgress();

                if ("0000".equals(rBean.getCode())) {
                    // Status 1 shows success and opens the success screen, and status 0 shows an
                    // unfinished-payment toast. Any other value shows nothing.
                    switch (rBean.getDetailInfo().get("status")) {
                        case 0:
                            EToast.show(mContext, "订单支付未完成!");
                            break;
                        case 1:
                            EToast.show(mContext, "支付成功!");
                            moveToOrderResult();
                            break;

                    }
                } else {
                    EToast.show(mContext, rBean.getMessage());
                }

            }
        }.post(Constant.BASE_HTTPS_URL, "PaySign", "getPayStatusWX", map);
    }

    /**
     * For payments that do not use WeChat, the server returns either a url or a tn. The url is
     * checked first and opened in WebActivity under REQ_ALIPAY; a tn is handed to the UnionPay
     * plugin instead.
     */
    private void toPay(final LifeOrderBean lifeOrderBean) {
        Map<String, String> map = new HashMap<>();

        map.put("goodsprice", "" + lifeOrderBean.getGoodsprice());
        map.put("goodsname", lifeOrderBean.getGoodsname());
        map.put("devicetype", "2");
        map.put("num", lifeOrderBean.getNum());
        map.put("paymoney", "" + lifeOrderBean.getPaymoney());
        map.put("goodsnum", "" + lifeOrderBean.getGoodsnum());
        new PosRequest() {

            @Override
            public void onFinish(String s) {
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
                    }.getType();
                    ResponseBean<PrePamentBean> rBean = new Gson().fromJson(s, type);
                    if ("0000".equals(rBean.getCode())) {
                        PrePamentBean prePamentBean = rBean.getDetailInfo();
                        // The returned number is stored in a static field of MyOrdersActivity.
                        MyOrdersActivity.num = prePamentBean.getNum();
                        if (!TextUtils.isEmpty(prePamentBean.getUrl())) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", prePamentBean.getUrl());
                            intent.putExtra("name", "支付宝");
                            startActivityForResult(intent, REQ_ALIPAY);
                        } else if (!TextUtils.isEmpty(prePamentBean.getTn())) {
                            String serverMode = "00";
                            int ret = UPPayAssistEx.startPay(getActivity(), null, null, prePamentBean.getTn(), serverMode);
                            // If the plugin is missing, installUPPayPlugin is called and the
                            // payment is not started again.
                            if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED)
                                UPPayAssistEx.installUPPayPlugin(getActivity());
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
     * Fetches the page given by pageIndex. The callback first stops every loading indicator, then
     * merges the rows, and always updates the empty view in its finally block.
     */
    private void getData(boolean isShow) {
        if (isShow)
            showProgress("");
        Map<String, String> map = new HashMap<>();
        map.put("order_sub_type", "3");
        map.put("pageindex", String.valueOf(pageIndex));
        map.put("pagesize", String.valueOf(LIMIT));

        new PosRequest() {
            @Override
            public void onFinish(String s) {
                hideProgress();
                mListView.setLoadingFinished();
                refreshLayout.setRefreshing(false);
                try {
                    Type type = new TypeToken<ResponseBean<List<LifeOrderBean>>>() {
                    }.getType();
                    ResponseBean<List<LifeOrderBean>> rBean = new Gson().fromJson(s, type);
                    if ("0000".equals(rBean.getCode())) {
                        // If a refresh fails, isBrush stays set, so the old rows remain until the
                        // next successful page clears them.
                        if (isBrush) {
                            mBean.clear();
                            isBrush = false;
                        }
                        mBean.addAll(rBean.getDetailInfo());
                        mAdapter.notifyDataSetChanged();

                        // Example: with LIMIT at 20, a page of 7 rows means there are no more
                        // pages. Auto-loading stays off until refreshList turns it back on.
                        if (rBean.getDetailInfo().size() < LIMIT)
                            mListView.setCanAutoLoading(false);
                    } else if ("-1".equals(rBean.getCode())) {
                        // Rolls back the auto-load increment so the same page is requested again
                        // next time. The page number never goes below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        EToast.show(mContext, rBean.getMessage());
                    }
                } catch (Exception e) {
                    // A parsing failure also undoes the page increment, but it shows no toast.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    e.printStackTrace();
                } finally {
                    setNoDataView();
                }
            }
        }.post("Order", "pUserOrderEcp", map);
    }

    /**
     * The android.R.id.empty view is shown while mBean is null or has no rows, and hidden
     * otherwise.
     */
    private void setNoDataView() {
        if (mBean == null || mBean.size() == 0)
            rootView.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(android.R.id.empty).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For REQ_ALIPAY with RESULT_OK, returned data opens the success screen, and a null intent
        // is treated as a cancellation. In both cases the host activity's result is set to
        // RESULT_OK.
        if (requestCode == REQ_ALIPAY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                moveToOrderResult();
            } else {
                EToast.show(getActivity(), "支付取消! ");
            }
            getActivity().setResult(Activity.RESULT_OK);
        }

        if (requestCode == REQ_SERVICE_DETAIL_AIQIYI && resultCode == Activity.RESULT_OK) {
            refreshList(true);
        }
    }

    /**
     * Opens GeneralSubActivity hosting LifeTicketOrderSuceedFragment, with detailBean passed as
     * "order_success". It then finishes the host activity.
     */
    private void moveToOrderResult() {
        Intent mIntent = new Intent(mContext, GeneralSubActivity.class);
        mIntent.putExtra("key_title", getString(R.string.title_order_succeed));
        mIntent.putExtra("key_class", LifeTicketOrderSuceedFragment.class.getName());
        mIntent.putExtra("key_left_resid", -1);
        mIntent.putExtra("key_right_resid", -1);
        mIntent.putExtra("order_success", detailBean);
        // The intent holds the Serializable extra by reference until startActivity parcels it, so
        // the date set here after putExtra is still sent.
        detailBean.setBuyTime(getBuyTime());
        startActivity(mIntent);
        getActivity().finish();
    }

    /**
     * Returns today's date as year-month-day with dashes, using the default time zone.
     */
    private String getBuyTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sDateFormat.format(new Date());
    }

}
