/*
 * Base for screens that load data in the background and report back. Subclasses start a request in
 * startThread and receive a map of result modules, keyed by string, in showOnPost. This class
 * supplies the shared progress dialog, the user preference store, login redirects and toasts.
 * onCreate registers the activity with ActAllManage and builds the spinner dialog, which
 * subclasses show before a request and dismiss when the result arrives. Helpers read login,
 * lottery type and issue data from shared preferences, and translate between short lottery ids and
 * localized names. When the activity stops while no payment is in progress and the app has left
 * the foreground, onStop asks the application to start its notice.
 */
package com.garvario.caipiao;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.ErrorModule;
import com.garvario.caipiao.presistence.login.LoginInfo;
import com.garvario.caipiao.presistence.quert.IssueQueryInfo;
import com.garvario.caipiao.presistence.quert.TypeQueryInfo;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 抽象类
 */

public abstract class ThreadActivity extends FragmentActivity {

    /**
     * Built in onCreate, so subclasses can use it only after super.onCreate. Its isShowing state
     * is what they check to avoid starting a second request.
     */
    public ProgressDialog dataLoadDialog;

    // 个人信息相关
    public UserSharePrefence1 usrSP;

    /**
     * Callback for a finished request. The map keys tell which module came back; for example,
     * toastErrorMessage reads an error under "1".
     */
    public abstract void showOnPost(HashMap<String, AbsModule> result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this instance under its class name before the framework's onCreate runs, so
        // every subclass is tracked without extra code.
        ActAllManage.add(this.getClass().getName(), this);
        super.onCreate(savedInstanceState);
        usrSP = new UserSharePrefence1(this, IConstants.SP_USER_NEW);
        dataLoadDialog = new ProgressDialog(this);
        dataLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can dismiss the spinner, but a touch outside it cannot.
        dataLoadDialog.setCancelable(true);
        dataLoadDialog.setCanceledOnTouchOutside(false);
    }

    public abstract void onBackClick(View view);

    public abstract void startThread();

    /**
     * Precondition: result must hold an ErrorModule under key "1". Any other type there fails the
     * cast, and a missing key gives null.
     */
    public void toastErrorMessage(HashMap<String, AbsModule> result) {
        ErrorModule errorModule = (ErrorModule) result.get("1");
        Toast.makeText(this, errorModule.errorMessage, Toast.LENGTH_SHORT)
                .show();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses startActivityForResult, so the caller's onActivityResult receives the given code when
     * login finishes. CLEAR_TOP reuses an existing login screen on the stack.
     */
    public void setLogin(int code) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, code);
    }

    public void setLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /*
     * 跳转到主页
     */
    public void intentMainTabActivity() {
        Intent intent = new Intent(ThreadActivity.this, MainTabActivity.class);
        startActivity(intent);
    }

    /**
     * Each getter opens its own preference store (user info, lottery type, issue query) and reads
     * one object from it.
     */
    public LoginInfo getLoginInfo() {
        SharePrefenceUtil su = new SharePrefenceUtil(this,
                SharePrefenceUtil.USERINFO);
        return su.getUserInfo();
    }

    public TypeQueryInfo getLotteryType() {
        SharePrefenceUtil su = new SharePrefenceUtil(this,
                SharePrefenceUtil.LOTTERYTYPE);
        return su.getLotteryTypeInfo();
    }

    public IssueQueryInfo getIssueQueryInfo() {
        SharePrefenceUtil su = new SharePrefenceUtil(this,
                SharePrefenceUtil.ISSUEQUERYINFO);
        return su.getIssueQueryInfo();
    }

    /**
     * Maps "dlt", "qxc", "pls" and "plw" to string resources. A null id gives "", and any other id
     * returns null.
     */
    public String getLotteryNameFormLotteryID(String lotteryId) {
        String str = null;
        if (lotteryId == null)
            str = "";
        else if (lotteryId.equals("dlt"))
            str = getResources().getString(R.string.lotto);
        else if (lotteryId.equals("qxc"))
            str = getResources().getString(R.string.seven_color);
        else if (lotteryId.equals("pls"))
            str = getResources().getString(R.string.arrange_3);
        else if (lotteryId.equals("plw"))
            str = getResources().getString(R.string.arrange_5);
        return str;
    }

    /**
     * Inverse of the id-to-name mapping; lotteryName must be non-null. A name matching none of the
     * four resources returns null.
     */
    public String getLotteryIDFormLotteryName(String lotteryName) {
        String str = null;
        if (lotteryName.equals(getResources().getString(R.string.lotto)))
            str = "dlt";
        else if (lotteryName.equals(getResources()
                .getString(R.string.seven_color)))
            str = "qxc";
        else if (lotteryName.equals(getResources()
                .getString(R.string.arrange_3)))
            str = "pls";
        else if (lotteryName.equals(getResources()
                .getString(R.string.arrange_5)))
            str = "plw";
        return str;
    }

    /**
     * 判断app是否处于前台状态
     * 
     * @return boolean true 处于前台 false 不处于前台
     */
    public boolean isAppOnForeground() {
        boolean isOnForeGround = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The system may return no process list; treat that as not in the foreground.
        if (appProcesses == null)
            return isOnForeGround;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // Foreground only when a process named after this package has IMPORTANCE_FOREGROUND.
            // Background or visible importance does not count.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)

            {
                isOnForeGround = true;

                break;

            }

        }

        return isOnForeGround;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped while MyApplication marks a payment in progress, and also while another screen
        // of this app is still in front.
        if (!MyApplication.getInstance().isPaying && !isAppOnForeground()) {
            MyApplication.getInstance().startMyNotice();
        }
    }

    protected  void onResume()
    {
    	super.onResume();
    }
}
