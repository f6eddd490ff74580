/*
 * Drives a password-reset form: the user enters a phone number, asks the server for a verification
 * code, then submits the code with a new password typed twice. Taps reach onClick, which routes to
 * applyCode or apply; each validates locally first and only then posts to the Members service. A
 * successful code request starts a countdown on the code button through the handler, which
 * re-posts itself once a second and keeps its state in the countdown field. A successful reset
 * closes the hosting activity.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.Validators;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.views.EToast;

public class ForgetPwdFragment extends BaseFragments implements View.OnClickListener {

    private TextView getCodeBT;
    private EditText phoneET;
    private EditText newPwdET, replayPwdET;
    private EditText codeET;
    /**
     * Seconds left before another code may be requested; reset to 90 when the countdown ends and
     * when the view is destroyed.
     */
    private int countdown = 90;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message shows the seconds left, blocks the button and schedules the next tick a
            // second later. Starting at 90, the ninetieth tick shows "1s" and leaves countdown at
            // 0, so the next tick restores the button and resets the field.
            if (countdown > 0) {
                getCodeBT.setText(String.valueOf(countdown) + "s");
                getCodeBT.setClickable(false);
                handler.sendEmptyMessageDelayed(0, 1000);
                countdown--;
            } else {
                countdown = 90;
                getCodeBT.setText("重新获取验证码");
                getCodeBT.setClickable(true);
            }
            return false;
        }
    });


    @Override
    public void onDestroyView() {
        // Dropping pending ticks stops the handler from touching the button of a destroyed view,
        // and resetting the count lets a new view start at 90.
        handler.removeCallbacksAndMessages(null);
        countdown = 90;
        super.onDestroyView();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_forget_pwd, container, false);
    }

    @Override
    protected void findView() {
        phoneET = (EditText) rootView.findViewById(R.id.et_phone);
        codeET = (EditText) rootView.findViewById(R.id.et_code);
        newPwdET = (EditText) rootView.findViewById(R.id.et_new_pwd);
        replayPwdET = (EditText) rootView.findViewById(R.id.et_replay_pwd);

        TextView submitBT = (TextView) rootView.findViewById(R.id.tv_submit);
        getCodeBT = (TextView) rootView.findViewById(R.id.tv_get_code);
        submitBT.setOnClickListener(this);
        getCodeBT.setOnClickListener(this);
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
        // Both buttons share this fragment as their listener, so dispatch is by view id.
        switch (view.getId()) {
            case R.id.tv_get_code:
                applyCode();
                break;
            case R.id.tv_submit:
                apply();
                break;
        }
    }


    private void applyCode() {
        String registName = phoneET.getText().toString().trim();
        if (!Validators.isCellphone(registName).isCorrect) {
            EToast.show(mContext, Validators.isCellphone(registName).wrongMessage);
        } else {
            showProgress("获取验证码中...");
            Map<String, String> map = new HashMap<>();
            map.put("phone", registName);
            map.put("type", "52");
            new PosRequest() {
                @Override
                public void onFinish(String result) {
                    // Progress is hidden before parsing so the dialog closes even if the response
                    // cannot be parsed; parse failures are only printed.
                    hideProgress();
                    try {
                        ResponseBean rBean = new Gson().fromJson(result, ResponseBean.class);
                        if ("0000".equals(rBean.getCode())) {
                            EToast.show(mContext, "验证码已发送");
                            // The countdown starts only when the response code is "0000"; any
                            // other code shows the server's message and leaves the button usable.
                            handler.sendEmptyMessage(0);
                        } else {
                            EToast.show(mContext, rBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.post("Members", "getCode", map);
        }
    }

    private void apply() {
        String newPwd = newPwdET.getText().toString().trim();
        String pwdConfirm = replayPwdET.getText().toString().trim();
        String registName = phoneET.getText().toString().trim();
        String validateCode = codeET.getText().toString().trim();

        // Checks run in order, and the first failure shows its message and stops. No request is
        // sent until every field passes, including the password rule checked by
        // Utils.isConformPwdP.
        if (!Validators.isCellphone(registName).isCorrect) {
            EToast.show(mContext, Validators.isCellphone(registName).wrongMessage);
        } else if (TextUtils.isEmpty(validateCode)) {
            EToast.show(mContext, "请输入验证码");
        } else if (TextUtils.isEmpty(newPwd)) {
            EToast.show(mContext, "请输入新密码");
        } else if (!Utils.isConformPwdP(newPwd)) {
            EToast.show(mContext, "请设置6-12位数字与字母组合密码");
        } else if (TextUtils.isEmpty(pwdConfirm)) {
            EToast.show(mContext, "请输入确认密码");
        } else if (!pwdConfirm.equals(newPwd)) {
            EToast.show(mContext, "新密码与确认密码填写不一致");
        } else {
            showProgress("");
            Map<String, String> map = new HashMap<>();
            map.put("user_pass", newPwd);
            map.put("repasswd", pwdConfirm);
            map.put("user_login_name", registName);
            map.put("code", validateCode);
            map.put("user_type", String.valueOf(5));
            new PosRequest() {
                @Override
                public void onFinish(String result) {
                    hideProgress();
                    try {
                        ResponseBean rBean = new Gson().fromJson(result, ResponseBean.class);
                        if ("0000".equals(rBean.getCode())) {
                            EToast.show(mContext, "修改成功");
                            // On success the whole hosting activity is finished, not just this
                            // fragment.
                            getActivity().finish();
                        } else {
                            EToast.show(mContext, rBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.post("Members", "forgetPass_v1", map);
        }

    }
}
