/*
 * Shows the details of one life-service order and lets the user pay for it if it is unpaid.
 * getData reads the order id and num from the intent's bean, posts Order/userOrder, and fills the
 * views from the returned OrderBean. The pay button posts PaySign/payOnlineEcp, then opens either
 * a web page or the UnionPay plugin, and onActivityResult handles what either one returns. The
 * static MyOrdersActivity.num carries the order number from the pay response to the result screen
 * that moveToOrderResult opens.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.LifeOrderBean;
import xyz.belnenix.cloudpos.p.beans.OrderBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.fragment.RechargeResultFragment;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

public class LifeOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_num;
    private TextView tv_pay_zt;
    private TextView tv_phone;
    private TextView tv_payfs;
    private ImageView imageview;
    private TextView tv_name;
    private TextView tv_money;
    private TextView shop_num;
    private TextView tv_zmoney;
    private TextView tv_smoney;
    private TextView tv_time;
    private LifeOrderBean bean;
    private OrderBean mBean;
    private TextView payBT;
    private LinearLayout ll_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // getData reads bean and writes into the views, so the intent extra and the views from
        // findView must be set up before it runs.
        setContentView(R.layout.activity_life_order_details);
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        getData();
    }

    @Override
    protected String setTitle() {
        return "订单详情";
    }

    @Override
    protected void findView() {
        // Both getData and the pay button read id, num and prices from this bean, so without a
        // "bean" extra they fail on a null reference.
        bean = (LifeOrderBean) getIntent().getSerializableExtra("bean");
        tv_num = (TextView) findViewById(R.id.tv_num);//订单号
        tv_pay_zt = (TextView) findViewById(R.id.tv_pay_zt);//支付状态
        tv_phone = (TextView) findViewById(R.id.tv_phone);//电话号码
        tv_payfs = (TextView) findViewById(R.id.tv_payfs);//支付方式
        imageview = (ImageView) findViewById(R.id.imageview);//图片
        tv_name = (TextView) findViewById(R.id.tv_name);//套餐名
        tv_money = (TextView) findViewById(R.id.tv_money);//金额
        shop_num = (TextView) findViewById(R.id.shop_num);//数量
        tv_zmoney = (TextView) findViewById(R.id.tv_zmoney);//合计金额
        tv_smoney = (TextView) findViewById(R.id.tv_smoney);//实付款
        tv_time = (TextView) findViewById(R.id.tv_time);//下单时间
        payBT = (TextView) findViewById(R.id.bt_pay);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        // The pay area ll_pay is made visible in getData only when the order status is 1.
        payBT.setOnClickListener(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        // bt_pay is the only id this listener handles; other clicks do nothing.
        switch (v.getId()) {
            case R.id.bt_pay:
                Map<String, String> map = new HashMap<>();

                // Numeric price fields become strings by concatenation with an empty string, and
                // devicetype is always sent as "2".
                map.put("goodsprice", bean.getGoodsprice() + "");
                map.put("goodsname", bean.getGoodsname());
                map.put("devicetype", "2");
                map.put("num", bean.getNum());
                map.put("paymoney", bean.getPaymoney() + "");
                new PosRequest() {

                    @Override
                    public void onFinish(String text) {
                        hideProgress();
                        try {
                            Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
                            }.getType();
                            // Any parse or field error lands in the catch below, which prints a
                            // stack trace and tells the user the payment failed.
                            ResponseBean<PrePamentBean> rBean = new Gson().fromJson(text, type);

                            // "0000" is taken as success, the same check getData uses; any other
                            // code shows the server's own message.
                            if ("0000".equals(rBean.getCode())) {
                                PrePamentBean prePamentBean = rBean.getDetailInfo();
                                // This is stored in a static field so that moveToOrderResult can
                                // still pass it on once a payment screen returns.
                                MyOrdersActivity.num = prePamentBean.getNum();
                                // A non-empty url wins: it opens in WebActivity under the Alipay
                                // label and comes back with REQ_ALIPAY. Otherwise a non-empty tn
                                // starts UnionPay. If both are empty, nothing further happens.
                                if (!TextUtils.isEmpty(prePamentBean.getUrl())) {
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("url", prePamentBean.getUrl());
                                    intent.putExtra("name", "支付宝");
                                    startActivityForResult(intent, REQ_ALIPAY);
                                } else if (!TextUtils.isEmpty(prePamentBean.getTn())) {
                                    // serverMode is passed unchanged as the last argument of
                                    // startPay.
                                    String serverMode = "00";
                                    // If the plugin is missing, the user is offered the install
                                    // and the payment is not retried. A plugin result comes back
                                    // through the data branch of onActivityResult.
                                    if (UPPayAssistEx.startPay(context, null, null, prePamentBean.getTn(), serverMode) == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
                                        //银联控件未安装时，调用插件安装接口。
                                        UPPayAssistEx.installUPPayPlugin(context);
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

                }.post("PaySign", "payOnlineEcp", map);
                break;
        }
    }

    //购物详情网络访问
    private void getData() {
        // The progress shown here is hidden in the finally block, on success, on an error code and
        // on a parse failure alike.
        showProgress("");
        Map<String, String> map = new HashMap<>();
        // The order is looked up by the bean's id together with its num.
        map.put("pid", bean.getId());
        map.put("num", bean.getNum());
        new PosRequest() {

            @Override
            public void onFinish(String result) {
                try {
                    Type type = new TypeToken<ResponseBean<OrderBean>>() {
                    }.getType();
                    ResponseBean<OrderBean> rBean = new Gson().fromJson(result, type);
                    // A response without "0000" leaves the views empty and shows no message.
                    if ("0000".equals(rBean.getCode())) {
                        mBean = rBean.getDetailInfo();
                        tv_num.setText(mBean.payInfo.num);
                        // Status 1 reads as unpaid and shows the pay area. Status 3 reads as
                        // completed. Any other value leaves the status text as the layout set it.
                        if (mBean.payInfo.tradestatus == 1) {
                            tv_pay_zt.setText("未支付");
                            ll_pay.setVisibility(View.VISIBLE);
                        } else if (mBean.payInfo.tradestatus == 3) {
                            tv_pay_zt.setText("已完成");

                        }

                        tv_phone.setText(mBean.payInfo.ecp_ext);
                        // Only payway 2 (Alipay) and 3 (UnionPay) get a label; other values leave
                        // the field unchanged.
                        if (mBean.payInfo.payway == 2) {
                            tv_payfs.setText("支付宝");
                        } else if (mBean.payInfo.payway == 3) {
                            tv_payfs.setText("银联");
                        }
                        // The views hold a single item, so each goods entry overwrites the last
                        // and the final entry's values stay on screen.
                        for (OrderBean.GoodsDetail goods : mBean.goodsDetail) {
                            tv_name.setText(goods.goodsname);
                            tv_money.setText("￥" + PriceTool.getHumanityPrice(goods.goodsprice));
                            shop_num.setText("x" + goods.goodsnum);
                            // The total is the line total from PriceTool.totalPrice of unit price
                            // and count, put into the price_out_hint format.
                            tv_zmoney.setText(String.format(getString(R.string.price_out_hint), PriceTool.getHumanityPrice(PriceTool.totalPrice(goods.goodsprice, goods.goodsnum))));
                        }
                        // The amount paid comes from payInfo.paymoney, not from adding up the
                        // goods lines.
                        tv_smoney.setText("￥" + PriceTool.getHumanityPrice(mBean.payInfo.paymoney));
                        tv_time.setText(mBean.payInfo.ctime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideProgress();
                }

            }
        }.post("Order", "userOrder", map);
    }

    /**
     * 处理支付宝&银联传回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A web payment returning RESULT_OK with data counts as done and opens the result screen.
        // Returning without data counts as a cancel. Both cases set RESULT_OK and close this
        // screen.
        if (requestCode == REQ_ALIPAY && resultCode == RESULT_OK) {
            if (data != null) {
                moveToOrderResult();
            } else {
                EToast.show(context, "支付取消! ");
            }
            setResult(RESULT_OK);
            finish();
        } else if (data != null) {
            // This branch expects the extras to carry a pay_result string.
            String str = data.getExtras().getString("pay_result");
            String msg = "";
            Log.i("hz", "pay_result" + str);

            // "success" opens the result screen. "fail" and "cancel" get their own message, and
            // any other value shows an empty toast, before the screen closes with RESULT_OK.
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

    //跳转到充值结果页
    private void moveToOrderResult() {
        // GeneralSubActivity is handed RechargeResultFragment by class name, with -1 for both side
        // resource ids. It gets the order number from the static field set during payment, and
        // this screen then closes.
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra("key_title", getString(R.string.title_recharge_result));
        intent.putExtra("key_class", RechargeResultFragment.class.getName());
        intent.putExtra("key_left_resid", -1);
        intent.putExtra("key_right_resid", -1);
        intent.putExtra("num", MyOrdersActivity.num);
        startActivity(intent);
        finish();
    }

    /**
     * Request code given to the WebActivity payment and matched in onActivityResult.
     */
    public static final int REQ_ALIPAY = 18;
}
