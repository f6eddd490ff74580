/*
 * Shows one web page, given by the launching Intent, inside an in-app WebView with a back icon
 * that closes the screen. The page address comes from the "url" extra. When that extra is missing
 * or empty, the activity shows a short toast and finishes without loading anything.
 */
package com.garvario.guangguang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class WebViewShowActivity extends ManagerActivity {

    /**
     * Key of the Intent extra that holds the page address; callers must put a non-empty string
     * under it, or the activity closes at once.
     */
    public static final String URL = "url";
    ImageView back_ico;
    TextView textView;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this instance under its class name with ActAllManage, before the framework's
        // onCreate runs.
        ActAllManage.add(getClass().getName(),this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mWebView = (WebView) findViewById(R.id.webview);
        Intent getIntent = getIntent();
        back_ico =(ImageView)findViewById(R.id.web_back_ico);
        textView = (TextView) findViewById(R.id.web_title_txt);

        back_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getStringExtra yields null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so both lead to the else branch.
        if (getIntent != null && !TextUtils.isEmpty(getIntent.getStringExtra(URL))) {
            String url = getIntent.getStringExtra(URL);
            mWebView.getSettings().setJavaScriptEnabled(true);
            //帮助WebView处理各种通知、请求事件
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link into the same view and returning true keeps every followed
                    // link inside this WebView instead of passing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            // 加载需要显示的网页
            mWebView.loadUrl(url);
        } else {
            Toast.makeText(this,"信息获取错误",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
