/*
 * Collects a recipient name, phone number and address for a goods reservation, then either hands
 * them to the prepayment screen or books the goods directly. Order details arrive as intent extras
 * read in findView. onClick validates the three inputs and branches on the prepay amount.
 * predestineGoods posts the order, and resolveData turns the server reply into a toast and either
 * closes the screen or marks the progress indicator as failed.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.utils;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

public class GoodsReserveActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_phone, et_detail;
    private Button bt_reserve;
    /**
     * Filled from intent extras in findView; any of them is null when the caller did not supply
     * it.
     */
    private String id, shopid,goods,goodsnum;
    /**
     * The default is replaced in findView by the "prepay" extra, which can be null; onClick then
     * treats null or empty as "0".
     */
    private String prepay = "100";
    /**
     * Used only when building the fallback goods string and never changed here, so a direct
     * reservation is for quantity 1.
     */
    private int buyNum=1;
    private String name, phone, detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_goods_reserye);
        ActAllManage.add(this.getClass().getName(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        return "商品预定";
    }

    @Override
    protected void findView() {
        prepay = getIntent().getStringExtra("prepay");
        id = getIntent().getStringExtra("id");
        shopid = getIntent().getStringExtra("shopid");
        goods = getIntent().getStringExtra("goods");
        goodsnum = getIntent().getStringExtra("goodsnum");
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_detail = (EditText) findViewById(R.id.et_detail);
        bt_reserve = (Button) findViewById(R.id.bt_reserve);
        bt_reserve.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order: name, then phone, then address. The first failure shows its
        // message and stops, so each tap shows at most one error, and the view id is inspected
        // only after all three pass.
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        detail = et_detail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            EToast.show(this, "姓名不能为空");
        } else {
            utils.VResult v2 = utils.isCellphone(phone);
            if (!v2.isCorrect) {
                Toast.makeText(context, v2.wrongMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(detail)) {
                EToast.show(this, "地址不能为空");
            } else {
                switch (v.getId()) {
                    case R.id.bt_reserve://预定
                        // Example: prepay "100" opens PrePaymentActivity with the typed details,
                        // while a missing or empty prepay becomes "0" and reserves directly with
                        // no payment step.
                        if (TextUtils.isEmpty(prepay)) {
                            prepay = "0";
                        }
                        if (Integer.valueOf(prepay) > 0) {
                            Intent intent = new Intent(this, PrePaymentActivity.class);
                            intent.putExtra("prepay", prepay);
                            intent.putExtra("id", id);
                            intent.putExtra("goodsnum",goodsnum);
                            intent.putExtra("name", name);
                            intent.putExtra("phone", phone);
                            intent.putExtra("detail", detail);
                            startActivity(intent);
                        } else {
                            predestineGoods();
                        }
                        break;
                }
            }
        }
    }

    private void predestineGoods() {
        // Final because the request callback hands it to resolveData, which closes it.
        final ZProgressHUD pHUD = new ZProgressHUD(context);
        pHUD.setMessage("预定中");
        pHUD.show();
        StringBuilder sb=new StringBuilder();
        // Fallback goods spec "id-buyNum-shopid": id "12", buyNum 1 and shopid "3" give "12-1-3".
        // It is used only when no goods extra was passed.
        sb.append(id).append("-").append(buyNum).append("-").append(shopid);

        Map<String, String> map = new HashMap<>();
        if(TextUtils.isEmpty(goods)){
            map.put("goods", sb.toString());
        }else{
            map.put("goods", goods);
        }

        // "phone" is the logged-in member's number from BaseApplication, while the number typed in
        // the form goes in "contact".
        map.put("phone", BaseApplication.getMember().getPhone());
        map.put("devicetype", "2");
        map.put("acceptname", name);
        map.put("contact", phone);
        map.put("address", detail);
        new PosRequest() {
            @Override
            public void onFinish(String result) {
                resolveData(result, pHUD, "预定成功");
            }
        }.post("Signedorder", "Payschedule", map);
    }

    /**
     * "0000" is the success code. On success the HUD closes, msg is shown and the activity
     * finishes. Any other code shows the server's message, and both that case and a JSON parse
     * error fall through to dismissWithFailure.
     */
    private void resolveData(String result, final ZProgressHUD pHUD, final String msg) {
        try {
            Type type = new TypeToken<ResponseBean>() {
            }.getType();
            ResponseBean bean = new Gson().fromJson(result, type);
            if ("0000".equals(bean.getCode())) {
                if (pHUD.isShowing()) {
                    pHUD.dismiss();
                    EToast.show(this, msg);
                    finish();
                }
                // Returning here skips the failure dismissal below, which the error-code and
                // parse-error paths share.
                return;
            } else {
                EToast.show(context, bean.getMessage());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (pHUD.isShowing()) {
            pHUD.dismissWithFailure();
        }
    }
}
