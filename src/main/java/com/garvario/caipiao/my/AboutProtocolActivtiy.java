/*
 * Shows the service terms page bundled in the app assets inside a WebView, and closes itself when
 * the back image is tapped.
 */
package com.garvario.caipiao.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class AboutProtocolActivtiy extends Activity {
	WebView webView;

	String www;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered with ActAllManage under its class name before the superclass setup runs.
		ActAllManage.add(getClass().getName(), this);

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.protocol_caipiao);
		findView();

	}

	private ImageView back;

	void findView() {
		back = (ImageView) findViewById(R.id.back);
		www = "file:///android_asset/service_terms.html";
		webView = (WebView) findViewById(R.id.webView);
		// Links tapped inside the terms page open in this same WebView, because the client loads
		// them itself and returns true.
		webView.setWebViewClient(new webViewClient());
		webView.loadUrl(www);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		});
		// The settings object is fetched but left unchanged, so the WebView keeps its default
		// settings.
		webView.getSettings();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	class webViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
