/*
 * Gives subclass fragments a fixed build sequence and shared progress and login helpers.
 * onCreateView stores the subclass-inflated view in rootView, then calls findView, initView,
 * initData and setListener in that order, so each step can use what the earlier ones set. One
 * progress HUD is kept per fragment and is dismissed when the fragment is destroyed.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

public abstract class BaseFragments extends Fragment {
    protected Context mContext;

    private ZProgressHUD progressHud;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView, so every build step in a subclass can use it.
        mContext = getActivity();
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateView(inflater, container);
        findView();
        initView();
        initData();
        setListener();

        return rootView;
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    protected abstract void findView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    protected void showProgress(String msg) {
        // Dismisses any HUD already showing, so repeated calls leave only one on screen; a null or
        // empty msg shows the HUD without text.
        hideProgress();
        progressHud = new ZProgressHUD(getActivity());
        if (!TextUtils.isEmpty(msg)) {
            progressHud.setMessage(msg);
        }
        progressHud.show();
    }

    protected void hideProgress() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
    }
    /**
     * 判断是否登录
     */
    protected boolean isLogin(){
    	 UserSharePrefence1  userInfo = new UserSharePrefence1(getActivity(),IConstants.SP_USER_NEW);
    	 // Logged in means the token stored under IConstants.SP_USER_NEW is non-empty.
    	 if (!TextUtils.isEmpty(userInfo.getLogintoken())) {//已经登录
    		 return true;
    	 }
    	return false;
    }
    /**
     * 去登录
     */
    protected void moveToLogin(){
    	 Intent loginIntent = new Intent(mContext, LoginActivity.class);
        // Uses LoginActivity.LOGIN_REQUEST so this fragment gets the login result back.
        startActivityForResult(loginIntent, LoginActivity.LOGIN_REQUEST);
    }
}
