/*
 * Shows the app's about page with the current version name and a hidden debug dialog reached by
 * tapping the version row. The tap count is kept in a field across clicks, and page analytics are
 * started and ended in the onResume and onPause pair.
 */
package com.garvario.caipiao.setup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.user.UserSharePrefence;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.AppUtil;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.UIAlert;

/**
 * 关于广广生活
 * 
 */
public class AboutActivtiy extends Activity {
    private ImageButton back;
    private final String mName = "G_ABOUT_VIEW";
    private static final String TAG = "AboutActivity";
    /**
     * Counts taps on the version row; it only goes back to 0 when the debug dialog is cancelled.
     */
    private int count;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActAllManage.add(this.getClass().getName(),this);
		setContentView(R.layout.setup_about_caipiao);
		back = (ImageButton) findViewById(R.id.left_button);
		LinearLayout version_number = (LinearLayout) findViewById(R.id.version_number);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.textView2)).setText(AppUtil.getAppVersionName(this));
		
		// 连续点击版本号超过6次后显示调试信息
		version_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				++count;
				// The dialog appears on the seventh tap and on every tap after it until Cancel
				// resets the count, since the positive button dismisses without resetting.
				if(count > 6) {
					UserSharePrefence userSp = new UserSharePrefence(getBaseContext(), IConstants.SP_USER);
					UIAlert.Builder alert = new UIAlert.Builder(AboutActivtiy.this);
					alert.setTitle("调试模式");
					alert.setCancelable(false);
					// Each base URL is cut at its first dot, so only the part before it is shown,
					// alongside the stored user and channel ids.
					alert.setMessage("版本号：" + AppUtil.getAppVersionName(AboutActivtiy.this) +
							"\n请求正常接口：" + Constant.BASE_URL.split("\\.")[0] +
							"\n请求https接口：" + Constant.BASE_HTTPS_URL.split("\\.")[0] +
							"\nUserId：" + userSp.getUserid() +
							"\nChannelId：" + userSp.getChannelid()
							);
					alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							count = 0;
							dialog.dismiss();
						}
					});
					alert.setPositiveButton("崩溃调试", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.create().show();
				}
				
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired with onResume and onPause so each visit is timed under
		// mName.
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}

}
