/*
 * Receives the WeChat SDK's payment callbacks and either reports the result at once or shows it on
 * a result screen. onCreate and onNewIntent hand the intent to the SDK, which calls back onResp.
 * When the static isOrder flag is true, onResp posts "wxpay" on EventBus and closes without any
 * layout. Otherwise it shows pay_result, fills its text from the error code, and the button posts
 * "wxpay" and closes.
 */
package com.garvario.caipiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garvario.caipiao.R;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Static mode flag read in onCreate and onResp; true means no result screen is built.
	 */
	public static boolean isOrder = false;
	
	private IWXAPI api;
	
	/**
	 * Static, so it is readable from other classes; cleared on each create and set once onResp
	 * runs.
	 */
	public static boolean isRepose;
	
	private TextView content;
	
	private Button submit;
	
	/**
	 * Stays as the shown text when errCode matches none of the cases below.
	 */
	private String msg = "未知的支付状态";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        isRepose = false;
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // The SDK parses the intent and reports the result through onResp.
        api.handleIntent(getIntent(), this);
        
        if(!isOrder){
        	setContentView(R.layout.pay_result);
        	init();
        }
    }
    
    private void init() {

    	content = (TextView) findViewById(R.id.content_tv);
    	submit = (Button) findViewById(R.id.negativeButton);
    	
    	submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post("wxpay");
				finish();
			}
		});
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
        init();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		isRepose = true;
		if(isOrder){
			EventBus.getDefault().post("wxpay");
			finish();
		}else if (resp.getType() == 5) { // pay response
			switch (resp.errCode) {
			case 0:
				msg = "订单支付成功";
				break;
			// Codes -2 and -1 both produce the same retry message.
			case -2:
				msg = "订单支付未完成，请到 首页/我的订单 中重新支付";
				break;
			case -1:
				msg = "订单支付未完成，请到 首页/我的订单 中重新支付";
				break;
			default:
				break;
			}
			// The text update is queued on this thread's looper, so it runs after onResp returns.
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					content.setText(msg);
				}
			});
		}
	}

}
