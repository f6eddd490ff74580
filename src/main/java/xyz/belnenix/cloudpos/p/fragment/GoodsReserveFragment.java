/*
 * Collects a recipient name, phone and address for booking one unit of a goods item, then posts
 * the booking. findView reads id, shopid and goodsnum from the arguments and wires the reserve
 * button. onClick checks the three fields in order and then calls predestineGoods. resolveData
 * turns the reply into either a success toast that closes the activity or a failure dismissal of
 * the HUD.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

/**
 * 预定
 */
public class GoodsReserveFragment extends BaseFragments implements View.OnClickListener {
    /**
     * The quantity sent in the goods string; nothing here changes it from 1.
     */
    private int buyNum = 1;
    private Button bt_reserve;
    private EditText et_detail;
    private EditText et_phone;
    private EditText et_name;
    private String name;
    private String phone;
    private String detail;
    private String shopid;
    private String goodsnum;
    private String id;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_goods_reserye, container, false);
    }

    @Override
    protected void findView() {
        // getArguments must be non-null here; the keys are read before the views are looked up.
        id = getArguments().getString("id");
        shopid = getArguments().getString("shopid");
        goodsnum = getArguments().getString("goodsnum");
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        et_detail = (EditText) rootView.findViewById(R.id.et_detail);
        bt_reserve = (Button) rootView.findViewById(R.id.bt_reserve);
        bt_reserve.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        // Validation runs before the view id is checked and stops at the first failure: an empty
        // name, then the phone per utils.isCellphone, then an empty address.
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        detail = et_detail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            EToast.show(mContext, "姓名不能为空");
        } else {
            // The phone check supplies its own error text in wrongMessage.
            utils.VResult v = utils.isCellphone(phone);
            if (!v.isCorrect) {
                Toast.makeText(mContext, v.wrongMessage, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(detail)) {
                EToast.show(mContext, "地址不能为空");
            } else {
                switch (view.getId()) {
                    case R.id.bt_reserve:
                        predestineGoods();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 立即预定
     */
    private void predestineGoods() {
        final ZProgressHUD pHUD = new ZProgressHUD(mContext);
        pHUD.setMessage("预定中");
        pHUD.show();
        final StringBuilder sb = new StringBuilder();
        // Builds id-buyNum-shopid; for example, id 12, one unit and shop 7 give "12-1-7".
        sb.append(id).append("-").append(buyNum).append("-").append(shopid);
        Map<String, String> map = new HashMap<>();
        map.put("goods", sb.toString());
        // phone carries the member's account phone, while contact carries the number typed into
        // the form.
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

    private void resolveData(String result, ZProgressHUD pHUD, String msg) {
        try {
            // The reply is parsed as a raw ResponseBean, since only its code and message are read.
            Type type = new TypeToken<ResponseBean>() {
            }.getType();
            ResponseBean bean = new Gson().fromJson(result, type);
            if ("0000".equals(bean.getCode())) {
                // On success, the activity is closed only while the HUD is still showing; in
                // either case the method returns before the failure path.
                if (pHUD.isShowing()) {
                    pHUD.dismiss();
                    EToast.show(mContext, msg);
                    getActivity().finish();
                }
                return;
            } else {
                // A non-success code shows the server's message and then falls through to the
                // failure dismissal below, as a parse error also does.
                EToast.show(mContext, bean.getMessage());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (pHUD.isShowing()) {
            pHUD.dismissWithFailure();
        }
    }
}
