// Stand-in for the WeChat open SDK (not served by any registry): billing that answers unpaid.
// sendReq(PayReq) does what WeChat does when the user leaves the payment: it starts the app's
// <package>.wxapi.WXPayEntryActivity with the answer in the intent, and that activity's
// handleIntent hands the app's handler a PayResp with errCode -2 (cancelled by the user). Only a
// test's own call to setTestResult makes it answer another code (0 = paid).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String KEY_TYPE = "_wxapi_command_type";
	private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
	private static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";
	private static final String KEY_PREPAYID = "_wxapi_payresp_prepayid";

	private static int testErrCode = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	/** For tests only: the errCode the next payments answer (0 paid, -1 failed, -2 cancelled). */
	public static void setTestResult(int errCode) {
		testErrCode = errCode;
	}

	private static class WXApi implements IWXAPI {

		private Context context;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(KEY_TYPE, req.getType());
			intent.putExtra(KEY_ERRCODE, testErrCode);
			intent.putExtra(KEY_TRANSACTION, req.transaction);
			intent.putExtra(KEY_PREPAYID, ((PayReq) req).prepayId);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(KEY_TYPE, 0) != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(KEY_ERRCODE, -1);
			resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
			resp.prepayId = intent.getStringExtra(KEY_PREPAYID);
			handler.onResp(resp);
			return true;
		}
	}
}
