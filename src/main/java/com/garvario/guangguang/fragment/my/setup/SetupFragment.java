/*
 * Settings menu in which each row does one of three things. It may replace the R.id.fragment
 * container with a sub-page added to the back stack, open the messaging app with a share text, or
 * start a version check. The check runs UpdateVersionPresistener with the action and module
 * created in findView. Its result comes back to showLoaded, which offers a download when the
 * server reports an update. The back button pops the back stack.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

/**
 *
 * 系统设置页面: 意见反馈,版本更新，帮助，关于,通知
 * 
 */
public class SetupFragment extends BaseFragment implements View.OnClickListener {
	View view;
	BaseFragment baseFragment;
	LinearLayout ll_help, ll_suggest, ll_notify,ll_about;// 帮助、意见反馈、通知、关于布局
	LinearLayout ll_version,ll_sms,ll_ip,ll_posquery;// 更新版本布局,短信分享布局,POS机IP地址,POS查询布局
	SharePrefenceUtil su;
	SharePrefenceUtil su_version;
	SharePrefenceUtil su_city;
	Button setup_back;// 返回按钮
	UpdateVerisonAction updateVerisonAction;//更新版本
	UpdateVersionModule updateVersionModule;
	UpdateVersionPresistener updateVersionPresistener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Held so the version-check task receives this fragment as the target of its result
		// callbacks.
		baseFragment = this;
		su = new SharePrefenceUtil(getActivity(),IConstants.SP_USER);
		su_version=new SharePrefenceUtil(getActivity(), IConstants.SP_VERSION);
		su_city=new SharePrefenceUtil(getActivity(), IConstants.SP_CITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setup, container, false);
		// Hides the soft keyboard through an IConstants helper each time this page's view is
		// built.
		IConstants.hideInputMethodAways(getActivity(),view);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		ll_help = (LinearLayout) view.findViewById(R.id.setup_about_ll3);
		ll_suggest = (LinearLayout) view.findViewById(R.id.setup_about_ll1);
		ll_version = (LinearLayout) view.findViewById(R.id.setup_about_ll2);
		ll_about= (LinearLayout) view.findViewById(R.id.setup_about_ll4);
		ll_notify= (LinearLayout) view.findViewById(R.id.setup_about_ll5);
		ll_sms= (LinearLayout) view.findViewById(R.id.setup_sms);
		ll_ip= (LinearLayout) view.findViewById(R.id.setup_about_ll6);
		ll_posquery= (LinearLayout) view.findViewById(R.id.setup_about_ll7);
		setup_back= (Button) view.findViewById(R.id.setup_back);
		// Created once per view; every version check builds a new task but reuses this action and
		// module, and showLoaded reads the result from the same module.
		updateVerisonAction=new UpdateVerisonAction(getActivity());
		updateVersionModule=new UpdateVersionModule();

	}

	@Override
	public void setOnClick() {
		ll_about.setOnClickListener(this);
		ll_suggest.setOnClickListener(this);
		ll_version.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		ll_notify.setOnClickListener(this);
		setup_back.setOnClickListener(this);
		ll_sms.setOnClickListener(this);
		ll_ip.setOnClickListener(this);
		// All rows and the back button share this fragment's onClick, which dispatches on the view
		// id.
		ll_posquery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 意见反馈按钮
		case R.id.setup_about_ll1:
			FragmentTransaction ft1 = getFragmentManager().beginTransaction();// 替换页面
			SuggestFragment suggestFragment = new SuggestFragment();
			ft1.replace(R.id.fragment, suggestFragment);
			// Adding to the back stack lets popBackStack return to this menu.
			ft1.addToBackStack(null);
			ft1.commit();
			break;
			//发送短信
		case R.id.setup_sms://点击发送短信按钮
		    // An smsto URI with no recipient lets the user choose who to send to, and the app link
		    // goes in the sms_body extra.
		    Uri smsToUri = Uri.parse("smsto:");
	        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
	        sendIntent.putExtra("sms_body", "http://dl.appshare.example/Client.apk");
	        sendIntent.setType("vnd.android-dir/mms-sms");
	        startActivityForResult(sendIntent, 1002);           
			break;
			
		// 检测更新
		case R.id.setup_about_ll2:
			// The loading dialog shown here is dismissed at the start of showLoaded, on success
			// and failure alike.
			dataLoadDialog.show();
			updateVersionPresistener=new UpdateVersionPresistener(baseFragment);
			updateVersionPresistener.setActitons(updateVerisonAction);
			updateVersionPresistener.setModule(updateVersionModule);
			updateVersionPresistener.execute();
			break;
			//帮助
		case R.id.setup_about_ll3://进入帮助页面
			HelpFragment helpFragment = new HelpFragment();//创建帮助页面
			FragmentTransaction ft4 = getFragmentManager().beginTransaction();// 替换页面
			ft4.replace(R.id.fragment, helpFragment);
			ft4.addToBackStack(null);
			ft4.commit();
			break;

		// 点击关于
		case R.id.setup_about_ll4:
			FragmentTransaction ft = getFragmentManager().beginTransaction();// 替换页面
			AboutFragment aboutFragment = new AboutFragment();//创建关于页面
			ft.replace(R.id.fragment, aboutFragment);
			ft.addToBackStack(null);
			ft.commit();
			break;
			
		//通知
		case R.id.setup_about_ll5:
			NotifyFragment notifyFragment=new NotifyFragment();
			FragmentTransaction ft5 = getFragmentManager().beginTransaction();
			ft5.replace(R.id.fragment, notifyFragment);
			ft5.addToBackStack(null);
			ft5.commit();
			break;
			
			//设置IP地址
		case R.id.setup_about_ll6:
			SetUpIpFragment setUpIpFragment=new SetUpIpFragment();
			FragmentTransaction ft6 = getFragmentManager().beginTransaction();
			ft6.replace(R.id.fragment, setUpIpFragment);
			ft6.addToBackStack(null);
			ft6.commit();
			
			break;
			//POS查询按钮
		case R.id.setup_about_ll7:
			// Opens the POS query page in the same container, and the back stack leads back here.
			SetUpPosQueryFragment setUpPostQueryFragment=new SetUpPosQueryFragment();
			FragmentTransaction ft7 = getFragmentManager().beginTransaction();
			ft7.replace(R.id.fragment, setUpPostQueryFragment);
			ft7.addToBackStack(null);
			ft7.commit();
			
			break;

		// 返回按钮
		case R.id.setup_back:
			// Back pops the back stack instead of finishing the activity.
			FragmentManager fm = this.getFragmentManager();	
			fm.popBackStack();		
			break;

		}

	}
	

	
	/**
	 * 检查更新直接下载安装
	 */
	private void download(String clientDownloadUrl) {
		// Download and install are delegated to IConstants.download with this fragment's activity.
		IConstants.download(getActivity(), clientDownloadUrl);
		
	}



	@Override
	public void onStart() {	
		super.onStart();
	}


	@Override
	public void showLoading() {
		
		
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> updated) {
		dataLoadDialog.dismiss();
		// Key 0 in the result map means the module holds startup data, and any other map goes to
		// showErrorTip.
		if(updated.containsKey("0")){
			final UpdateVersionModule.Startup startup=updateVersionModule.startup;
		
			// The comparison is exact and case-sensitive: only the string True prompts an update,
			// and any other value shows the up-to-date toast.
			if(startup.getClientUpdate().equals("True")){
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setTitle("有新版本,是否更新");
				// The negative button, labelled yes, starts the download; the positive one,
				// labelled no, has no listener and just closes the dialog.
				builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(startup.getClientDownloadUrl());// 执行下载命令
					}
				});
				builder.setPositiveButton("否", null);
				builder.create().show();
				
				
			}else{
				Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
			}
		}else{
			showErrorTip(updated);
		}
		
	}

	@Override
	public void showClick(HashMap<String, AbsModule> updated) {
	
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> updated) {
		
		
	}

}
