/*
 * Shows the page named by the "url" argument in a WebView, with a title, a back button and a
 * progress bar. onCreate reads the URL and sets PayFragment.isBack. onCreateView starts the load
 * and hands the WebView to ManagerActivity. It shows the progress bar again on every progress
 * change and hides it through the handler when progress reaches 100. Links followed inside the
 * page load in the same WebView.
 */
package com.garvario.guangguang.fragment.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.my.pay.PayFragment;

@SuppressLint("SetJavaScriptEnabled") public class WebFragment extends Fragment {
	private static String TAG = "WebFragment";
	WebView webView;
	ProgressBar pb;
	Button back;
	TextView title;
	String url;
	/**
	 * This is the message code the handler treats as "hide the progress bar".
	 */
	private int CANCLE_PROGRESSBAR = 1;

	Handler h = new Handler() {

		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment has left its activity are ignored.
			if (getActivity() != null) {
				if (msg.what == CANCLE_PROGRESSBAR) {
					pb.setVisibility(View.GONE);
				}
			}
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayFragment.isBack = true;
		// The arguments Bundle must be present, or this line throws NullPointerException.
		url = getArguments().getString("url");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web, container, false);
		this.title = (TextView) view.findViewById(R.id.title);
		this.pb = (ProgressBar) view.findViewById(R.id.progressBar);
		this.back = (Button) view.findViewById(R.id.web_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FragmentManager fm = getFragmentManager();
				// Goes back by popping the fragment back stack, so it only returns to the previous
				// screen if this fragment was added with a back-stack entry.
				fm.popBackStack();
			}
		});
		String name = this.getArguments().getString("title");
		// A null or empty "title" argument leaves the layout's own title text in place.
		if (name != null && !name.equals("")) {

			this.title.setText(name);
		}
		this.webView = ((WebView) view.findViewById(R.id.webView));
		this.webView.loadUrl(this.url);
		((ManagerActivity) getActivity()).setWebView(webView);
		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar is shown again on each update, so a later page load brings it back after
				// an earlier one hid it.
				pb.setVisibility(view.VISIBLE);
				if (progress == 100) {
					h.sendEmptyMessage(CANCLE_PROGRESSBAR);
				}
			};
		});
		WebSettings setting = this.webView.getSettings();
		this.webView.setWebViewClient(new webViewClient());
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		this.webView.requestFocus();
		this.pb.setVisibility(view.VISIBLE);
		return view;
	}

	class webViewClient extends WebViewClient {
		webViewClient() {
		}

		/**
		 * Loads the link itself and returns true, which keeps navigation inside this WebView
		 * instead of passing the URL to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}
	}
}
