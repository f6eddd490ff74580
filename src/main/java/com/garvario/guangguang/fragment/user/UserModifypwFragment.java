/*
 * Lets the user change their login password. findViews masks the three input fields, reads the
 * user id and token from UserSharePrefence and builds the progress dialog. onClick sends the back
 * button to the back stack, and the finish button to CheckPwd and then shwoLoading. shwoLoading
 * shows the dialog, then builds the action, module and presenter, registers the presenter with the
 * host ManagerActivity and starts it. The presenter returns the result map through showLoaded,
 * which dismisses the dialog, shows a toast and, on "Success", pops this fragment. Nothing is
 * written to local preferences here.
 */
package com.garvario.guangguang.fragment.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.HashMap;

/**修改用户登录密码**/
public class UserModifypwFragment extends BaseFragment implements View.OnClickListener {
    private EditText inputold, inputpw, reinputpw;
    private Button back, finish;
    private UserModifyPwdAction actions;
    private UserModifyPwdModule module;
    private UserModifyPwdPresenter presenter;
    private String userID, userToken;
    private UserModifyPwdModule.ModifyUserPW user;
    private View view;
    private ProgressDialog modifyPwdLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_success_modifypwd, container, false);
        findViews();
        return view;
    }

    /**
     * 获取控件
     **/
    private void findViews() {
        back = (Button) view.findViewById(R.id.user_modifypwd_back);
        finish = (Button) view.findViewById(R.id.btn_modifyfinish);
        inputold = (EditText) view.findViewById(R.id.ed_inputold);
        reinputpw = (EditText) view.findViewById(R.id.ed_reinputpw);
        inputpw = (EditText) view.findViewById(R.id.ed_inputnewpw);
        // PasswordTransformationMethod shows typed characters as dots in all three fields.
        inputold.setTransformationMethod(PasswordTransformationMethod.getInstance());
        reinputpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        inputpw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        back.setOnClickListener(this);
        finish.setOnClickListener(this);
        UserSharePrefence sp = new UserSharePrefence(getActivity(), IConstants.SP_USER);
        userID = sp.getUserID();
        userToken = sp.getUserLoginToken();
        modifyPwdLoading = new ProgressDialog(getActivity());
        modifyPwdLoading.setMessage("正在修改密码,请耐心等待...");
        modifyPwdLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        modifyPwdLoading.setCancelable(true);
        modifyPwdLoading.setCanceledOnTouchOutside(false);
        // This listener is never replaced, so cancelling the dialog, even during a request,
        // finishes the whole host activity and leaves the presenter running.
        modifyPwdLoading
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this one listener, so dispatch goes by view id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.user_modifypwd_back:
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
                break;
            case R.id.btn_modifyfinish:
                if (CheckPwd()) {
                    shwoLoading();
                }
                break;

            default:
                break;
        }
    }

    private void shwoLoading() {
        // The dialog is shown before the task is built and started, unlike the nickname screen, so
        // it is visible for the whole request.
        modifyPwdLoading.show();
        // Only the old and new passwords are sent; the confirmation field is used just for the
        // match check in CheckPwd.
        actions = new UserModifyPwdAction(userID, userToken, inputold.getText().toString().trim(), inputpw.getText().toString().trim());
        module = new UserModifyPwdModule(getActivity());
        presenter = new UserModifyPwdPresenter(this);
        ((ManagerActivity) getActivity()).addCurrentTask(presenter);
        presenter.setActitons(actions);
        presenter.setModule(module);
        presenter.execute();
    }

    /**
     * 验证用户修改的密码是否正确
     **/
    private boolean CheckPwd() {
        // Checks run in order and stop at the first failure, so only one toast appears and focus
        // moves to the first empty field. Example: old "a", new "b", confirm "" stops at the
        // confirm check; old "a", new "b", confirm "c" passes all three empty checks and fails the
        // match.
        boolean valid = false;
        if (inputold.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入旧密码...", Toast.LENGTH_SHORT).show();
            inputold.setFocusable(true);
            inputold.setFocusableInTouchMode(true);
            inputold.requestFocus();
        } else if (inputpw.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入新密码...", Toast.LENGTH_SHORT).show();
            inputpw.setFocusable(true);
            inputpw.setFocusableInTouchMode(true);
            inputpw.requestFocus();
        } else if (reinputpw.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入确认密码...", Toast.LENGTH_SHORT).show();
            reinputpw.setFocusable(true);
            reinputpw.setFocusableInTouchMode(true);
            reinputpw.requestFocus();
        } else if (!inputpw.getText().toString().trim().equals(reinputpw.getText().toString().trim())) {
            Toast.makeText(getActivity(), "两次输入的密码不同，请检查...", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void showLoaded(HashMap<String, AbsModule> msg) {
        if (modifyPwdLoading != null && modifyPwdLoading.isShowing()) {
            modifyPwdLoading.dismiss();
        }
        // Key "0" holds the parsed module on success; any other shape goes to showErrorTip from
        // BaseFragment.
        if (msg.containsKey("0")) {
            user = ((UserModifyPwdModule) msg.get("0")).user;
            // Status must equal "Success" exactly; any other value shows the server's message
            // instead.
            if (user!=null&&user.getStatus().equals("Success")) {
                Toast.makeText(getActivity(), "密码修改成功...", Toast.LENGTH_SHORT).show();
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
            } else {
                Toast.makeText(getActivity(), user.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            showErrorTip(msg);
        }
    }

    @Override
    public void showClick(HashMap<String, AbsModule> map) {
    }

    @Override
    public void showLoadMore(HashMap<String, AbsModule> map) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void findView() {

    }

    @Override
    public void setOnClick() {

    }
}
