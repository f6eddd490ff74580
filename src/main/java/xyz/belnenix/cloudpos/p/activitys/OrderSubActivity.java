/*
 * Builds and submits an order for one shop and, when the order carries a prepaid amount, starts
 * the online payment. initView reads the intent, which holds either a single goods detail or a
 * shopping cart. It lays out the goods rows and totals, and it fills the shared fields goods,
 * shopname, shopid, address and prepay, which getDeposit later sends. Two groups of check boxes
 * act as single-choice groups, one for the payment method and one for pickup versus delivery. The
 * delivery choice fills addresBean and addresBeans. Results from the address screens, the web
 * payment page and the UnionPay plugin all come back through onActivityResult, and that method
 * either opens the order result screen or closes this one.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.AddresBean;
import xyz.belnenix.cloudpos.p.beans.PrePamentBean;
import xyz.belnenix.cloudpos.p.beans.ShoppingCarBean;
import xyz.belnenix.cloudpos.p.fragment.OrderResultFragment;
import xyz.belnenix.cloudpos.pub.beans.GoodsDetailBean;
import xyz.belnenix.cloudpos.pub.utils.PriceTool;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.AndroidBug5497Workaround;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EToast;

public class OrderSubActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for the address screens. onActivityResult takes the chosen address only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQ_EDIT = 17;
    /**
     * Request code for the web payment page opened after PayOnline succeeds with the second
     * payment box checked.
     */
    public static final int REQ_ALIPAY = 18;
    private LinearLayout shopLL;
    /**
     * Payment choices. Index 0 sends platform "upmppay" and index 1 sends "alipay". They are made
     * visible only when prepay is above zero.
     */
    private CheckBox[] checkBoxes = new CheckBox[2];
    /**
     * Transport choices. Index 0 is pickup (isOwn true, transport "1") and index 1 is delivery
     * (isOwn false, transport "2").
     */
    private CheckBox[] sendBoxes = new CheckBox[2];
    /**
     * Id of the box currently chosen in each group. Both start at 0, so no box matches until one
     * is first checked.
     */
    private int checkBoxID, sendBoxID;
    private TextView consigneeLeftTV, consigneeRightTV;
    private TextView contactLeftTV, contactRightTV;
    private TextView addressLeftTV, addressRightTV;
    private EditText remarkET;
    private TextView prepayTotalTV;
    private TextView totalPriceTV;
    private TextView payWayRightTV;
    private TextView sureBtn;
    //获取数据
    private String goods;
    private String shopname;
    private String shopid;
    private String consigneeStr = "";
    private String acceptname;
    private String contact;
    private String zipcode = "";
    private String address;
    /**
     * Prepaid total in cents, taken from the prepaid label in initView. A value of zero sends a
     * reservation; a value above zero sends an online payment.
     */
    private int prepay = 0;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Delivery addresses, either loaded by getData or replaced by the single address returned from
     * the address screen. getDeposit only checks that this list is not empty.
     */
    private List<AddresBean> addresBeans = new ArrayList<>();
    /**
     * Chosen delivery address. While it is null, the consignee click opens the new-address screen,
     * and choosing delivery loads the list from the server.
     */
    private AddresBean addresBean;
    public static final String KEY_WAY="key_way";
    private PrePamentBean mBean = null;
    /**
     * Order number returned by either submit call, passed to the result screen as "num".
     */
    private String num;
    /**
     * Set to "1" only on the cart path. On the details path it stays null and is put into the
     * request map as null.
     */
    private String from_flag;
    /**
     * True means pickup. It decides which contact, address and consignee values getDeposit sends.
     */
    private boolean isOwn=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and before this activity is registered with
        // ActAllManage under its class name.
        setContentView(R.layout.activity_order_sub);
        ActAllManage.add(getClass().getName(), this);
        AndroidBug5497Workaround.assistActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        return getString(R.string.title_order_sub);
    }

    @Override
    protected void findView() {
        // Looks up every view this screen uses. Only the consignee row and the confirm button get
        // click handling here; the check boxes get theirs in setListener.
        shopLL = (LinearLayout) findViewById(R.id.ll_shop);
        checkBoxes[0] = (CheckBox) findViewById(R.id.cb_unionpay_online);
        checkBoxes[1] = (CheckBox) findViewById(R.id.cb_alipay);
        sendBoxes[0]=(CheckBox)findViewById(R.id.cb_own);
        sendBoxes[1]=(CheckBox)findViewById(R.id.cb_send);
        consigneeLeftTV = (TextView) findViewById(R.id.tv_consignee_left);
        consigneeRightTV = (TextView) findViewById(R.id.tv_consignee_right);
        contactLeftTV = (TextView) findViewById(R.id.tv_contact_left);
        contactRightTV = (TextView) findViewById(R.id.tv_contact_right);
        addressLeftTV = (TextView) findViewById(R.id.tv_address_left);
        addressRightTV = (TextView) findViewById(R.id.tv_address_right);
        remarkET = (EditText) findViewById(R.id.et_remark_right);
        prepayTotalTV = (TextView) findViewById(R.id.tv_prepay_total_price);
        totalPriceTV = (TextView) findViewById(R.id.tv_total_price);
        payWayRightTV = (TextView) findViewById(R.id.tv_pay_way_right);
        sureBtn = (TextView) findViewById(R.id.btn_sure);
        consigneeRightTV.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Image options for the goods rows: RGB_565 bitmaps, a placeholder for empty or failed
        // URLs, disk cache only, and corners rounded by 3dp converted to pixels.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.border_bg_item_pos_group)
                .showImageOnFail(R.drawable.border_bg_item_pos_group)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer(xyz.belnenix.cloudposlib.util.Math.dip2px(context, 3f), 2)).build();
        imageLoader = ImageLoader.getInstance();
        // The intent must carry "key_from", because a missing value makes equals throw. Only
        // "details" selects the single-goods path; any other value reads the extra as a shopping
        // cart.
        String isFrom=getIntent().getStringExtra("key_from");
        StringBuffer sb = new StringBuffer();
        if(isFrom.equals("details")){
            // Single-goods path: one row is inflated by hand with the same layout that
            // addGoodsView uses for cart rows.
            GoodsDetailBean goodsDetailBean=(GoodsDetailBean)getIntent().getSerializableExtra("goodsBean");
            View view = View.inflate(context, R.layout.item_order_sub_goods, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            TextView goodsNameTV = (TextView) view.findViewById(R.id.tv_goods_name);
            TextView priceTV = (TextView) view.findViewById(R.id.tv_price_right);
            TextView prepayTV = (TextView) view.findViewById(R.id.tv_prepay_right);
            TextView countTV = (TextView) view.findViewById(R.id.tv_count);
            imageLoader.displayImage(goodsDetailBean.getListpic(),imageView,options);
            goodsNameTV.setText(goodsDetailBean.getGoodsname());
            double price;
            // The price status here is a String. When it is "1", the end price string is parsed as
            // the unit price; otherwise the regular goods price is used.
            if (goodsDetailBean.getPircestatus().equals("1")) {
                price = Double.parseDouble(goodsDetailBean.getEndprice());
            } else {
                price = goodsDetailBean.getGoodsprice();
            }
            priceTV.setText("￥" + PriceTool.getHumanityPrice(price));
            prepayTV.setText("￥" + PriceTool.getHumanityPrice(goodsDetailBean.getPrepay()));
            countTV.setText("x\t" + goodsDetailBean.getSellnum());
            shopLL.addView(view);
            prepayTotalTV.setText(Html.fromHtml("<font color=\"#636363\">预付金额合计: </font><font color=\"#FE5358\">￥" + PriceTool.getHumanityPrice(PriceTool.totalPrice(goodsDetailBean.getPrepay(), goodsDetailBean.getSellnum()))));
            totalPriceTV.setText(Html.fromHtml("<font color=\"#636363\">商品金额合计: </font><font color=\"#FE5358\">￥" + PriceTool.getHumanityPrice(PriceTool.totalPrice(price, goodsDetailBean.getSellnum()))));
            // Exactly one "id-sellnum," entry is added, so goods ends with a comma on both paths.
            sb.append(goodsDetailBean.getId() + "-" + goodsDetailBean.getSellnum());
            sb.append(",");
            shopname = goodsDetailBean.getShopinfo().shopname;
            address=goodsDetailBean.getShopinfo().address;
            shopid=goodsDetailBean.getShopid();
        }else{
            // Cart path: only items marked selected are shown, totalled and added to goods.
            ShoppingCarBean shoppingCarBean = (ShoppingCarBean) getIntent().getSerializableExtra("goodsBean");
            //添加
            addGoodsView(shoppingCarBean.getGoodlist());
            prepayTotalTV.setText(Html.fromHtml("<font color=\"#636363\">预付金额合计: </font><font color=\"#FE5358\">￥" + getPrepayTotalPrice(shoppingCarBean.getGoodlist())));
            totalPriceTV.setText(Html.fromHtml("<font color=\"#636363\">商品金额合计: </font><font color=\"#FE5358\">￥" + getTotalPrice(shoppingCarBean.getGoodlist())));
            for (ShoppingCarBean.GoodsBean goodsBean : shoppingCarBean.getGoodlist()) {
                if (goodsBean.isSelected()) {
                    sb.append(goodsBean.getGoodsid() + "-" + goodsBean.getGoodsnum());
                    sb.append(",");
                }
            }
            shopname = shoppingCarBean.getShopname();
            address=shoppingCarBean.getAddress();
            shopid=shoppingCarBean.getShopid();
            from_flag="1";
        }
        goods = sb.toString();
        // The prepaid total is read back from the label just set, not recomputed. Html.fromHtml
        // drops the tags, so the text is "预付金额合计: ￥12.50", the part after "￥" is parsed, and 12.50
        // * 100 gives 1250. The label must carry exactly one "￥" followed by a plain decimal, and
        // the result is rounded to the nearest cent.
        prepay = (int) Math.round(Double.parseDouble(prepayTotalTV.getText().toString().split("￥")[1]) * 100);
        // With nothing to prepay, a payment-way label is shown instead of the two payment boxes,
        // and getDeposit skips the payment-method check.
        if (prepay == 0) {
            payWayRightTV.setVisibility(View.VISIBLE);
        } else {
            checkBoxes[0].setVisibility(View.VISIBLE);
            checkBoxes[1].setVisibility(View.VISIBLE);
        }

        // Contact defaults to the stored login name. The address label shows the shop address read
        // above.
        UserSharePrefence1 userInfo = new UserSharePrefence1(context,IConstants.SP_USER_NEW);
        contactRightTV.setText(userInfo.getUserLoginName());
        addressRightTV.setText(address);
        contact = userInfo.getUserLoginName();

    }

    @Override
    protected void setListener() {
        // One listener instance is shared by each pair of boxes, so both boxes in a group update
        // the same chosen id.
        CheckedChangeListener cl = new CheckedChangeListener();
        checkBoxes[0].setOnCheckedChangeListener(cl);
        checkBoxes[1].setOnCheckedChangeListener(cl);

        CheckedSendChangeListener sendChangeListener = new CheckedSendChangeListener();
        sendBoxes[0].setOnCheckedChangeListener(sendChangeListener);
        sendBoxes[1].setOnCheckedChangeListener(sendChangeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both target screens return through REQ_EDIT. An existing address passes its id so
            // that screen can start from it.
            case R.id.tv_consignee_right://收货地址
                Intent intent=new Intent();
                if(addresBean==null){
                    intent.setClass(context, NewAddrrsActivity.class);
                    intent.putExtra("key_isfrom", "order");
                }else{
                    intent.setClass(context, AddresActivity.class);
                    intent.putExtra("key_id", addresBean.getId());
                    intent.putExtra("key_isfrom", "order");
                }
                startActivityForResult(intent, REQ_EDIT);
                break;
            case R.id.btn_sure://确定
                getDeposit();
                break;
        }
    }

    private void addGoodsView(List<ShoppingCarBean.GoodsBean> goodsBeans) {
        // Existing rows are cleared first, so calling this again does not duplicate rows. Only
        // selected items get a row.
        shopLL.removeAllViews();
        for (ShoppingCarBean.GoodsBean goodsBean : goodsBeans) {
            if (goodsBean.isSelected()) {
                View view = View.inflate(context, R.layout.item_order_sub_goods, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
                TextView goodsNameTV = (TextView) view.findViewById(R.id.tv_goods_name);
                TextView priceTV = (TextView) view.findViewById(R.id.tv_price_right);
                TextView prepayTV = (TextView) view.findViewById(R.id.tv_prepay_right);
                TextView countTV = (TextView) view.findViewById(R.id.tv_count);
                imageLoader.displayImage(goodsBean.getListpic(), imageView, options);
                goodsNameTV.setText(goodsBean.getGoodsname());
                double price;
                // Unlike the details path, the cart price status is numeric and the end price is
                // already a double. An empty prepay string counts as 0.
                if (goodsBean.getPircestatus() == 1) {
                    price = goodsBean.getEndprice();
                } else {
                    price = goodsBean.getGoodsprice();
                }
                priceTV.setText("￥" + PriceTool.getHumanityPrice(price));
                prepayTV.setText("￥" + PriceTool.getHumanityPrice(TextUtils.isEmpty(goodsBean.getPrepay()) ? 0 : Double.parseDouble(goodsBean.getPrepay())));
                countTV.setText("x\t" + goodsBean.getGoodsnum());
                shopLL.addView(view);
            }
        }
    }

    /**
     * Sums, over the selected items only, PriceTool.totalPrice of the chosen unit price and the
     * count, accumulated with PriceTool.add, and returns the sum formatted for display.
     */
    private String getTotalPrice(List<ShoppingCarBean.GoodsBean> goodsBeans) {
        double totalPrice = 0;
        for (int j = 0; j < goodsBeans.size(); j++) {
            ShoppingCarBean.GoodsBean goodsBean = goodsBeans.get(j);
            if (goodsBeans.get(j).isSelected()) {
                double price;
                if (goodsBean.getPircestatus() == 1) {
                    price = goodsBean.getEndprice();
                } else {
                    price = goodsBean.getGoodsprice();
                }
                totalPrice = PriceTool.add(totalPrice
                        , PriceTool.totalPrice(price, goodsBean.getGoodsnum()));
            }
        }
        return PriceTool.getHumanityPrice(totalPrice);
    }

    /**
     * Same loop as getTotalPrice but over each item's prepay, with an empty prepay string taken as
     * 0. initView later parses this formatted string back into prepay.
     */
    private String getPrepayTotalPrice(List<ShoppingCarBean.GoodsBean> goodsBeans) {
        double totalPrice = 0;
        for (int j = 0; j < goodsBeans.size(); j++) {
            ShoppingCarBean.GoodsBean goodsBean = goodsBeans.get(j);
            if (goodsBeans.get(j).isSelected()) {
                totalPrice = PriceTool.add(totalPrice
                        , PriceTool.totalPrice(TextUtils.isEmpty(goodsBean.getPrepay()) ? 0 : Double.parseDouble(goodsBean.getPrepay()), goodsBean.getGoodsnum()));
            }
        }
        return PriceTool.getHumanityPrice(totalPrice);
    }

    /**
     * Checks run before any request. A payment box must be chosen only when prepay is above zero,
     * and delivery needs at least one address. Each failed check shows a toast and returns without
     * showing progress.
     */
    private void getDeposit() {
        UserSharePrefence1 userInfo = new UserSharePrefence1(context,IConstants.SP_USER_NEW);
        String message;
        String platform="";
        if (prepay > 0) {
            if (checkBoxes[0].isChecked()) {
                platform = "upmppay";
            } else if (checkBoxes[1].isChecked()) {
                platform = "alipay";
            } else {
                EToast.show(context, "请选择支付方式! ");
                return;
            }
            message="支付中...";
        } else {
            message = "预定中...";
        }
        if(!isOwn){
            if(addresBeans.size()==0){
                EToast.show(context, "请选择配送地址! ");
                return;
            }
        }
        // The progress shown here is hidden as the first step of whichever onFinish runs.
        showProgress(message);
        Map<String,String> map=new HashMap<>();
        // goods must not be empty, because on an empty string length()-1 is -1 and substring
        // throws. For "12-2,15-1," this sends "12-2,15-1".
        map.put("goods",goods.substring(0,goods.length()-1));
        map.put("shopname",shopname);
       map.put("devicetype", "2");
       map.put("phone",userInfo.getUserLoginName());
        // Pickup sends a null consignee name, the login name and the shop address shown in
        // addressRightTV. Delivery sends the fields copied from the chosen address by showAddress.
        map.put("acceptname",isOwn?null:acceptname);
       map.put("contact",isOwn?userInfo.getUserLoginName():contact);
       map.put("address",isOwn?addressRightTV.getText().toString():address);
       map.put("remark",remarkET.getText().toString());
        map.put("shopid",shopid);
       map.put("zipcode",zipcode);
       map.put("transport", isOwn?"1":"2");
        map.put("from_flag", from_flag);
        // Paid orders go to PayOnline with the platform and the amount in cents, for example
        // "1250". Orders with nothing to prepay go to Payschedule_v1 as a reservation.
        if(prepay>0){
            map.put("platform",platform);
            map.put("prepay",prepay+"");
            new PosRequest(){
                @Override
                    public void onFinish(String s) {
                        hideProgress();
                        try {
                            Type type = new TypeToken<ResponseBean<PrePamentBean>>() {
                            }.getType();
                            ResponseBean<PrePamentBean> rBean = new Gson().fromJson(s, type);
                            // Which payment starts depends on the box checked when the response
                            // arrives. An empty url or tn starts nothing, and the progress is
                            // already hidden.
                            if ("0000".equals(rBean.getCode())) {//用于提交直接在线支付
                                mBean = rBean.getDetailInfo();
                                num=mBean.getNum();
                                if(checkBoxes[1].isChecked()){
                                    if(!TextUtils.isEmpty(mBean.getUrl())) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, WebActivity.class);//支付宝
                                        intent.putExtra("url", mBean.getUrl());
                                        intent.putExtra("name", "支付宝");
                                        startActivityForResult(intent, REQ_ALIPAY);
                                    }
                                }else if(checkBoxes[0].isChecked()){
                                    if(!TextUtils.isEmpty(mBean.getTn())) {
                                        String serverMode = "00";
                                        // serverMode is passed to the plugin as is. The plugin's
                                        // result comes back through the last branch of
                                        // onActivityResult as "pay_result".
                                        int ret = UPPayAssistEx.startPay(context, null, null, mBean.getTn(), serverMode);
                                        // -1: payment plugin is not installed
                                        if (ret == UPPayAssistEx.PLUGIN_NOT_INSTALLED) {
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
            }.post(Constant.BASE_HTTPS_URL,"PaySign","PayOnline",map);
        }else{
            new PosRequest() {
                @Override
                public void onFinish(String result) {
                    hideProgress();
                    try {
                        Type type = new TypeToken<ResponseBean<Map<String,String>>>() {
                        }.getType();
                        ResponseBean<Map<String,String>> bean = new Gson().fromJson(result, type);
                        // The reservation response carries a string map, and its "num" entry
                        // becomes the order number before the result screen opens.
                        if ("0000".equals(bean.getCode())) {
                            num=bean.getDetailInfo().get("num");
                            EToast.show(context, "预订成功");
                            moveToOrderResult();
                        } else {
                            EToast.show(context, bean.getMessage());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }.post(Constant.BASE_HTTPS_URL,"Signedorder", "Payschedule_v1", map);//预定
        }
    }

    /**
     * Opens the generic host activity with OrderResultFragment named by class, -1 for both
     * title-bar resources and the order number. It then returns RESULT_OK to the caller and closes
     * this screen.
     */
    private void moveToOrderResult() {
        Intent intent = new Intent(context, GeneralSubActivity.class);
        intent.putExtra("key_title", getString(R.string.title_order_result));
        intent.putExtra("key_class", OrderResultFragment.class.getName());
        intent.putExtra("key_left_resid", -1);
        intent.putExtra("key_right_resid", -1);
        intent.putExtra("num",num);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Loads the first page of up to 20 addresses and takes the first one as the default delivery
     * address. A "-1" code shows the server's message; any other failure code shows a generic one.
     */
    private void getData(){
        Map<String,String> mp=new HashMap<>();
        mp.put("pageindex", "1");
        mp.put("pagesize","20");
        showProgress("");
        new PosRequest(){
            @Override
            public void onFinish(String result) {
                hideProgress();
                try {
                    Type type = new TypeToken<ResponseBean<List<AddresBean>>>() {}.getType();
                    ResponseBean<List<AddresBean>> rBean = new Gson().fromJson(result, type);
                    if ("0000".equals(rBean.getCode())) {
                        if (rBean.getDetailInfo() != null) {
                            addresBeans.clear();
                            addresBeans.addAll(rBean.getDetailInfo());
                            if(addresBeans.size()>0){
                                addresBean=addresBeans.get(0);
                                showAddress();
                            }
                        }
                    } else {
                        String errMsg;
                        if (rBean.getCode().equals("-1")) {
                            errMsg = rBean.getMessage();
                        } else {
                            errMsg = "获取地址失败! ";
                        }
                        EToast.show(context, errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.post("UserChange","selAddresslist", mp);
    }
    private void showAddress(){
        contact=addresBean.getContact();
        // This overwrites address, which first held the shop address. Own pickup sends the shop
        // address that addressRightTV shows instead.
        address=addresBean.getAddress();
        acceptname=addresBean.getAcceptname();
        // The consignee row shows "name<tab>phone" on one line and the street address on the next.
        consigneeRightTV.setText(addresBean.getAcceptname()+"\t"+addresBean.getContact()+"\n"+addresBean.getAddress());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EDIT && resultCode == RESULT_OK) {//编辑收货地址
            // The returned "bean" replaces the whole list, so getDeposit's non-empty check passes
            // for delivery.
            addresBean=(AddresBean)data.getSerializableExtra("bean");
            addresBeans.clear();
            addresBeans.add(addresBean);
            showAddress();
        }else if(requestCode==REQ_ALIPAY&&resultCode==RESULT_OK){
            if (data != null) {//直接支付
                moveToOrderResult();
            } else {
                EToast.show(context, "支付取消! ");
            }
            setResult(RESULT_OK);
            finish();
        }else {//银联
            if (data == null) {
                return;
            }
            String str = data.getExtras().getString("pay_result");
            String msg = "";
            Log.i("hz","pay_result"+str);
            // "success" opens the result screen. "fail" and "cancel" get their own messages, and
            // any other value shows an empty message. Every outcome other than success closes the
            // screen with RESULT_OK.
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                EToast.show(context, msg);
                moveToOrderResult();
            }else{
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
     * Makes the payment boxes behave like a radio group. Unchecking the chosen box checks it
     * again, and checking another box records its id and sets each box to whether it is that one.
     * For example, with box A chosen, a tap on B records B, unchecks A and keeps B checked. A's
     * own callback then does nothing, because its id is not the recorded one and it is unchecked.
     */
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkBoxID == buttonView.getId()) {
                buttonView.setChecked(true);
            } else if (isChecked) {
                checkBoxID = buttonView.getId();
                for (int i = 0; i < checkBoxes.length; i++) {
                    checkBoxes[i].setChecked(buttonView.getId() == checkBoxes[i].getId());
                }
            }
        }
    }
    /**
     * Same single-choice logic as the payment boxes, and it also swaps the visible rows. Delivery
     * shows the consignee row and fetches addresses once while none is chosen; pickup shows the
     * contact and address rows.
     */
    private class CheckedSendChangeListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(sendBoxID == buttonView.getId()){
                buttonView.setChecked(true);
            }else if(isChecked){
                sendBoxID=buttonView.getId();
                if (sendBoxID == R.id.cb_send) {
                    consigneeLeftTV.setVisibility(View.VISIBLE);
                    consigneeRightTV.setVisibility(View.VISIBLE);
                    contactLeftTV.setVisibility(View.GONE);
                    contactRightTV.setVisibility(View.GONE);
                    addressLeftTV.setVisibility(View.GONE);
                    addressRightTV.setVisibility(View.GONE);
                    isOwn=false;
                    if(addresBean==null){
                        getData();
                    }
                }else{
                    isOwn=true;
                    consigneeLeftTV.setVisibility(View.GONE);
                    consigneeRightTV.setVisibility(View.GONE);
                    contactLeftTV.setVisibility(View.VISIBLE);
                    contactRightTV.setVisibility(View.VISIBLE);
                    addressLeftTV.setVisibility(View.VISIBLE);
                    addressRightTV.setVisibility(View.VISIBLE);
                }
                for(int i=0;i<sendBoxes.length;i++){
                    sendBoxes[i].setChecked(buttonView.getId()==sendBoxes[i].getId());
                }
            }
        }
    }
    /**
     * Page name reported to the analytics SDK. onResume and onPause send matching page start and
     * end events around the session calls.
     */
    private final String mName="G_SUBMMIT_VIEW";
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mName);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(context);
    }
}
