/*
 * Shows an HTML page bundled in the app's assets in a WebView with JavaScript enabled. Links in
 * the page load in the same WebView through the inner client, and the back image closes the
 * screen.
 */
package com.garvario.caipiao.my;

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

public class TouZhuProtocolActivtiy extends Activity {

	WebView webView;
	String www;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(),this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_caipiao);
		findView();
	}

	/**
	 * Calling loadUrl and returning true keeps every clicked link inside this WebView instead of
	 * handing it to another app.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}


	void findView() {
		back = (ImageView) findViewById(R.id.back);
		www ="file:///android_asset/protocol.html";
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(www);
		// The progress callback is left empty, so loading progress is ignored.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		});
		WebSettings setting = webView.getSettings();
		webView.setWebViewClient(new webViewClient());
		setting.setJavaScriptEnabled(true);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TouZhuProtocolActivtiy.this.finish();
			}
		});

	}

}
