/*
 * Shows an HTML page bundled in the app assets inside a WebView, with a back image that closes the
 * screen; the activity registers itself with ActAllManage before setting its layout.
 */
package com.garvario.caipiao.hall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * @Description 红包说明页面
 */
public class HongBaoActivity extends Activity {
	WebView webView;
	String www;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hongbao_xq_caipiao);
		findView();
		
	}
	void findView(){
		back = (ImageView)findViewById(R.id.back);
		www = "file:///android_asset/hongbao.html";
		webView =(WebView)findViewById(R.id.webView);
		// The client is set before the first load, so links on the page are handled from the
		// start.
		webView.setWebViewClient(new webViewClient());
		webView.loadUrl(www);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		webView.getSettings();
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Loading the URL itself and returning true keeps every followed link inside this WebView
	 * instead of handing it to another app.
	 */
	class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
			
		}
	}
}
