/*
 * Shows one order: it reads a summary OrderListBean from the "orderListBean" intent extra, fills
 * the header from it, then loads the full OrderBean from the server ("Order"/"userOrder") and
 * redraws the screen with it. Cancelling and paying use only the summary, so both work before the
 * details arrive. Opening the shop page and contacting the shop wait for orderBean. Payment goes
 * either to a web page (payway 2) or to the UnionPay plugin (payway 3), and both results come back
 * through onActivityResult, which may open the order-result screen and closes this activity.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.garvario.caipiao.R;
import com.garvario.caipiao.WebActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.OrderBean;
import xyz.belnenix.cloudpos.p.beans.OrderListBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.fragment.OrderResultFragment;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

/**
 * Class : 订单详情
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderNumTV;
    private TextView statusTV;
    private TextView nameLeftTV;
    private TextView nameTV;
    private TextView phoneLeftTV;
    private TextView phoneTV;
    private TextView addressLeftTV;
    private TextView addressTV;
    private TextView payWayTV;
    private TextView shopNameTV;
    private LinearLayout shopLL;
    private TextView totalPriceTV;
    private TextView servicefeeTV;
    private TextView couponfeeTV;
    private TextView selffeeTV;
    private TextView prepayTV;
    private TextView timeTV;
    private TextView remarkTV;
    private LinearLayout bottomLL;
    private ImageView codeIMG;
    /**
     * Full order details from the server; stays null until getData gets a "0000" reply, so every
     * reader must allow for null.
     */
    private OrderBean orderBean;
    /**
     * Display options shared by the goods thumbnails and the pickup-code image; built in initView.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private View view3;
    /**
     * Request code for ShopDetailActivity; if that screen returns RESULT_OK, this activity also
     * finishes with RESULT_OK.
     */
    private static final int REQ_SHOP = 0x11;
    /**
     * Request code for the web payment page; onActivityResult tells success from cancel by whether
     * data is present.
     */
    public static final int REQ_ALIPAY = 0x13;
    /**
     * Result code handed back to the caller after a successful cancellation, so the caller can
     * reload its list.
     */
    public static final int RQ_REFRESH = 0X12;
    private OrderListBean orderListBean = null;
    /**
     * Last PayOnline reply; holds the web payment url for payway 2 or the UnionPay transaction
     * number (tn) for payway 3.
     */
    private PrePamentBean mBean = null;
    /**
     * Page name passed to MobclickAgent; onResume and onPause use the same value so page start and
     * end pair up.
     */
    private final String mName = "G_ORDERDETAIL_VIEW";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before setContentView and super.onCreate; initView, getStatusText, getData and toPay
        // all read this field, and it stays null until this line runs.
        orderListBean = (OrderListBean) getIntent().getSerializableExtra("orderListBean");
        setContentView(R.layout.activity_order_details);
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.order_details);
    }

    @Override
    protected void findView() {
        orderNumTV = (TextView) findViewById(R.id.tv_order_num_right);
        statusTV = (TextView) findViewById(R.id.tv_status);
        nameLeftTV = (TextView) findViewById(R.id.tv_name_left);
        nameTV = (TextView) findViewById(R.id.tv_name_right);
        phoneLeftTV = (TextView) findViewById(R.id.tv_phone_left);
        phoneTV = (TextView) findViewById(R.id.tv_phone_right);
        addressLeftTV = (TextView) findViewById(R.id.tv_address_left);
        addressTV = (TextView) findViewById(R.id.tv_address_right);
        payWayTV = (TextView) findViewById(R.id.tv_pay_way_right);
        shopNameTV = (TextView) findViewById(R.id.tv_shopname);
        totalPriceTV = (TextView) findViewById(R.id.tv_total_price_right);
        servicefeeTV = (TextView) findViewById(R.id.tv_servicefee_right);
        prepayTV = (TextView) findViewById(R.id.tv_prepay_right);
        couponfeeTV = (TextView) findViewById(R.id.tv_couponfee_right);
        selffeeTV = (TextView) findViewById(R.id.tv_selffee_right);
        timeTV = (TextView) findViewById(R.id.tv_time_right);
        remarkTV = (TextView) findViewById(R.id.tv_remark_right);
        shopLL = (LinearLayout) findViewById(R.id.ll_shop);
        bottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        codeIMG = (ImageView) findViewById(R.id.img_code);
        view3 = findViewById(R.id.view3);

        ImageButton contactBtn = (ImageButton) findViewById(R.id.btn_contact);
        Button cancleOrderBtn = (Button) findViewById(R.id.btn_cancle_order);
        Button payBtn = (Button) findViewById(R.id.btn_pay);
        contactBtn.setOnClickListener(this);
        cancleOrderBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        shopNameTV.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // RGB_565 uses two bytes per pixel instead of four. Images are cached on disk only and
        // drawn with 3dp rounded corners. The same drawable stands in for an empty URI and for a
        // failed load.
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.border_bg_item_pos_group).
                showImageOnFail(R.drawable.border_bg_item_pos_group).cacheOnDisk(true).cacheInMemory(false).displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3), 2)).build();
        imageLoader = ImageLoader.getInstance();
        // Fills what the summary already knows so the header shows before the network reply. A
        // missing prepay hides the pay and cancel bar.
        if (null != orderListBean) {
            orderNumTV.setText(orderListBean.getNum().getNum());
            // getStatusText may also hide bottomLL as a side effect, so the bar stays visible only
            // for user_order_type 1 with a prepay value.
            statusTV.setText(getStatusText());
            shopNameTV.setText(orderListBean.getShopname());
            if (TextUtils.isEmpty(orderListBean.getNum().getPrepay())) {
                bottomLL.setVisibility(View.GONE);
            }
        }
        // Runs even when orderListBean is null; getData does its own null check and then sends
        // nothing.
        getData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shopname: //店
                // Shop details come from the server reply; a tap before it arrives is ignored.
                if (orderBean == null) {
                    break;
                }
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.shopname = orderBean.payInfo.shopname;
                shopInfo.contact = orderBean.payInfo.phone;
                shopInfo.address = orderBean.payInfo.address;
                shopInfo.id = orderBean.payInfo.shopid;
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("shop", shopInfo);
                intent.putExtra("is1", "1");
                // Started for a result so that an OK from the shop screen also closes this page
                // (see onActivityResult).
                startActivityForResult(intent, REQ_SHOP);
                break;
            case R.id.btn_contact: //联系
                if (orderBean == null) {
                    break;
                }
                intent = new Intent(context, ChatDetailActivity.class);
                intent.putExtra("title", orderBean.payInfo.shopname);
                // The chat is addressed to the shop by its shopid, with the shop name as title.
                intent.putExtra("receiver", orderBean.payInfo.shopid);
                startActivity(intent);
                break;
            case R.id.btn_cancle_order: //取消
                // Cancellation goes through a confirmation dialog; only the positive button calls
                // deleteOrder, and the negative button just closes the dialog.
                UIAlert.Builder alert = new UIAlert.Builder(context);
                alert.setMessage(getString(R.string.str_order_cancle_hint));
                alert.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrder();
                    }
                });
                alert.setNegativeButton(getString(R.string.cancel), null);
                alert.create().show();
                break;
            case R.id.btn_pay: //支付
                toPay();
                break;
        }
    }

    // 支付
    private void toPay() {
        // The user's stored login name is sent as the "phone" parameter.
        UserSharePrefence1 userInfo = new UserSharePrefence1(context, IConstants.SP_USER_NEW);
        String platform = null;

        // Payway 3 maps to platform "upmppay" and 2 to "alipay". Any other value shows a toast and
        // returns before the progress dialog, so no request is sent.
        if (orderListBean.getNum().getPayway() == 3) { // 银联
            platform = "upmppay";
        } else if (orderListBean.getNum().getPayway() == 2) {
            platform = "alipay";
        } else {
            EToast.show(context, "请选择支付方式! ");
            return;
        }

        showProgress("支付中...");
        Map<String, String> paramMap = new HashMap<String, String>();
        // Goods are encoded by getGoods as id-count pairs, e.g. "7-2,9-1".
        paramMap.put("goods", getGoods(orderListBean.getGoodsDetail()));
        paramMap.put("shopname", orderListBean.getShopname());
        paramMap.put("platform", platform);
        paramMap.put("devicetype", "2");
        paramMap.put("phone", userInfo.getUserLoginName());
        paramMap.put("num", orderListBean.getNum().getNum());
        paramMap.put("shopid", orderListBean.getShopid());
        paramMap.put("prepay", orderListBean.getNum().getPrepay());

        new PosRequest() {

            @Override
            public void onFinish(String result) {
                // Hiding progress first means the dialog is dismissed on success, on an error code
                // and on a parse exception alike.
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
                    }.getType();
                    // A code of "0000" is the only reply treated as success; any other code shows
                    // the server's message.
                    ResponseBean<PrePamentBean> rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        mBean = rBean.getDetailInfo();
                        // The branch checks payway again rather than the platform string; the two
                        // were derived from the same value above.
                        if (orderListBean.getNum().getPayway() == 2) {
                            // An empty url does nothing and shows no message.
                            if (!TextUtils.isEmpty(mBean.getUrl())) { //打开支付宝进行支付
                                // 用支付宝界进行支付
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("url", mBean.getUrl());
                                intent.putExtra("name", "支付宝");
                                startActivityForResult(intent, REQ_ALIPAY);
                            }
                        } else if (orderListBean.getNum().getPayway() == 3) { // 银联
                            if (!TextUtils.isEmpty(mBean.getTn())) {
                                String serverMode = "00";
                                // The plugin reports its result through onActivityResult, handled
                                // in the last branch there via the "pay_result" extra.
                                int ret = UPPayAssistEx.startPay(context, null, null, mBean.getTn(), serverMode);
                                // When the plugin is missing it is offered for install; the
                                // payment is not retried, so the user must tap pay again.
                                if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND) {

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

        }.post("PaySign", "PayOnline", paramMap);
    }

    /**
     * Fetches the full order by its id ("pid") and number. On success it stores orderBean and
     * calls refreshView.
     */
    private void getData() {
        if (null != orderListBean) {
            showProgress("");
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("pid", orderListBean.getNum().getId());
            paramMap.put("num", orderListBean.getNum().getNum());
            new PosRequest() {

                @Override
                public void onFinish(String result) {
                    // A reply code other than "0000" is ignored silently, and the screen keeps the
                    // summary values.
                    try {
                        Type type = new TypeToken<ResponseBean<OrderBean>>() {
                        }.getType();
                        ResponseBean<OrderBean> rBean = new Gson().fromJson(result, type);
                        if ("0000".equals(rBean.getCode())) {
                            orderBean = rBean.getDetailInfo();
                            refreshView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // In finally so the dialog closes even when parsing or refreshView throws.
                        hideProgress();
                    }
                }

            }.post("Order", "userOrder", paramMap);
        }
    }

    /**
     * Sends the order number and shop id to "Signedorder"/"Delorder". On "0000" it returns
     * RQ_REFRESH and closes; otherwise it shows the server's message.
     */
    private void deleteOrder() {
        showProgress(getString(R.string.str_loading_cancle_order));
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("num", orderListBean.getNum().getNum());
        paramMap.put("shopid", orderListBean.getShopid());
        new PosRequest() {

            @Override
            public void onFinish(String result) {
                hideProgress();
                try {
                    // Raw ResponseBean is enough here because only the code and message are read.
                    Type type = new TypeToken<ResponseBean>() {
                    }.getType();
                    ResponseBean bean = new Gson().fromJson(result, type);
                    if ("0000".equals(bean.getCode())) {
                        EToast.show(context, getString(R.string.str_cancle_success_hint));
                        setResult(RQ_REFRESH);
                        finish();
                    } else {
                        EToast.show(context, bean.getMessage());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }.post("Signedorder", "Delorder", paramMap);
    }

    /**
     * Maps user_order_type to a status label. 1 means waiting for payment, and the bar stays. 2
     * means waiting, labelled self-pickup when transport is 1 and delivery otherwise. Any other
     * value counts as finished, and both the type 2 and the finished cases hide the bar.
     */
    private String getStatusText() {
        String statusStr;
        if (orderListBean.getUser_order_type() == 1) { // 待入账
            statusStr = getString(R.string.str_to_pay);
        } else if (orderListBean.getUser_order_type() == 2) { // 待收货
            bottomLL.setVisibility(View.GONE);
            if (orderListBean.getNum().getTransport() == 1) {
                statusStr = "待自取";
            } else {
                statusStr = "待收货";
            }
        } else { // 已完成
            statusStr = getString(R.string.str_finished);
            bottomLL.setVisibility(View.GONE);
        }
        return statusStr;
    }

    /**
     * Self pickup is assumed when transport is 1 or type is 0. In that case the phone row and the
     * view3 divider are hidden and contact fills the name field. Otherwise the delivery labels are
     * used, with contact as the phone and acceptname as the name.
     */
    private void refreshView() {
        if (orderBean.payInfo.transport == 1
                || orderBean.payInfo.type == 0) { //自取
            nameLeftTV.setText(getString(R.string.str_take_name));
            phoneLeftTV.setVisibility(View.GONE);
            phoneTV.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            // If neither order_type 1 nor order_sub_type 1 holds, the address label keeps its
            // layout text.
            if (orderBean.payInfo.order_type == 1) {
                addressLeftTV.setText(getString(R.string.str_take_address));
            } else if (orderBean.payInfo.order_sub_type == 1) {
                addressLeftTV.setText("充值手机号");
            }
            nameTV.setText(orderBean.payInfo.contact);
        } else {
            nameLeftTV.setText(getString(R.string.str_receive_name));
            phoneLeftTV.setText(getString(R.string.str_receive_phone));
            addressLeftTV.setText(getString(R.string.str_receive_address));
            phoneTV.setText(orderBean.payInfo.contact); // 收货人电话
            nameTV.setText(orderBean.payInfo.acceptname); // 收货人姓名
        }

        // For type 0 the shop address is shown only when order_type and transport are both 1;
        // otherwise addressTV is left as it was.
        if (orderBean.payInfo.type == 0) {
            if (orderBean.payInfo.order_type == 1
                    && orderBean.payInfo.transport == 1) {
                addressTV.setText(orderBean.payInfo.shopaddress);
            }
        } else { // 收货人地址
            addressTV.setText(orderBean.payInfo.address);
        }

        // Runs after the branches above, so for a phone top-up (order_type 2, sub type 1) ecp_ext
        // always replaces the address text.
        if (orderBean.payInfo.order_type == 2 && orderBean.payInfo.order_sub_type == 1) { //手机充值
            addressTV.setText(orderBean.payInfo.ecp_ext);
        }

        // Each entry becomes a line "payway-feetype" followed by a newline, the last line
        // included. A null or empty list leaves the layout text.
        if (orderBean.payInfo.payway_list != null && orderBean.payInfo.payway_list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (OrderBean.PaywayList payway : orderBean.payInfo.payway_list) {
                sb.append(payway.payway + "-" + payway.feetype);
                sb.append("\n");
            }
            payWayTV.setText(sb.toString());
        }

        shopNameTV.setText(orderBean.payInfo.shopname); // 商店名称
        // Goods rows come from the detail reply and replace any rows already shown.
        addGoodsView(shopLL, orderBean.goodsDetail);

        // Loads the pickup-code image from the URL in payInfo.code, using the same placeholder
        // options.
        imageLoader.displayImage(orderBean.payInfo.code, codeIMG, options); // 取货码

        // The total is summed locally from the goods list by getTotalPrice, not read from the
        // server. For example, two lines of 5.0 x 2 and 3.0 x 1 give 13.0 before formatting.
        totalPriceTV.setText("￥" + PriceTool.getHumanityPrice(getTotalPrice(orderBean.goodsDetail))); // 总价格
        // Empty fee strings count as 0; non-empty ones are parsed as doubles.
        servicefeeTV.setText("￥" + PriceTool.getHumanityPrice(TextUtils.isEmpty(orderBean.payInfo.servicefee) ? 0 : Double.parseDouble(orderBean.payInfo.servicefee))); // 服务费
        couponfeeTV.setText("￥" + PriceTool.getHumanityPrice(TextUtils.isEmpty(orderBean.payInfo.couponfee) ? 0 : Double.parseDouble(orderBean.payInfo.couponfee))); // 优惠金额
        prepayTV.setText("￥" + PriceTool.getHumanityPrice(!TextUtils.isEmpty(orderBean.payInfo.prepay) ? Double.parseDouble(orderBean.payInfo.prepay) : 0)); // 预付款
        // paymoney is formatted directly, with no empty check.
        selffeeTV.setText("￥" + PriceTool.getHumanityPrice(orderBean.payInfo.paymoney)); // 自付款
        timeTV.setText(orderBean.payInfo.ctime); // 订单时间
        remarkTV.setText(orderBean.payInfo.remark); // 备注
    }

    /**
     * 添加个商品的View
     */
    private void addGoodsView(LinearLayout ll, List<OrderBean.GoodsDetail> goodsBeans) {
        // Clearing first keeps a repeated refresh from doubling the rows.
        ll.removeAllViews();
        for (OrderBean.GoodsDetail goodsBean : goodsBeans) {
            View view = View.inflate(context, R.layout.item_my_order_goods, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            TextView nameTV = (TextView) view.findViewById(R.id.tv_goods_name);
            TextView priceTV = (TextView) view.findViewById(R.id.tv_price);
            TextView prepayTV = (TextView) view.findViewById(R.id.tv_prepay);
            TextView countTV = (TextView) view.findViewById(R.id.tv_count);
            imageLoader.displayImage(goodsBean.listpic, imageView, options);
            nameTV.setText(goodsBean.goodsname);
            // Html.fromHtml lets the amount after the label be drawn in black.
            priceTV.setText(Html.fromHtml("售:</font><font color=\"#000000\"> ￥" + PriceTool.getHumanityPrice(goodsBean.goodsprice))); // 售价格
            prepayTV.setText(Html.fromHtml("预:</font><font color=\"#000000\"> ￥" + PriceTool.getHumanityPrice(goodsBean.good_prepay))); // 预付款
            countTV.setText("x\t" + goodsBean.goodsnum);
            ll.addView(view);
        }
    }

    /**
     * Adds PriceTool.totalPrice(price, count) for each goods line; an empty list gives 0.
     */
    private double getTotalPrice(List<OrderBean.GoodsDetail> goodsBeans) {
        double totalPrice = 0;
        for (OrderBean.GoodsDetail goodsBean : goodsBeans) {
            totalPrice += PriceTool.totalPrice(goodsBean.goodsprice,
                    goodsBean.goodsnum);
        }
        return totalPrice;
    }

    /**
     * Joins "id-goodsnum" pairs with commas and then drops the last comma. For example, ids 7 and
     * 9 with counts 2 and 1 build "7-2,9-1," and return "7-2,9-1".
     */
    private String getGoods(List<OrderListBean.GoodsDetail> goodsDetails) {
        StringBuffer sb = new StringBuffer();
        for (OrderListBean.GoodsDetail goodsDetail : goodsDetails) {
            sb.append(goodsDetail.getId() + "-" + goodsDetail.getGoodsnum());
            sb.append(",");
        }
        return sb.toString().substring(0, sb.length() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the shop screen is passed up to this page's caller.
        if (requestCode == REQ_SHOP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQ_ALIPAY && resultCode == RESULT_OK) {
            // Without data the web payment counts as cancelled. Both paths then close this page
            // with RESULT_OK; on the data path moveToOrderResult has already called finish.
            if (data != null) {
                moveToOrderResult();
            } else {
                EToast.show(context, "支付取消! ");
            }
            setResult(RESULT_OK);
            finish();
        } else if (data != null) {
            /*************************************************
             * 处理银联手机支付控件返回的支付结果
             ************************************************/
            String str = data.getExtras().getString("pay_result");
            String msg = "";
            Log.i("hz", "pay_result" + str);
            // Only "success" opens the result page. "fail" and "cancel" set their own text, any
            // other value leaves msg empty, and all three close this page.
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
     * Opens GeneralSubActivity hosting OrderResultFragment by class name, with -1 for both toolbar
     * icons, and passes the order number from orderBean. It then returns RESULT_OK and closes, so
     * this page is not left on the back stack.
     */
    private void moveToOrderResult() {
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra("key_title", getString(R.string.title_order_result));
        intent.putExtra("key_class", OrderResultFragment.class.getName());
        intent.putExtra("key_left_resid", -1);
        intent.putExtra("key_right_resid", -1);
        intent.putExtra("num", orderBean.payInfo.num);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and session resume are logged together with the page end in onPause, under
        // the same name.
        MobclickAgent.onPageStart(mName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(this);
    }
}
