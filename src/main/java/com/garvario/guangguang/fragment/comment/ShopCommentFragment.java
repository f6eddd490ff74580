/*
 * Lets the user write a comment on a shop and send it, and lets them link a Sina Weibo account
 * from the same screen. When the user taps the commit button, the code checks the login token,
 * checks that the text is not empty and checks the length budget. showLoading then runs a
 * ShopCommentPresistence task with the shared commentModule, and showLoaded reads the module's
 * flag. Tapping the Sina icon while no token or user ID is stored starts authorization. That leads
 * through AuthDialogListener, a profile lookup and sendBindSInaMessage, and showClick finishes the
 * bind on a "0" reply. The bindSina* fields cache sinaSP values and decide both the icon and
 * whether a tap does anything.
 */
package com.garvario.guangguang.fragment.comment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommentFragment extends BaseFragment implements
		View.OnClickListener {
	
	/**
	 * bindSinaPresistence is created in SinaImageChange before authorization starts and is only
	 * executed later in sendBindSInaMessage, so that order must hold.
	 */
	BindSinaPresistence bindSinaPresistence;
	BindSinaAction bindSinaAction;
	BindSinaModule bindSinaModule;
	
	private ImageView sinaShare;
	
	/**
	 * Copies of the stored Sina values; an empty token or empty user ID means not bound.
	 */
	private String bindSinaToken;
	private String bindSinaUserID;
	private String bindSinaWeiboExpireTime;
	
	View view;
	ShopCommentAction commentAction;
	ShopCommentModule commentModule;
	ShopCommentPresistence commentPresistence;
	private EditText ed_shopCommentInfos;
	public static final int comminfoNum = 140;
	private Button btn_back;
	private Button btn_commit;
	private String ShopID;
	private String ShopName = "";
	private String BrandName = "";
	/**
	 * Set only in afterTextChanged; the commit check in onClick reads it.
	 */
	private String startTag;
	/**
	 * Stays "shop" here, so the prefix is always built from ShopName.
	 */
	private String Flag = "shop";
	private LayoutInflater inflater;
	private StringBuffer buff;
	private ProgressDialog pd = null;
	
	public String UserNickName;
	/**
	 * "-1" means unknown gender; uploadSinaInfo maps "m" to "0" and "f" to "1".
	 */
	public String UserSex = "-1";
	
	private String uid;
	
	public long SinaWeiboUserID;
	
	public String sinaWeiboToken;
	
	public String sinaWeiboExpireTime;
	
	public static Oauth2AccessToken AccessTokenbindsina;
	
	//登陆许可证
	public static Oauth2AccessToken AccessToken;
	private Weibo sinaWeibo;
	private SsoHandler mSsoHandler;
	
	
	SharePrefenceUtil sinaSP;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buff = new StringBuffer();
		// getArguments() returns null when no arguments were set, so this screen must be opened
		// with a Bundle holding ShopID and ShopName.
		ShopID = getArguments().getString("ShopID");
		ShopName = getArguments().getString("ShopName");
		inflater = LayoutInflater.from(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset so that a success from an earlier visit is not reported for this one.
		IConstants.isCommitSuccess = false;
		// Must exist before findView, which reads the stored Sina values from it.
		sinaSP = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		view = inflater.inflate(R.layout.shop_commentaryinfos, container, false);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		ed_shopCommentInfos = (EditText) view.findViewById(R.id.et_commentaryinfos);//评论内容
		sinaShare = (ImageView) view.findViewById(R.id.iv_sinacommentaryinfos);
		btn_back = (Button) view.findViewById(R.id.btn_commentback);//返回
		btn_commit = (Button) view.findViewById(R.id.btn_commentcommit);//提交评论
		
		bindSinaToken = sinaSP.getSinaWeiboToken();
		bindSinaWeiboExpireTime = sinaSP.getSinaWeiboExpireTime();
		bindSinaUserID = sinaSP.getUserID();
		if("".equals(bindSinaToken) || "".equals(bindSinaUserID)){
			sinaShare.setImageResource(R.drawable.sinauncommtary);
		}else{
			sinaShare.setImageResource(R.drawable.sinacommtary);
		}
		// One module per view; showLoading hands it to each submit task and showLoaded reads its
		// flag back.
		commentModule = new ShopCommentModule();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Re-read on every resume so that a bind completed elsewhere updates the icon.
		bindSinaToken = sinaSP.getSinaWeiboToken();
		bindSinaWeiboExpireTime = sinaSP.getSinaWeiboExpireTime();
		bindSinaUserID = sinaSP.getUserID();
		if("".equals(bindSinaToken) || "".equals(bindSinaUserID)){
			sinaShare.setImageResource(R.drawable.sinauncommtary);
		}else{
			sinaShare.setImageResource(R.drawable.sinacommtary);
		}
	}
	
	@Override
	public void setOnClick() {
		btn_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		sinaShare.setOnClickListener(this);
		//评论内容字数判断//
		ed_shopCommentInfos.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if ("shop".equals(Flag)) {
					startTag = "@" + ShopName + ":";
				} else {
					startTag = "@" + BrandName + ":";
				}
				// Example: ShopName "Cafe" gives startTag "@Cafe:" (6 chars), so 134 typed chars
				// leave 0 and the toast appears; the text is only warned about, not cut.
				int charablenum = comminfoNum - startTag.length()- ed_shopCommentInfos.getText().length();
				if(charablenum <= 0){
					Toast.makeText(getActivity(), "评论内容超出140字,无法继续评论!", Toast.LENGTH_SHORT).show();
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});


	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		// Action arguments are the stored user ID, the shop ID, the login token and the current
		// text.
		commentAction = new ShopCommentAction(su.getUserID(),ShopID,su.getUserLoginToken(),ed_shopCommentInfos.getText().toString());
		commentPresistence = new ShopCommentPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(commentPresistence);
		commentPresistence.setActitons(commentAction);
		commentPresistence.setModule(commentModule);
		commentPresistence.execute();
		// Cancelling the dialog cancels the running task and leaves the screen.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(final DialogInterface dialog) {
				if (commentPresistence != null) {
					commentPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// A map holding key "0" is handled here as a completed reply; any other map goes to
		// BaseFragment.refresh.
		if (map.containsKey("0")) {
			// True only when the reply carried a commentOnShop entry with Status "Success".
			if (commentModule.isCommentSucess == true) {
				IConstants.isCommitSuccess = true;
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
				
			} else {
				IConstants.isCommitSuccess = false;
				Toast.makeText(getActivity(),"请重新登录", Toast.LENGTH_SHORT).show();
			}
		}else {
			IConstants.isCommitSuccess = false;
			refresh(map);
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		if (map.containsKey("0")) {
			// Reached after a bind reply; the module's parsed bindUser is kept before the UI is
			// updated.
			bindUser =bindSinaModule.bindUser;
			setSinaBind();
		}else{
			showErrorTip(map);
		}
		
	}
	
	private void setSinaBind() {
		InputMethodManager im = (InputMethodManager)getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(im.isActive()){
			im.hideSoftInputFromWindow(ed_shopCommentInfos.getWindowToken(), 0);
			}
		Toast.makeText(getActivity(), "新浪微博绑定成功", Toast.LENGTH_SHORT).show();
		sinaShare.setImageResource(R.drawable.sinacommtary);
		// Re-read so later taps on the icon see the account as bound.
		bindSinaToken = sinaSP.getSinaWeiboToken();
		bindSinaWeiboExpireTime = sinaSP.getSinaWeiboExpireTime();
		bindSinaUserID = sinaSP.getUserID();
	}
	

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	BindSinaModule.BindUser bindUser;

	/*************************************************************************
	 * 点击事件
	 * *********************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commentback://返回
			IConstants.hideInputMethodAways(getActivity(),view);
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_commentcommit://评论提交
			UserSharePrefence sp = new UserSharePrefence(getActivity(), IConstants.SP_USER);
			String token = sp.getUserLoginToken();
			// An empty login token means not logged in, so UserLogin is called instead of sending.
			if(!token.equals("")){
				String commentaryInfos = ed_shopCommentInfos.getText().toString();
				if(TextUtils.isEmpty(commentaryInfos)){
					Toast.makeText(getActivity(), "您还没有进行评论,请输入评论内容!", Toast.LENGTH_SHORT).show();
				}else if(comminfoNum - startTag.length() - commentaryInfos.length() < 0){
					Toast.makeText(getActivity(), "评论内容超出140字,无法继续评论!", Toast.LENGTH_SHORT).show();
				}else{
					showLoading();
					
				}
			}else{
				UserLogin();
			}
			
			break;
		case R.id.iv_sinacommentaryinfos:
			SinaImageChange();
		}
	}
	
	private void SinaImageChange() {
		// Only acts while unbound; a tap on the bound icon does nothing.
		if ("".equals(bindSinaToken) || "".equals(bindSinaUserID)) {
			bindSinaPresistence = new BindSinaPresistence(this);
			BindSina();
		}
	}
	
	private void BindSina() {
		IConstants.LoginWhich=6;
		sinaWeibo = Weibo.getInstance(IConstants.CONSUMER_KEY,IConstants.REDIRECT_URL);
		try {
			// Probes for the SSO class; if it is absent, ClassNotFoundException switches to the
			// web authorize dialog.
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
			mSsoHandler = new SsoHandler(getActivity(), sinaWeibo);
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (ClassNotFoundException e) {
			// 否则进行网页登录
			sinaWeibo.authorize(getActivity(),
					new AuthDialogListener());
		}
	}
	
	class AuthDialogListener implements WeiboAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			// The bundle is expected to hold access_token, expires_in and uid.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			uid = values.getString("uid");
			sinaWeiboToken = token;
			sinaWeiboExpireTime = expires_in;
			AccessTokenbindsina= new Oauth2AccessToken(token, expires_in);
			// Only a valid session is saved through AccessTokenKeeper and goes on to the profile
			// lookup.
			if (AccessTokenbindsina.isSessionValid()) {
				 try {
				        // The probe's exception is swallowed, so the flow continues either way.
				        Class.forName("com.weibo.sdk.android.api.WeiboAPI");

				    } catch (ClassNotFoundException e) {
				    }
				// 保存授权令牌
				AccessTokenKeeper.keepAccessToken(getActivity(),AccessTokenbindsina);
				uploadSinaInfo();
			}
		}
		
		/**
		 * Errors and cancellation are ignored, so the icon simply stays unbound.
		 */
		@Override
		public void onError(WeiboDialogError e) {
		}
		
		@Override
		public void onCancel() {
		}
		
		@Override
		public void onWeiboException(WeiboException e) {

		}

	}
	
	
	private void uploadSinaInfo() {
		// Long.parseLong throws NumberFormatException for a null or non-numeric uid; a uid of 0 or
		// below skips the bind entirely.
		if (Long.parseLong(uid) > 0) {
			SinaWeiboUserID = Long.parseLong(uid);
			UsersAPI user = new UsersAPI(AccessTokenbindsina);
			// The bind runs on the main thread once the profile lookup has answered; a failed
			// lookup binds without nickname and gender.
			final Handler handler = new Handler();
			final Runnable bind = new Runnable() {
				@Override
				public void run() {
					// Skips the bind if the fragment has been detached by the time the lookup
					// answers.
					if (getActivity() != null) {
						sendBindSInaMessage();
					}
				}
			};
			user.show(SinaWeiboUserID, new RequestListener() {

				@Override
				public void onIOException(IOException e) {
					handler.post(bind);
				}

				@Override
				public void onError(WeiboException e) {
					handler.post(bind);
				}

				@Override
				public void onComplete(String response) {
					JSONObject userObject = null;
					try {
						userObject = new JSONObject(response);
						UserNickName = userObject.getString("screen_name");// 新浪微博昵称
						UserSex = userObject.getString("gender");// 性別
						// Example: "m" becomes "0", "f" becomes "1", and any other value becomes
						// "-1".
						if (UserSex.equals("m")) {
							UserSex = "0";
						} else if (UserSex.equals("f")) {
							UserSex = "1";
						} else {
							UserSex = "-1";
						}

					} catch (JSONException e) {
						// A parse failure keeps the earlier nickname and gender values, and the
						// bind is still posted.
						e.printStackTrace();
					}
					handler.post(bind);
				}
			});
		}
	}

	protected void sendBindSInaMessage() {
		 SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
		// The numeric Weibo ID is turned into a string for the action.
		bindSinaAction = new BindSinaAction(su.getUserID(), su.getUserLoginToken(), SinaWeiboUserID+"", UserNickName, UserSex, sinaWeiboToken, sinaWeiboExpireTime);
		bindSinaModule = new BindSinaModule(getActivity());
		((ManagerActivity)getActivity()).addCurrentTask(bindSinaPresistence);
		bindSinaPresistence.setActitons(bindSinaAction);
		bindSinaPresistence.setModule(bindSinaModule);
		bindSinaPresistence.execute();
	}
	
	
	/**
	 * Returns null until BindSina has taken the SSO path; after the web dialog path it keeps
	 * whatever value it held before.
	 */
	public SsoHandler GetBindSsoHandler() {
		return mSsoHandler;
	}
}
