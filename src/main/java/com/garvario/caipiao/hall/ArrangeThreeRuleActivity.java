/*
 * Shows the game rules from the bundled asset page p3.html in a WebView, and the back image closes
 * the screen.
 */
package com.garvario.caipiao.hall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class ArrangeThreeRuleActivity extends Activity {
    String www;
    WebView webView;
    private ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrange_three_rule_caipiao);
        findView();
    }
    void findView(){
        back=(ImageView) findViewById(R.id.back);
        www="file:///android_asset/p3.html";
        webView=(WebView)findViewById(R.id.webView);
        webView.setWebViewClient(new webViewClient());
        webView.loadUrl(www);
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
            }
        });
        webView.getSettings();
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Loads every link inside this same WebView, and returning true tells the WebView the load has
     * been handled here rather than by another app.
     */
    class webViewClient extends WebViewClient
    {
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }
    }

}
