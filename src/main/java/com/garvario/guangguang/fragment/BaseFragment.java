/*
 * Base for the app's fragments: onCreate prepares a spinner ProgressDialog and a RefreshFragment
 * that subclasses show or swap in, and subclasses supply the find-view, click and loading hooks.
 * The helpers read server errors from an ErrorModule stored under key "1", replace the
 * R.id.fragment container with the refresh page or a login page, prompt for login, and show a
 * ZProgressHUD. onDestroy dismisses both the dialog and the HUD so neither outlives the fragment.
 */
package com.garvario.guangguang.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserLoginFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ErrorModule;

import java.util.HashMap;

import dalnorio.android.jewels.Jewels;

import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

/**
 * 基础的Fragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate, so it is null before onCreate runs; moveToLogin builds
     * its intent from it.
     */
    protected Context mContext;
    
    /** 数据加载进度框 */
    public ProgressDialog dataLoadDialog;
    
    /** 刷新的Fragment */
    public RefreshFragment refreshFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        refreshFragment = new RefreshFragment();
        
        // Built once per fragment instance; subclasses show and dismiss this same dialog. Back
        // cancels it, so a subclass can attach a cancel listener, but a touch outside does not.
        dataLoadDialog = new ProgressDialog(getActivity());
        dataLoadDialog.setMessage("读取中,请耐心等待...");
        dataLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dataLoadDialog.setCancelable(true);
        dataLoadDialog.setCanceledOnTouchOutside(false);
    }

    /** 查找View */
    public abstract void findView();
    

    /** 设置点击 */
    public abstract void setOnClick();
    
    /** 加载显示 */
    public abstract void showLoading();
    
    /** 加载完成 */
    public abstract void showLoaded(HashMap<String,AbsModule> hashMap);
    
    /** 点击显示 */
    public abstract void showClick(HashMap<String,AbsModule> hashMap);
    
    /** 加载更多显示 */
    public abstract void showLoadMore(HashMap<String,AbsModule> hashMap);
    
    /**
     * 服务器错误提示
     */
    public void showErrorTip(HashMap<String, AbsModule> hashMap) {
        // The map must hold an ErrorModule under key "1"; if that entry is missing, reading
        // errorMessage throws a NullPointerException.
        if (getActivity() != null) {
            Toast.makeText(getActivity(),
                    ((ErrorModule) hashMap.get("1")).errorMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * 刷新
     */
    public void refresh(HashMap<String, AbsModule> hashMap) {
        if (getActivity() != null) {
            // The refresh page is swapped in only when the error carries a message. There is no
            // back-stack entry, so Back does not return to the replaced fragment.
            if (((ErrorModule) hashMap.get("1")).errorMessage != null) {
                Toast.makeText(getActivity(),
                        ((ErrorModule) hashMap.get("1")).errorMessage,
                        Toast.LENGTH_SHORT).show();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment, refreshFragment)
                        .commitAllowingStateLoss();
            }
        }
    }
    
    /**
     * 没有位置信息,显示刷新页
     */
    public void refreshShop() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.not_location_current_position),
                    Toast.LENGTH_SHORT).show();
            // Unlike refresh(), this replacement is added to the back stack, so Back returns to
            // the fragment it replaced.
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment,refreshFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss();
        }
    }
    
    
    /**
     * 重新提交
     */
    public void reSubmit() {
        
        // The retry button calls the subclass's showLoading hook. Back or an outside touch instead
        // fires onCancel, which resets Jewels.SUBMITSCORE to 0; a button click dismisses the
        // dialog without cancelling it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("提交失败");
        builder.setNegativeButton("重新提交",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Jewels.SUBMITSCORE = 0;
            }
        });
        
        builder.create().show();
    }
    
    
    /**
     * 用户未登录 (从新用户中心登录)
     */
    public void SelfUserLogin() {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setTitle("提示");
        ab.setMessage("请先登录");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The login page replaces this fragment in the same container, and Back returns to
                // it; "取消" (null listener) only closes the dialog.
                UserLoginFragment userLoginFragment = new UserLoginFragment();
                getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment, userLoginFragment)
                    .addToBackStack(null)
                    .commit();
            }
        });
        ab.setNegativeButton("取消", null);
        ab.create().show();
    }
    
    /**
     * 用户未登录 (从旧用户中心登录)
     */
    public void UserLogin() {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setTitle("提示");
        ab.setMessage("请先登录");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bottom-button selection is set before the activity is launched; the
                // "fragment" extra asks LoginActivity to open its UserLoginFragment.
                IConstants.BottomBtnSelected = 5;
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // 跳转至UserLoginFragment
                intent.putExtra("fragment", "UserLoginFragment");
                startActivity(intent);
            }
        });
        ab.setNegativeButton("取消", null);
        ab.create().show();
    }
    
    @Override
    public void onDestroy() {
        // Both indicators are dismissed before super.onDestroy so no window stays attached to the
        // finishing activity.
        if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
            dataLoadDialog.dismiss();
        }
        hideProgress();
        super.onDestroy();
    }
    
    /**
     * At most one HUD is tracked; showProgress hides the previous one before creating a new one.
     */
    private ZProgressHUD progressHud;
    
    /**
     * 进度条
     * 
     * @param message
     *            进度条显示信息
     */
    protected void showProgress(String message) {
        
        hideProgress();
        
        progressHud = new ZProgressHUD(getActivity());
        // A null or empty message leaves the HUD's own default text.
        if (!TextUtils.isEmpty(message)) {
            progressHud.setMessage(message);
        }
        progressHud.show();
    }
    
    /**
     * 隐藏进度条
     */
    protected void hideProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }
    
    /**
     * 判断用户是否登录
     */
    protected boolean isLogin() {
        // True only when the preferences file named by SP_USER_NEW holds a non-empty login token;
        // a null or empty token counts as logged out.
        UserSharePrefence1 userInfo = new UserSharePrefence1(getActivity(),
                IConstants.SP_USER_NEW);
        
        return !TextUtils.isEmpty(userInfo.getLogintoken());
    }
    
    /**
     * 跳转到登录界面
     */
    protected void moveToLogin() {
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        // The result comes back through onActivityResult with request code LOGIN_REQUEST.
        startActivityForResult(loginIntent, LoginActivity.LOGIN_REQUEST);
    }
    
    
}
