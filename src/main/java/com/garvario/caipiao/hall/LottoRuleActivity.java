/*
 * Shows the game rules from a bundled HTML asset in a WebView with JavaScript enabled, and keeps
 * any link the page opens inside that same WebView.
 */
package com.garvario.caipiao.hall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class LottoRuleActivity extends Activity {
	WebView webView;
	String www;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lotto_rule_caipiao);
		findView();
	}

	void findView() {
		www = "file:///android_asset/dlt.html";
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(www);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		WebSettings setting = webView.getSettings();
		webView.setWebViewClient(new webViewClient());
		setting.setJavaScriptEnabled(true);
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Loading the URL in the same view and returning true keeps link navigation inside this
	 * WebView instead of passing it to another app.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
