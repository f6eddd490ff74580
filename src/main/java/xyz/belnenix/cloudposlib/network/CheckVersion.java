package xyz.belnenix.cloudposlib.network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.util.AppUtil;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.UIAlert;

/**
 * Asks the server whether a newer client exists (Version/check with devicetype and version) and
 * offers the download when it does. The reply's DetailInfo carries ClientUpdate ("True" when a
 * newer version exists), ClientLatestVersion, ClientDownloadUrl and ClientUpdateMemo.
 * isAuto: the check runs by itself at start, so "already newest" is not shown; a check the user
 * asked for says so.
 */
public class CheckVersion {
	private final Context context;
	private final boolean isAuto;

	public CheckVersion(Context context, boolean isAuto) {
		this.context = context;
		this.isAuto = isAuto;
		check();
	}

	private void check() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("devicetype", Constant.DEVICE_TYPE);
		map.put("version", AppUtil.getAppVersionName(context));
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				try {
					Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
					}.getType();
					ResponseBean<Map<String, String>> rBean = new Gson().fromJson(result, type);
					// No reply or an error code: nothing is said.
					if (rBean == null || !"0000".equals(rBean.getCode())) {
						return;
					}
					if (rBean.getDetailInfo() != null && "True".equals(rBean.getDetailInfo().get("ClientUpdate"))) {
						showUpdate(rBean.getDetailInfo());
					} else if (!isAuto) {
						EToast.show(context, "已经是最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.post("Version", "check", map);
	}

	private void showUpdate(Map<String, String> info) {
		final String url = info.get("ClientDownloadUrl");
		UIAlert.Builder alert = new UIAlert.Builder(context);
		alert.setTitle("有新版本,是否更新");
		String memo = info.get("ClientUpdateMemo");
		if (memo != null) {
			alert.setMessage(memo);
		}
		alert.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		alert.setNegativeButton("否", null);
		alert.create().show();
	}
}
