/*
 * Settings screen listing rows for user info, notices, push, help, password change, feedback,
 * about, a version check and logout. Most rows just open another activity; user info and password
 * change first check for a login token and otherwise call setLogin. The version row runs
 * VersionInfoPresistence through startThread, and showOnPost reads the filled module to offer a
 * download. Logout shows MyAlertDialog, whose OK callback, handleOkClick, clears the stored user
 * data and the number-selection lists.
 */
package com.garvario.caipiao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvario.caipiao.listener.OnAlertDialogOkListener;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoAction;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoInfo;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoModule;
import com.garvario.caipiao.presistence.versioninfo.VersionInfoPresistence;
import com.garvario.caipiao.setup.AboutActivtiy;
import com.garvario.caipiao.setup.AlterPasswordActivity;
import com.garvario.caipiao.setup.HelpActivtiy;
import com.garvario.caipiao.setup.NotificationActivtiy;
import com.garvario.caipiao.setup.PushActivtiy;
import com.garvario.caipiao.setup.ShowIdentityInfo;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.wiget.MyAlertDialog;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class SetupActivity extends ThreadActivity implements View.OnClickListener,
		OnAlertDialogOkListener {
	private RelativeLayout userinfo, noticeinfo, pushinfo, versioninfo,
			aboutinfo, adviceinfo,helpinfo,xg_password;
	private Button exit;
	private VersionInfoModule module;
	private VersionInfoPresistence presistence;
	private VersionInfoAction action;
	private SharePrefenceUtil su;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_caipiao);
		findView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findView() {
		exit = (Button) findViewById(R.id.exit);
		userinfo = (RelativeLayout) findViewById(R.id.rl_userinfo);
		noticeinfo = (RelativeLayout) findViewById(R.id.rl_noticeinfo);
		pushinfo = (RelativeLayout) findViewById(R.id.rl_pushinfo);
		versioninfo = (RelativeLayout) findViewById(R.id.rl_versioninfo);
		aboutinfo = (RelativeLayout) findViewById(R.id.rl_aboutusinfo);
		adviceinfo = (RelativeLayout) findViewById(R.id.rl_adviceinfo);
		helpinfo = (RelativeLayout) findViewById(R.id.rl_helpinfo);
		xg_password = (RelativeLayout)findViewById(R.id.xg_password);
		
		userinfo.setOnClickListener(this);
		noticeinfo.setOnClickListener(this);
		pushinfo.setOnClickListener(this);
		versioninfo.setOnClickListener(this);
		aboutinfo.setOnClickListener(this);
		adviceinfo.setOnClickListener(this);
		exit.setOnClickListener(this);
		helpinfo.setOnClickListener(this);
		xg_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_userinfo:
			// Counts the user as logged in when usrSP exists and its login token is not empty.
			if (usrSP != null && !"".equals(usrSP.getLogintoken())) {
				if (usrSP != null) {
					// A verify value of "1" shows the stored identity details; any other value
					// opens the form to complete them.
					if (usrSP.getVerify().equals("1")) {
						Intent identity = new Intent(SetupActivity.this,
								ShowIdentityInfo.class);
						startActivity(identity);
					} else {
						Intent intent = new Intent(SetupActivity.this,CompleteUserInfoActivity.class);
						startActivity(intent);
					}
				}
			} else {
				setLogin();// 设置登录页面
			}
			break;
		case R.id.rl_noticeinfo:
			Intent notice = new Intent(SetupActivity.this,
					NotificationActivtiy.class);
			startActivity(notice);
			break;
		case R.id.rl_helpinfo:
			Intent help = new Intent(SetupActivity.this,
					HelpActivtiy.class);
			startActivity(help);
			break;
		case R.id.xg_password:
			su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
			// Logged in is checked the same way as in the user info entry.
			if (usrSP != null && !"".equals(usrSP.getLogintoken())) {
				Intent identity = new Intent(SetupActivity.this,AlterPasswordActivity.class);
				startActivity(identity);
			} else {
				setLogin();// 设置登录页面
			}
			break;
		case R.id.rl_pushinfo:
			Intent push = new Intent(SetupActivity.this, PushActivtiy.class);
			startActivity(push);
			break;
		case R.id.rl_versioninfo:
			startThread();
			break;
		case R.id.rl_adviceinfo:
			Intent intent = new Intent(SetupActivity.this,
					SuggestActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_aboutusinfo:
			Intent about = new Intent(SetupActivity.this, AboutActivtiy.class);
			startActivity(about);
			break;
		case R.id.exit:
			// With stored user data the user is asked to confirm logout; without it the login
			// screen opens.
			if (usrSP != null) {
				showExit();
			} else {
				Intent login = new Intent(SetupActivity.this,
						LoginActivity.class);
				startActivity(login);
			}
			break;
		}
	}

	private void showExit() {
		// Registers this activity as the dialog's listener so OK reaches handleOkClick and dismiss
		// reaches handleDismissClick.
		MyAlertDialog.creatAlertDialog(SetupActivity.this, "退出提示", "确定退出账号?");
		MyAlertDialog.setOnAlertDialogOklistener(this);
	}

	@Override
	public void handleOkClick() {
		// Clears the USERINFO preferences and the in-memory user data, and empties the shared
		// selection lists so no picks carry over to the next account.
		SharePrefenceUtil	sp = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		sp.clear();
		//在退出账号的时候同时清除掉选号界面的数据
		IConstants.list_selectcode.clear();
		IConstants.list_sevencolor.clear();
		IConstants.list_three.clear();
		IConstants.list_five.clear();
		usrSP.clear();

	}

	@Override
	public void handleDismissClick() {

	}

	@Override
	public void onBackClick(View view) {
		// The back control here only writes a log entry.
		Log.i("hz", "");

	}

	private void download(String clientDownloadUrl) {
		// Called from the update dialog with the URL from the version response.
		IConstants.download(this, clientDownloadUrl);

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// Key "0" marks a usable version response; anything else is reported as already up to
		// date.
		if (result.containsKey("0")) {
			ArrayList<VersionInfoInfo> list = module.list;

			// Only the first entry is read; an empty list shows nothing at all.
			if (module.list.size() > 0) {
				final String urlStr = module.list.get(0).getUrl();

				// A non-empty URL means an update exists; an empty URL means the app is current.
				if (urlStr.length() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("有新版本,是否更新");
					// The "是" (yes) label sits on the negative button and starts the download; the
					// "否" (no) positive button just closes the dialog.
					builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							download(urlStr);
						}
					});
					builder.setPositiveButton("否", null);
					builder.create().show();

				} else {
					Toast.makeText(getApplicationContext(), "已经是最新版本",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "已经是最新版本",
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void startThread() {
		// Unlike the recharge screen, the progress dialog is closed here rather than shown before
		// the request.
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// The version request is sent with two empty arguments, and a fresh module is made each
		// time for showOnPost to read.
		action = new VersionInfoAction("", "");
		module = new VersionInfoModule();
		presistence = new VersionInfoPresistence(SetupActivity.this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

}
