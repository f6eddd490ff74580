/*
 * Shows one product's details fetched over HTTP and lets the user pick a quantity. On order, it
 * either hands the product straight to OrderProductInfoFragment or first asks a POS terminal over
 * TCP for its MAC, which it needs to build a transaction trace. onCreate reads the product ID and
 * the two preference stores; onCreateView inflates the views and calls showLoading, which runs
 * UnitProductPresistence, whose result returns through showLoaded into product. The TCP callbacks
 * only post numbered messages to handler, which sends the MAC query and then parses the reply on a
 * worker thread. Fields such as product, pos_trace, mac_address and posresultgetmac are shared
 * across onClick, the callbacks, the handler and that worker thread.
 */
package com.garvario.guangguang.fragment.shopunitproduct;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.pay.TCPSocketCallback;
import com.garvario.guangguang.fragment.my.pay.TCPSocketConnect;
import com.garvario.guangguang.fragment.my.setup.SetUpIpFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.ProductInfo;
import com.garvario.guangguang.util.DialogFactory;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单件产品详情（并且也是产品认证中心）
 */
public class UnitProductInfoFragment extends BaseFragment implements View.OnClickListener, TCPSocketCallback {
    /**
     * TYPE_MAC selects the request kind in sendRequest, while QUERYMAC is the value placed in the
     * "cmd" field of the JSON body.
     */
    private static final String TYPE_MAC = "QueryMac";
    private static final String QUERYMAC = "MACQUERY";
    /**
     * Static, so one flag is shared by every instance; when true, onCreateView pops the back stack
     * before inflating.
     */
    public static boolean isUnitBack = false;
    private View proview;
    private ImageView logo, back, tjdd;
    private Button add, sub;
    private TextView ts_num;
    private TextView istip;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Replaced by the parsed product in showLoaded; this same object is then filled with order
     * count, total and trace and passed to the order screen.
     */
    private ProductInfo product = new ProductInfo();
    /**
     * The shop_empty drawable stands in while loading, for an empty URI and on failure; RGB_565
     * decodes at two bytes per pixel.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shop_empty)          //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.shop_empty)  //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.shop_empty)       //设置图片加载/解码过程中错误时候显示的图片
            .resetViewBeforeLoading()  //设置图片在下载前是否重置，复位
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .build();//构建完成
    /**
     * 产品ID
     */
    private String productID;
    private TextView name;
    private TextView price;
    private TextView num;
    /**
     * Quantity mirrored in ts_num; the sub button keeps it at least 1.
     */
    private int count = 1;
    private UnitProductModule unitProductModule;
    private UnitProductAction unitProductAction;
    private UnitProductPresistence unitProductPresistence;

    /**
     * 系统内存参数的SharePrefence
     */
    private SharePrefenceUtil sp_pos;
    /**
     * 用户验证信息和账户信息SharePrefence
     */
    private SharePrefenceUtil sp_user;

    /**
     * Filled from sp_pos only on the POS branch of onClick, just before PosRequest, so JsonParse
     * sees the pos_trace read there.
     */
    private String mac_address;
    private String ip;
    private String pos_trace;
    /**
     * pos机正常交易流水号
     */
    private String normal_trace;
    /**
     * tcp连接后查询mac地址后，返回的参数值
     */
    private String posresultgetmac;
    /**
     * 设置和mac地址设置的Dialog
     */
    private Dialog dialog;
    /**
     * POS机tcp连接类
     */
    private TCPSocketConnect connect = null;
    /**
     * Message codes: 1 connected, 2 reply received, 3 disconnected, 4 connection closed, 5 MAC
     * lookup failed, 6 trace ready so open the order screen.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: // 连接POS机成功查询mac地址
                    Toast.makeText(UnitProductInfoFragment.this.getActivity(), "连接成功!", Toast.LENGTH_SHORT).show();
                    // For TYPE_MAC this yields {"cmd":"MACQUERY"}, 18 characters, so the header is
                    // TentoSixteen(18) = "0012".
                    String queryMacStr = sendRequest(TYPE_MAC); // 查询mac地址

                    int qmLength = queryMacStr.length();
                    String headqmMessage = TentoSixteen(qmLength);//十进制转换十六进制
                    byte[] head_byte = IConstants.hexStringToBytes(headqmMessage);
                    // Frame order is header, then JSON body, then CRLF; the header length counts
                    // only the body, not the trailing "\r\n".
                    connect.write(head_byte);
                    connect.writeBody(queryMacStr);
                    connect.writeBody("\r\n");

                    break;
                case 2: // 查询mac地址成功后的返回信息
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Runs on a separate thread and finishes by posting either 5 or 6 back here.
                    JsonParse(posresultgetmac);//解析mac查询结果
                    break;
                case 3: // 连接pos机失败，就直接取消连接
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(UnitProductInfoFragment.this.getActivity(), "pos连接失败，请检查网络连接,重新获取mac地址!", Toast.LENGTH_SHORT).show();

                    break;
                case 4:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.i("pay", "关闭连接");
                    break;
                //mac地址获取失败
                case 5:
                    // The failure toast is only shown while the fragment is still attached to an
                    // activity.
                    if (getActivity() != null)
                        Toast.makeText(UnitProductInfoFragment.this.getActivity(), "mac地址获取失败，请重新获取", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    OrderProductInfoFragment orderFragment = new OrderProductInfoFragment();
                    Bundle b1 = new Bundle();
                    b1.putSerializable("orderproduct", product);
                    orderFragment.setArguments(b1);
                    ft.replace(R.id.fragment, orderFragment);
                    ft.addToBackStack(null);
                    // commitAllowingStateLoss lets this commit go through even if the activity's
                    // state was already saved, since the message arrives after an asynchronous TCP
                    // round trip.
                    ft.commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle unitbundle = getArguments();
        // Requires arguments with "productID"; if getArguments returns null, this call throws a
        // NullPointerException.
        productID = unitbundle.getString("productID");
        sp_pos = new SharePrefenceUtil(getActivity(), IConstants.SP_POS);
        sp_user = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
        normal_trace = sp_pos.getNormalTrace(); // 获得pos机的正常流水号
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the flag is set, this screen removes itself from the back stack as soon as it is
        // recreated.
        if (isUnitBack) {
            FragmentManager m = getFragmentManager();
            m.popBackStack();
        }
        proview = inflater.inflate(R.layout.shop_unit_productintro, container, false);
        initViwe(proview);
        // Must follow initViwe, because the loaded result calls setValues, which writes into these
        // views.
        showLoading();
        return proview;
    }

    private void setValues() {
        if (product != null) {
            imageLoader.displayImage(product.getPicturePath(), logo, options);
            name.setText(product.getProductName());
            //产品金额的小数移位
            String price_float = String.valueOf(Float.parseFloat(product.getProductPrice()) / 100);
            price.setText("¥" + price_float + "元");
            num.setText("已售" + product.getExChange_Num() + "笔");
            ts_num.setText("" + count);
        }
    }

    private void initViwe(View view) {
        logo = (ImageView) view.findViewById(R.id.shop_unit_logo);
        back = (ImageView) view.findViewById(R.id.product_detail_back);
        tjdd = (ImageView) view.findViewById(R.id.im_product_tjdd);
        add = (Button) view.findViewById(R.id.btn_product_add);
        sub = (Button) view.findViewById(R.id.btn_product_sub);
        name = (TextView) view.findViewById(R.id.shop_unitdetail_name);
        price = (TextView) view.findViewById(R.id.shop_unitdetail_price);
        num = (TextView) view.findViewById(R.id.shop_unitdetail_exchangenum);
        ts_num = (TextView) view.findViewById(R.id.tv_goods_number_show);
        istip = (TextView) view.findViewById(R.id.tv_inavaliable);
        back.setOnClickListener(this);
        tjdd.setOnClickListener(this);
        add.setOnClickListener(this);
        sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_back:
                FragmentManager m = getFragmentManager();
                m.popBackStack();
                break;
            case R.id.btn_product_sub:
                // Decrements only from 2 upward, so pressing at 1 leaves the count at 1.
                if (count >= 2) {
                    count--;
                } else {
                    count = 1;
                }
                ts_num.setText("" + count);
                break;
            case R.id.btn_product_add:
                count++;
                ts_num.setText("" + count);
                break;
            case R.id.im_product_tjdd:

                if (product == null) {
                    break;
                }
                // When no stock remains, the order button is hidden and the unavailable tip is
                // shown instead of ordering.
                if (product.getRemain_Num().equals("0")) {
                    tjdd.setVisibility(View.GONE);
                    istip.setVisibility(View.VISIBLE);
                } else {
                    // Reads the quantity back from ts_num, which every add and sub click keeps
                    // equal to count. For example, price "1250" times 3 gives a total of "3750" in
                    // the same unit.
                    int result_num = Integer.parseInt(ts_num.getText().toString());
                    int unit_price = Integer.parseInt(product.getProductPrice());
                    int sum = unit_price * result_num;
                    product.setOrder_Num(result_num + "");
                    product.setProductTotalPrice(sum + "");

                    String type = sp_user.getVerifyType(); //账户身份判定
                    // Verify types "2" and "3" need a POS trace built from the terminal's MAC; any
                    // other type uses the normal trace plus one.
                    if (type.equals("2") || type.equals("3")) {
                        pos_trace = sp_pos.getPosTrace(); //获得pos机交易流水号
                        mac_address = sp_pos.getPosMac(); //获得mac地址
                        ip = sp_pos.getPosIP();  //获得ip地址
                        // With no stored MAC, the user first sets an IP if none is stored;
                        // otherwise a non-dismissable dialog blocks input while the MAC is queried
                        // over TCP.
                        if ((mac_address).equals("")) {
                            if (TextUtils.isEmpty(sp_pos.getPosIP())) {
                                SetUpIpFragment setUpIpFragment = new SetUpIpFragment();
                                FragmentTransaction ft6 = getFragmentManager().beginTransaction();
                                ft6.replace(R.id.fragment, setUpIpFragment);
                                ft6.addToBackStack(null);
                                ft6.commit();
                                // Leaves the switch without opening the order screen; the user
                                // returns here after configuring the IP.
                                break;
                            }
                            dialog = DialogFactory.creatRequestDialog(UnitProductInfoFragment.this.getActivity(), "正在获取mac地址,请耐心等待...");
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            PosRequest(); //pos机tcp/ip连接
                        } else {
                            // Takes everything from index 12 as the counter. For an 18-character
                            // trace ending "000041", the new trace is the MAC followed by
                            // "000042"; %06d pads but does not cut, so 999999 becomes "1000000".
                            String traceStr = pos_trace.substring(12); //获取流水号后6位
                            int lastSixnum = Integer.parseInt(traceStr); // 将字符串转化成int型
                            lastSixnum++; //流水号自增
                            //流水号后6位格式化输出
                            String tracelastSixNum = String.format("%06d", lastSixnum);
                            //将mac地址+流水号的后6位合成新的流水号
                            String trace = mac_address + tracelastSixNum;
                            product.setProductPosTrace(trace);
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            OrderProductInfoFragment orderFragment = new OrderProductInfoFragment();
                            Bundle b1 = new Bundle();
                            b1.putSerializable("orderproduct", product);
                            orderFragment.setArguments(b1);
                            ft.replace(R.id.fragment, orderFragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    } else {
                        // The normal trace is incremented as a plain number with no padding, for
                        // example "41" becomes "42".
                        int countNum = Integer.parseInt(sp_pos.getNormalTrace()) + 1; //获得pos的流水号
                        product.setProductPosTrace(countNum + "");
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        OrderProductInfoFragment orderFragment = new OrderProductInfoFragment();
                        Bundle b1 = new Bundle();
                        b1.putSerializable("orderproduct", product);
                        orderFragment.setArguments(b1);
                        ft.replace(R.id.fragment, orderFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
                break;
        }
    }

    /**
     * Pos 机TCP/IP连接
     */
    private void PosRequest() {
        // This fragment is the callback target; the connection runs on its own thread and reports
        // back through tcp_connected, tcp_receive, tcp_disconnect and tcp_closeconnect.
        connect = new TCPSocketConnect(this);
        connect.setAddress(ip, IConstants.POS_PORT);
        new Thread(connect).start();
    }

    @Override
    public void findView() {

    }

    @Override
    public void setOnClick() {

    }

    @Override
    public void showLoading() {
        // Shows the inherited loading dialog, then wires the action (which carries productID), the
        // module and the task before executing it.
        if (dataLoadDialog != null && !dataLoadDialog.isShowing()) {
            dataLoadDialog.show();
        }
        unitProductAction = new UnitProductAction(productID);
        unitProductModule = new UnitProductModule();
        unitProductPresistence = new UnitProductPresistence(UnitProductInfoFragment.this);
        ((ManagerActivity) getActivity()).addCurrentTask(unitProductPresistence);
        unitProductPresistence.setActitons(unitProductAction);
        unitProductPresistence.setModule(unitProductModule);
        unitProductPresistence.execute();
        // Cancelling the loading dialog cancels the request and closes the whole activity, not
        // just this screen.
        dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (unitProductPresistence != null) {
                    unitProductPresistence.cancel(true);
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> map) {
        if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
            dataLoadDialog.dismiss();
        }
        // Only when the result map holds key "0" is the parsed product taken; otherwise product
        // and the views keep their earlier contents. The parsed product may be null, which
        // setValues and onClick both check.
        if (map.containsKey("0")) {
            product = unitProductModule.info;
            setValues();
        }
    }

    @Override
    public void showClick(HashMap<String, AbsModule> map) {

    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> map) {

    }

    @Override
    public void tcp_connected() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void tcp_receive(String result) {
        try {
            // Stored in a field so that handler case 2 can pass it to JsonParse.
            posresultgetmac = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(2);
    }

    @Override
    public void tcp_disconnect() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void tcp_closeconnect() {
        handler.sendEmptyMessage(4);
    }

    /**
     * 十转十六进制函数
     *
     * @param qm_Length 所有数据的流长度
     * @return 返回十六进制字符串
     */
    protected String TentoSixteen(int qm_Length) {
        // Pads the hex length to four digits: 18 becomes "12" and then "0012"; zero or negative
        // gives "0000"; values above 0xFFFF keep all their digits, so 65536 gives "10000".
        String rst_result = "";
        if (qm_Length > 0) {
            rst_result = Integer.toHexString(qm_Length);
            int len = rst_result.length();
            while (len < 4) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(rst_result);//左(前)补齐0
                rst_result = sb.toString();
                len = rst_result.length();
            }
        } else {
            rst_result = "0000";
        }
        return rst_result;
    }

    /**
     * 查询mac解析
     *
     * @param resultShow2 查询返回结果
     */
    protected void JsonParse(String resultShow2) {
        // Runs off the handler's thread and reports back only by posting 5 (failure) or 6 (trace
        // ready).
        new Thread() {
            public void run() {
                try {
                    // Any characters before the first '{' are dropped, and a reply with no '{'
                    // counts as a failed lookup.
                    int pos = resultShow2.indexOf("{");
                    if (pos < 0) {
                        handler.sendEmptyMessage(5);
                        return;
                    }
                    String finalResult = resultShow2.substring(pos);
                    JSONObject newObj = new JSONObject(finalResult);

                    String rescode = newObj.getString("rescode");
                    // Only rescode "00" counts as success; the MAC is saved to sp_pos first so the
                    // next order skips the TCP query, then the trace is built the same way as in
                    // onClick.
                    if (rescode.equals("00")) {
                        sp_pos.setPosMac(newObj.getString("mac"));
                        mac_address = sp_pos.getPosMac();
                        //根据mac地址+交易流水号产生最新的流水号
                        String traceStr = pos_trace.substring(12); //获取流水号后6位
                        int lastSixnum = Integer.parseInt(traceStr); // 将字符串转化成int型
                        lastSixnum++; //流水号自增
                        //流水号后6位格式化输出
                        String tracelastSixNum = String.format("%06d", lastSixnum);
                        //将mac地址+流水号的后6位合成新的流水号
                        String trace = mac_address + tracelastSixNum;
                        product.setProductPosTrace(trace);
                        handler.sendEmptyMessage(6);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(5);

                }
            }
        }.start();
    }

    /**
     * 创建查询mac请求消息
     */
    protected String sendRequest(String type) {
        String retMessage = new String();
        // Any other type returns an empty string, which would give a "0000" header.
        if (type.equals(TYPE_MAC)) {
            StringBuffer mainBody = CreateMacRequest(QUERYMAC); //创建查询mac的消息体
            retMessage = mainBody.toString();
        }
        return retMessage;
    }

    /**
     * 创建查询mac地址的消息
     */
    private StringBuffer CreateMacRequest(String cmdStr) {


        // Inserts cmdStr without escaping, so the result is {"cmd":"MACQUERY"} for the MAC query.
        StringBuffer sbuff = new StringBuffer();
        sbuff.append("{\"cmd\":\"");
        sbuff.append(cmdStr);
        sbuff.append("\"}");
        return sbuff;
    }
}
