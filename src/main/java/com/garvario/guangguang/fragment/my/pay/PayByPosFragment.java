/*
 * Drives a card payment on a POS terminal over TCP. The user enters the terminal's IPv4 address,
 * and a valid address opens a TCPSocketConnect on a background thread. Each socket callback only
 * posts a numeric code to handler, which runs the steps in order: on connect it writes a hex
 * length header, the JSON pay request and a CRLF; on a reply it parses the JSON off the UI thread
 * and posts code 5 for failure or 6 for success. On success it reports the payment back through a
 * PayPosBackPresistence task and sets static back flags that PayFragment and the product fragments
 * read. All order data comes from the shared IConstants.ProductStatic.
 */
package com.garvario.guangguang.fragment.my.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.shopunitproduct.OrderProductInfoFragment;
import com.garvario.guangguang.fragment.shopunitproduct.UnitProductInfoFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.ProductInfo;
import com.garvario.guangguang.util.DialogFactory;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POS机支付(Fragment)
 * 
 * @ClassName PayByPosFragment
 */
public class PayByPosFragment extends BaseFragment implements View.OnClickListener,TCPSocketCallback{
    private static final String TAG = "PayByPosFragment";
    private final static int TYPE_PAY = 1;
    private final static int TYPE_QUERY = 2;
    private Button back;
    private EditText ed_ip;
    private EditText ed_show;
    private ImageView im_commit;
    private View view;
    private Dialog dialog;
    private String amt;//交易金额，以分为单位
    private String trace;//交易流水号
    private String oldTrace;//消费交易时返回的流水号
    private String resultShow;
    private String pos_ip;
    private SharePrefenceUtil sp;
    private String message;
    private String objectMessage;
    private PayPosBackAction payPosBackAction;
    private PayPosBackModule payPosBackModule;
    private PayPosBackPresistence payPosBackPresistence;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved address from the SP_POS preferences fills the input. It is written back only
        // after a connection succeeds (handler code 1), so an address that never connected is not
        // remembered.
        sp = new SharePrefenceUtil(getActivity(), IConstants.SP_POS);
        pos_ip = sp.getPosIP();
       
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pos_zf, container, false);

        findViews(view);
        
        return view;
    }
    
    private void findViews(View view) {
        ed_ip = (EditText) view.findViewById(R.id.ed_pos_ip);
        ed_show = (EditText) view.findViewById(R.id.ed_pos_result);
        // An empty saved address shows the input hint instead of text.
        if(TextUtils.isEmpty(pos_ip)){
            ed_ip.setHint(getResources().getString(R.string.input_ip));
        }else{
            ed_ip.setText(pos_ip);
        }
        ed_ip.setText(pos_ip);
        im_commit = (ImageView) view.findViewById(R.id.im_pos_zf);
        back = (Button) view.findViewById(R.id.ed_pos_back);
        im_commit.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_pos_back:
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
                break;
            case R.id.im_pos_zf:
                if(isIPAvilidate()){
                    // The waiting dialog stays up until handler gets a reply (code 2) or a
                    // connection failure (code 3). Touching outside the dialog cannot close it.
                    dialog = DialogFactory.creatRequestDialog(getActivity(), "正在连接通信,请耐心等待...");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // PosRequest reads the address from IConstants.POS_ADDRESS, so it must be
                    // stored before the call.
                    IConstants.POS_ADDRESS = ed_ip.getText().toString().trim();
                    PosRequest();
                }
                break;
        }

    }

    //判断IP是否为空及格式是否正确
    private boolean isIPAvilidate() {
        boolean ipValid = false;
        String ip = ed_ip.getText().toString().trim();
        if (TextUtils.isEmpty(ip)) {
            ed_ip.setFocusable(true);
            ed_ip.setFocusableInTouchMode(true);
            ed_ip.requestFocus();
            Toast.makeText(getActivity(), "POS机IP地址不能为空...", Toast.LENGTH_SHORT).show();
        } else {
            if(!ipCheck(ip)){
                ed_ip.setFocusable(true);
                ed_ip.setFocusableInTouchMode(true);
                ed_ip.requestFocus();
                Toast.makeText(getActivity(), "输入的IP地址格式不正确,请重新输入", Toast.LENGTH_SHORT).show();
            }else{
                ipValid = true;
            }
        }

        return ipValid;
    }

    public boolean ipCheck(String text) {
        // 定义正则表达式
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        // 判断ip地址是否与正则表达式匹配
        if (text.matches(regex)) {
            // 返回判断信息
            return true;
        } else {
            // 返回判断信息
            return false;
        }
    }
    
    /**
     * Builds a new connection on every pay press and runs it on its own thread. Its results come
     * back through tcp_connected, tcp_receive, tcp_disconnect and tcp_closeconnect; the port comes
     * from IConstants.POS_PORT.
     */
    private void PosRequest(){
        connect = new TCPSocketConnect(this);
        connect.setAddress(IConstants.POS_ADDRESS, IConstants.POS_PORT);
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
        
    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> map) {
        
    }

    @Override
    public void showClick(HashMap<String, AbsModule> map) {
        
    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> map) {
        
    }
    private TCPSocketConnect connect = null;
    private int selectPos = 0;
   
    /**
     * Message codes: 1 connected, 2 reply received, 3 connection failed, 4 connection closed, 5
     * payment failed, 6 payment succeeded. The Handler is built with no looper argument, so it
     * handles messages on the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://连接成功
                    sp.setPosIP(IConstants.POS_ADDRESS);
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(), "连接成功!", Toast.LENGTH_SHORT).show();
                    }
                    String bodyStr = sendRequest(TYPE_PAY);
                    
                    // The header holds the body length in GBK bytes, not characters, and leaves
                    // out the trailing CRLF. If GBK is unsupported, the length stays 0 and the
                    // header becomes "0000".
                    int qmLength = 0;
                    try {
                        qmLength = bodyStr.getBytes("gbk").length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    
                    // For a 300-byte body, TentoSixteen gives "012c", and hexStringToBytes turns
                    // that into the bytes written ahead of the body.
                    String headqmMessage = TentoSixteen(qmLength);
                    byte[] head_byte = IConstants.hexStringToBytes(headqmMessage);
                    connect.write(head_byte);//写入头
                    connect.writeBody(bodyStr);//写入交易请求包
                    connect.writeBody("\r\n");//回车换行符
                    break;
                case 2://成功收到返回
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                  // resultShow was set by tcp_receive just before it posted this code. Another
                  // reply that arrives before this line runs replaces it.
                  JsonParse(resultShow);

                    break;
                case 3://连接失败
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(), "pos连接失败，请检查网络连接,重新支付!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    Log.i("pay", "关闭连接");
                    break;
                case 5:
                    // A failed payment clears the three static back flags so the payment screens
                    // stay on the back stack. The dialog button only closes the dialog, so the
                    // user can pay again.
                    PayFragment.isBack = false;
                    OrderProductInfoFragment.isOrderBack = false;
                    UnitProductInfoFragment.isUnitBack = false;
                    if(getActivity()!=null){
                        dialog = DialogFactory.creatRequestDialog(getActivity(), "支付失败，请重新支付");
                        dialog.setCanceledOnTouchOutside(false);
                        DialogFactory.setBtnVisable(View.VISIBLE);
                        DialogFactory.setBtnMessage("重新支付");
                        DialogFactory.setClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                case 6://支付成功给服务器发送数据
                    if(getActivity()!=null){
                        dialog = DialogFactory.creatRequestDialog(getActivity(), "支付成功，请收好交易凭条");
                        dialog.setCanceledOnTouchOutside(false);
                        DialogFactory.setBtnVisable(View.VISIBLE);
                        DialogFactory.setBtnMessage("继续购物");
                        DialogFactory.setClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The flags are set before popping, so PayFragment pops itself
                                // when it builds its view again.
                                PayFragment.isBack = true;
                                OrderProductInfoFragment.isOrderBack = true;
                                UnitProductInfoFragment.isUnitBack = true;
                                getFragmentManager().popBackStack();
                            }
                        });
                        dialog.show();
                    }
                    
                    
                    // The report to the server is sent even if the fragment is detached; the task
                    // is registered with ManagerActivity only when an activity is attached. The
                    // action and the module must be set before execute.
                    String id = IConstants.ProductStatic.getProductID();
                    String num = IConstants.ProductStatic.getOrder_Num();
                    String totalPrice = IConstants.ProductStatic.getProductTotalPrice();
                    String trace = IConstants.ProductStatic.getProductPosTrace();
                    payPosBackAction = new PayPosBackAction(id,num,totalPrice,trace);
                    payPosBackModule = new PayPosBackModule();
                    //添加普通任务
                    payPosBackPresistence = new PayPosBackPresistence(PayByPosFragment.this);
                    if(getActivity()!=null){
                        ((ManagerActivity)(getActivity())).addCurrentTask(payPosBackPresistence);
                    }
                    payPosBackPresistence.setActitons(payPosBackAction);
                    payPosBackPresistence.setModule(payPosBackModule);
                    payPosBackPresistence.execute();
                    break;
                default:
                    break;
            }
        };
    };
    
   
    /**
     * Builds the request body from IConstants.ProductStatic. The total price must be an integer
     * string, in cents as the amt field says, or parseInt throws NumberFormatException. The pay
     * branch wraps the single shared product in a list, and the query branch sends an empty
     * original trace.
     */
    protected String sendRequest(int type) {
        String mainBody;
        //支付请求，否则为查询请求
        if(type ==TYPE_PAY){
            int totalPrice = Integer.parseInt(IConstants.ProductStatic.getProductTotalPrice());
            String amt = String.valueOf(totalPrice);
            String trace = IConstants.ProductStatic.getProductPosTrace();
            ArrayList<ProductInfo> proList = new ArrayList<ProductInfo>();
            proList.add(IConstants.ProductStatic);
            mainBody = CreatePayRequest("PAY", amt, trace, proList);
        }else{
            int totalPrice = Integer.parseInt(IConstants.ProductStatic.getProductTotalPrice());
            String amt = String.valueOf(totalPrice);
            String trace = IConstants.ProductStatic.getProductPosTrace();
            String oldTrace ="";//消费交易时返回的流水号
            mainBody = CreateQueryRequest("QUERY",amt,trace,oldTrace);
        }
        return mainBody;
    }
    /**
     * Parses on a new thread and reports only by posting code 6 when "rescode" is "00", or code 5
     * otherwise. Text before the first "{" is dropped, so a reply like xx{"rescode":"00"}
     * succeeds. A reply with no "{", invalid JSON or no "rescode" field counts as a failure.
     */
    protected void JsonParse(final String resultShow2) {
        new Thread() {
            @Override
            public void run() {
                try {
                    int pos = resultShow2.indexOf("{");
                    if (pos < 0) {
                        handler.sendEmptyMessage(5);//返回内容不是JSON，按失败处理
                        return;
                    }
                    String finalResult = resultShow2.substring(pos);
                    JSONObject jsonObject = new JSONObject(finalResult);
                    String rescode = jsonObject.getString("rescode");
                    if (!rescode.equals("00")) {
                            handler.sendEmptyMessage(5);//失败提醒可重新支付
                    } else {
                            handler.sendEmptyMessage(6);//成功，正常退出！
                    }

                } catch (JSONException e) {
                    handler.sendEmptyMessage(5);//失败提醒可重新支付
                }

            }
        }.start();
    }
    
    /**
     * Returns lower-case hex, left-padded with zeros to at least four digits: 26 gives "001a", and
     * zero or a negative number gives "0000". The loop only pads, so values above 65535 give five
     * or more digits.
     */
    protected String TentoSixteen(int queryLength) {
        String s;
        if (queryLength > 0) {
            s = Integer.toHexString(queryLength);
            for (int length = s.length(); length < 4; length = s.length()) {
                StringBuffer perZero = new StringBuffer();
                perZero.append("0").append(s);
                s = perZero.toString();
            }
        } else {
            s = "0000";
        }
        return s;
    }
    /**
     * Builds the JSON pay command. The detail field is the item count, then "|", then for each
     * item "name,id,count,unitPrice,total," and a "|", with cent amounts divided by 100 to two
     * decimals. For example, price "1250" with count "2" gives "name,id,2,12.50,25.00,|". An empty
     * list leaves detail empty.
     */
    private String CreatePayRequest(String type, String amt, String trace,ArrayList<ProductInfo> proList) {
        int productAmount = proList.size();
        
        StringBuffer prosb = new StringBuffer();
        if( productAmount > 0 ){
            prosb.append(productAmount).append("|");
            for (int i = 0; i < productAmount; i++) {
                ProductInfo info = proList.get(i);
                String productName = info.getProductName();
                String productId = info.getProductID();
                String productUnitPrice = info.getProductPrice();
                String productNum = info.getOrder_Num();
                
                // The unit price and the count must be integer strings, or parseInt throws. The
                // line total is multiplied in int cents before any float division.
                String ProductTotalPrice = String.valueOf( (Integer.parseInt(productUnitPrice)*Integer.parseInt(productNum)));
                
                float unitPrice= Float.parseFloat(productUnitPrice)/100;
                float totalPrice= Float.parseFloat(ProductTotalPrice)/100;
                //格式化成保留两位小数的金额
                DecimalFormat decimalFormat=new DecimalFormat(".00");
                String unitPriceStr=decimalFormat.format(unitPrice);
                String totalPriceStr=decimalFormat.format(totalPrice);
                
                prosb.append(productName).append(",").append(productId).append(",").append(productNum).append(",")
                .append(unitPriceStr).append(",").append(totalPriceStr).append(",|");
                
            }
        }
        
        StringBuffer sbuff = new StringBuffer();
        sbuff.append("{\"cmd\":\"");
        sbuff.append(type).append("\",\"amt\":\"").append(amt).append("\",\"trace\":\"").append(trace).append(
                "\",\"detail\":\"").append(prosb);
        sbuff.append("\"}");
        return sbuff.toString();
    }
    
    /**
     * Joins the four values as quoted strings inside braces with no field names, for example
     * {"QUERY","100","T1",""}.
     */
    private String CreateQueryRequest(String type,String amt,String trace,String oldtrace){
        StringBuffer sbuff = new StringBuffer();
        sbuff.append("{\"");
        sbuff.append(type).append("\",\"").append(amt).append("\",\"").append(trace).append(
                "\",\"").append(oldtrace);
        sbuff.append("\"}");
        return sbuff.toString();
    }

    @Override
    public void tcp_connected() {
        // The callbacks only post their code, so all UI work happens inside handler.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void tcp_receive(String result) {
        try {
            // The reply is kept in a field because handler case 2 reads it from there, not from
            // the message.
            resultShow = result;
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
     * Result callback of the pay-back task. It logs payPosBackModule.message under TAG whatever
     * keys map holds.
     */
    public void showPosBackLoaded(HashMap<String, AbsModule> map){
        if (map.containsKey("0")) {
            Log.i(TAG,payPosBackModule.message);
        }else{
            Log.i(TAG,payPosBackModule.message);
        }
    }
}
