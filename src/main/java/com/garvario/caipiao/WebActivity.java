/*
 * Shows a web page whose address and title come from the launching intent's "url" and "name"
 * extras, with JavaScript, zoom controls and wide-viewport layout turned on. Navigation goes
 * through the inner client. A URL containing "result=success" shows a toast and ends the screen
 * with RESULT_OK and a "message" extra. Other URLs load in place; when one contains the "clickout"
 * marker, four MyApplication flags are set and the screen closes.
 */
package com.garvario.caipiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvario.guangguang.application.MyApplication;

import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 加载传入地址的网页
 * 
 */
public class WebActivity extends Activity {

	/**
	 * Marker substring checked in each intercepted URL; a match closes the screen.
	 */
	private static final String URL_PHONE_PREFIX = "clickout";

	private int CANCLE_PROGRESSBAR = 1;
	WebView webView;
	String www;
	String name;
	ImageButton left_button;
	TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_caipiao);

		// Both extras may be absent; the title and page then come from null values.
		www = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
		title = (TextView) findViewById(R.id.title);
		title.setText(name);

		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(www);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Only full completion (100) posts a message to the handler.
				if (progress == 100) {
					h.sendEmptyMessage(CANCLE_PROGRESSBAR);
				}

			}
		});

		WebSettings setting = webView.getSettings();
		webView.setWebViewClient(new webViewClient());
		setting.setBuiltInZoomControls(true); // 显示出缩放工具
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		webView.requestFocus();

		left_button = (ImageButton) findViewById(R.id.left_button);
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
	}

	Handler h = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.what == CANCLE_PROGRESSBAR) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The back key does not go back through page history. It finishes at once with RESULT_OK and
	 * no data, like the left button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebActivity.this.setResult(RESULT_OK);
			WebActivity.this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 支付结果页面处理
	 */
	class webViewClient extends WebViewClient {
		/**
		 * The success check runs first, so a success URL is never loaded into the view.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("result=success") != -1) {

				String message = "付款成功! ";
				EToast.show(WebActivity.this, message);
				Intent data = new Intent();
				data.putExtra("message", message);
				WebActivity.this.setResult(RESULT_OK, data);
				WebActivity.this.finish();
			} else {
				view.loadUrl(url);
				if (url.contains(URL_PHONE_PREFIX)) {// 点击区域
					MyApplication.isClosePacketList = true;
					MyApplication.isClosePayDetail = true;
					MyApplication.isOrderPay = true;
					MyApplication.isDetails = true;

					WebActivity.this.finish();
				}
			}
			// Returning true tells the WebView the URL was handled here, since this method loads
			// it itself or closes the screen.
			return true;
		}
	}
}
