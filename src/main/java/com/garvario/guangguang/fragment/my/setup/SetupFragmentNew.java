/*
 * Settings screen fragment. onCreateView inflates the layout and builds helpers, then findView
 * binds every row and this fragment as their click handler. onClick opens one screen per row: user
 * info and password change need a non-empty login token from su, and without one the user is sent
 * to login. Logout goes through a confirmation dialog whose OK reaches handleOkClick, which clears
 * the session, reopens the main and login screens and sends a push-logout request. showLoaded
 * handles a version-check result by offering a download or showing an up-to-date toast.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.CompleteUserInfoActivity;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SuggestActivity;
import com.garvario.caipiao.listener.OnAlertDialogOkListener;
import com.garvario.caipiao.setup.AboutActivtiy;
import com.garvario.caipiao.setup.AlterPasswordActivity;
import com.garvario.caipiao.setup.HelpActivtiy;
import com.garvario.caipiao.setup.NotificationActivtiy;
import com.garvario.caipiao.setup.PushActivtiy;
import com.garvario.caipiao.setup.ShowIdentityInfo;
import com.garvario.caipiao.wiget.MyAlertDialog;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.pub.db.service.LoginKeeper;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.CheckVersion;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.AppUtil;
import xyz.belnenix.cloudposlib.util.Constant;

public class SetupFragmentNew extends BaseFragment implements
	View.OnClickListener, OnAlertDialogOkListener{
	UpdateVersionPresistener updateVersionPresistener;
	/**
	 * Holds the parsed check-update reply; showLoaded reads its startup field directly rather than
	 * taking a module out of the result map it receives.
	 */
	UpdateVersionModule updateVersionModule; 

	/**
	 * All rows are bound in findView and dispatched by id in onClick.
	 */
	private RelativeLayout userinfo,noticeinfo,pushinfo,versioninfo,aboutinfo,adviceinfo,helpinfo;
	private Button exit;
	private ImageButton left_button;
	private UserSharePrefence1 su ;
	View view ;
    UpdateVerisonAction updateVerisonAction;
    /**
     * Supplies the login name, channel id and user id that pushExit sends when logging out.
     */
    private UserSharePrefence user_sp;
	private RelativeLayout xg_password;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_setup_new_caipiao, container, false);
	    su=new UserSharePrefence1(getActivity(),IConstants.SP_USER_NEW);
	    user_sp=new UserSharePrefence(getActivity(), IConstants.SP_USER);
		IConstants.hideInputMethodAways(getActivity(), view);
		updateVerisonAction = new UpdateVerisonAction(getActivity());
		updateVersionModule = new UpdateVersionModule();
		// findView reads from the view field, so it must run after the inflate above; setOnClick
		// is empty because findView already attaches every listener.
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		exit=(Button) view.findViewById(R.id.exit);
		userinfo=(RelativeLayout) view.findViewById(R.id.rl_userinfo);
		noticeinfo=(RelativeLayout) view.findViewById(R.id.rl_noticeinfo);
		pushinfo=(RelativeLayout) view.findViewById(R.id.rl_pushinfo);
		versioninfo=(RelativeLayout) view.findViewById(R.id.rl_versioninfo);
		aboutinfo=(RelativeLayout) view.findViewById(R.id.rl_aboutusinfo);
		adviceinfo=(RelativeLayout) view.findViewById(R.id.rl_adviceinfo);
		helpinfo=(RelativeLayout) view.findViewById(R.id.rl_helpinfo);
		xg_password = (RelativeLayout) view.findViewById(R.id.xg_password);
		
		// Every clickable control gets this fragment as its listener, so all taps go through the
		// switch in onClick.
		left_button = (ImageButton) view.findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		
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
	public void setOnClick() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_button://点击左边按钮
			getActivity().finish();
			break;
		case R.id.rl_userinfo://用户信息
			// A non-empty login token counts as logged in; if su is null or the token is empty,
			// the user is sent to login instead.
			if (su != null && !"".equals(su.getLogintoken())) {
					if(su.getVerify().equals("1")){
						//如果为1则已经填写
						Intent identity = new Intent(getActivity(),
								ShowIdentityInfo.class);
		    			startActivity(identity);
					}else{
						//否则去填写
						Intent intent=new Intent(getActivity(),CompleteUserInfoActivity.class);
						startActivity(intent);
					}
				
			}else{
				setToLogin();
			}
			break;
		case R.id.rl_noticeinfo://系统信息
			Intent notice=new Intent(getActivity(),NotificationActivtiy.class);
			startActivity(notice);
			break;
		case R.id.rl_helpinfo://帮助信息
			Intent help=new Intent(getActivity(),HelpActivtiy.class);
			startActivity(help);
			break;
		case R.id.xg_password://修改密码
			// Uses the same login-token check as the user info row, so password change is only
			// opened for a logged-in user.
			if (su != null && !"".equals(su.getLogintoken())) {
				Intent identity = new Intent(getActivity(),
						AlterPasswordActivity.class);
				startActivity(identity);
			}else{
				setToLogin();
			}

			break;
		case R.id.rl_pushinfo://推送设置
			Intent push=new Intent(getActivity(),PushActivtiy.class);
			startActivity(push);
			break;
		case R.id.rl_versioninfo://软件更新
			// Records an analytics event named G_UPDATE before the check starts.
			MobclickAgent.onEvent(getActivity(), "G_UPDATE");
			// The CheckVersion object is created and then dropped, so whatever check runs is
			// driven from inside its constructor.
			new CheckVersion(getActivity(),
					false);
			break;
		case R.id.rl_adviceinfo://建议反馈
			Intent intent=new Intent(getActivity(), SuggestActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_aboutusinfo://关于我们
			Intent about=new Intent(getActivity(),AboutActivtiy.class);
			startActivity(about);
			break;
		case R.id.exit://退出登录
			MobclickAgent.onEvent(getActivity(), "G_EXIT");
			// When su is null there is no session to end, so the button opens login instead of the
			// confirmation dialog.
			if( su!=null){
				showExit();
			}else{
				Intent login = new Intent(getActivity(), LoginActivity.class);
				startActivity(login);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Shows the confirmation dialog and registers this fragment as its listener, so a confirm tap
	 * reaches handleOkClick.
	 */
	private void showExit() {
		MyAlertDialog.creatAlertDialog(getActivity(), "退出提示",
				"确定退出账号?");
		MyAlertDialog.setOnAlertDialogOklistener(this);
	}

	@Override
	public void handleOkClick() {
		// Ends the session: removes the stored login and resets the shared member to empty id,
		// token and phone with user type -1.
		new LoginKeeper(getActivity()).remove();
		BaseApplication.getMember().setId("");
		BaseApplication.getMember().setLogintoken("");
		BaseApplication.getMember().setPhone("");
		BaseApplication.getMember().setUser_type(-1);
		// These static lists belong to the caipiao IConstants, not the imported one, and are
		// emptied so the next account starts with no carried-over selections.
		com.garvario.caipiao.statics.IConstants.list_selectcode.clear();
		com.garvario.caipiao.statics.IConstants.list_sevencolor.clear();
		com.garvario.caipiao.statics.IConstants.list_three.clear();
		com.garvario.caipiao.statics.IConstants.list_five.clear();
		Intent inent = new Intent(getActivity(), MainActivity.class);
		startActivity(inent);
		getActivity().finish();
		// Login is started after MainActivity, so with CLEAR_TOP it ends up above the main screen.
		setToLogin();
		
		// pushExit builds its request from user_sp at call time, before su.clear() runs.
		pushExit();//推送退出
		su.clear();
	}
	@Override
	public void handleDismissClick() {
		
	}
	private void setToLogin() {
		//没有登录，跳转到登录页面
		Intent intent = new Intent(getActivity(),LoginActivity.class);
		// With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
		// closed and login comes to the top rather than being stacked again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	public void showLoading() {
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
			dataLoadDialog.dismiss();
		if (map.containsKey("0")) {
			final UpdateVersionModule.Startup startup = updateVersionModule.startup;
			// Only the exact string "True" offers an update; for example "true" or "False" both
			// show the up-to-date toast.
			if(startup.getClientUpdate().equals("True")){
				
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setTitle("有新版本,是否更新");
				// The 是 (yes) choice sits on the negative button and starts the download; 否 on the
				// positive button only closes the dialog.
				builder.setNegativeButton("是",new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(startup.getClientDownloadUrl());
					}
					
				});
				builder.setPositiveButton("否", null);
				builder.create().show();
			}else{
				Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
			}
		}else{
			showErrorTip(map);
		}

	}
	/**
	 * 下载新版本app
	 */
	private void download(String clientDownloadUrl) {
		
		// Delegates the download to IConstants.download using the URL from the update reply.
		IConstants.download(getActivity(), clientDownloadUrl);
	}
	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}
	
	/**
	 * Posts a pushLogout request to the Members service with user type 5 and device type 2, as the
	 * inline notes give them, plus the login name, channel id, user id and app version name. A
	 * reply whose code is "0000" posts three string events on the default EventBus for its
	 * subscribers.
	 */
	private void pushExit() {
		Map<String,String> map = new HashMap<String, String>();//	user_login_name	否	string	用户登录名
		map.put("user_login_name", user_sp.getUserLoginName());
		map.put("user_type", "5");//int	否	用户类型 5为用户
		map.put("channelid", user_sp.getChannelid());
		map.put("userid", user_sp.getUserid());
		map.put("version", AppUtil
				.getAppVersionName(getActivity().getBaseContext()));
		map.put("devicetype", "2");//	devicetype	int	否	设备类型 2 为Android
		new PosRequest() {
			
			@Override
			public void onFinish(String result) {
				Log.i("atuan",result);
				try {
					// The anonymous TypeToken subclass keeps the full generic type
					// ResponseBean<Map<String, Integer>>, which erasure would otherwise lose
					// before Gson parses it.
					Type parserType = new TypeToken<ResponseBean<Map<String, Integer>>>() {
					}.getType();
					Gson gson = new Gson();
					ResponseBean<Map<String, Integer>> json = gson.fromJson(
							result, parserType);
					if ("0000".equals(json.getCode())) {
						EventBus.getDefault().post(
								"home_msg_event");
						EventBus.getDefault().post(
								"home_TICKET_event");
						EventBus.getDefault().post(
								"home_shop_car_event");
					}
				} catch (Exception e) {
					// Any parse failure ends up here and is only logged, including the null that
					// Gson returns for an empty body, which then fails at json.getCode().
					xyz.belnenix.cloudposlib.util.Log.e("Tag", e.getMessage());
				}
			}
		}.post(Constant.BASE_HTTPS_URL,"Members", "pushLogout", map);
	}
}
