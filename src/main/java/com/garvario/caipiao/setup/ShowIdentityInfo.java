/*
 * Loads and shows the signed-in user's identity details. onCreate finds the text views and then
 * calls startThread, which builds a signed IdentityAction from the stored user id and login token,
 * pairs it with a new IdentityModule and runs an IdentityPresistence. showOnPost then fills the
 * views from module.info, while the nickname comes from usrSP rather than from the fetched record.
 */
package com.garvario.caipiao.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.identity.IdentityAction;
import com.garvario.caipiao.presistence.identity.IdentityInfo;
import com.garvario.caipiao.presistence.identity.IdentityModule;
import com.garvario.caipiao.presistence.identity.IdentityPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class ShowIdentityInfo extends ThreadActivity {
	private ImageView back;
	private TextView tv_nickname, tv_identitycode, tv_realname, tv_phonenumber;

	private IdentityAction action;
	private IdentityInfo info;
	private IdentityModule module;
	private IdentityPresistence presistence;

	private SharePrefenceUtil su;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_identity_info_caipiao);
		su = new SharePrefenceUtil(getApplicationContext(),
				SharePrefenceUtil.USERINFO);
		findView();
		// startThread runs after findView because showOnPost writes into the text views that
		// findView looks up.
		startThread();
	}

	private void findView() {
		back = (ImageView) findViewById(R.id.back);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_identitycode = (TextView) findViewById(R.id.tv_identitycode);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowIdentityInfo.this.finish();
			}
		});
	}

   @Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// Only a result that holds key "0" is applied; any other result, or a null info, leaves
		// the views as they were.
		if (result.containsKey("0")) {
			info = module.info;
			if (info != null) {
				tv_nickname.setText(usrSP.getUserNickName());
				tv_identitycode.setText(info.getIdcard());
				tv_realname.setText(info.getRealname());
				tv_phonenumber.setText(info.getPhone());
			}
		}
	}
   
  @Override
 	public void startThread() {
 		// usrSP is not declared in this class, so it is inherited; its id and token go both into
 		// the request and into the signature.
 		String userId = usrSP.getId();
 		String token = usrSP.getLogintoken();
 		// The signature is the MD5 of id, token and IConstants.key joined in that order with no
 		// separator; any change to the order changes the hash.
 		String signs = userId + token + IConstants.key;
 		String sign = Md5Utils.md5(signs);
 		action = new IdentityAction(userId, token, sign);

 		// A new module is made on every call, and showOnPost reads module.info, so the views show
 		// the data of the latest call.
 		module = new IdentityModule(this);
 		presistence = new IdentityPresistence(this);
 		presistence.setActitons(action);
 		presistence.setModule(module);
 		presistence.execute();
 	}  
  
  @Override
	public void onBackClick(View view) {
		
	}
}
