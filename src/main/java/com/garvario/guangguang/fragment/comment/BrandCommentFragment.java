/*
 * Lets the user write a comment on a brand and submit it, and lets them bind a Sina Weibo account
 * from the same screen. onCreate reads BrandID and BrandName from the arguments, onCreateView
 * inflates the layout, findView reads the stored Sina binding to pick the icon, and setOnClick
 * wires the buttons and a length watcher. Submitting checks the login token, empty text and the
 * 140-character limit, then showLoading runs a BrandCommentPresistence task; that task reports
 * back to showLoaded, which reads the shared commentModule. Binding goes SinaImageChange →
 * BindSina → AuthDialogListener.onComplete → uploadSinaInfo → sendBindSInaMessage, and the bind
 * task's answer is handled in showClick.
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
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: BrandCommentFragment
 * Description:品牌评论界面
 * 
 */
public class BrandCommentFragment extends BaseFragment implements
		View.OnClickListener {

	public static Oauth2AccessToken AccessToken;
	View view;
	private EditText ed_shopCommentInfos;
	private Button btn_commit;
	private Button btn_back;
	private LayoutInflater inflater;
	private StringBuffer buff;
	private String startTag;
	private String ShopName = "";
	private String BrandName = "";
	private String ShopID;
	private String BrandID;

	// 品牌戳戳评论
	BrandCommentAction commentAction;
	BrandCommentPresistence commentPresistence;
	BrandCommetnModule commentModule;
	/**
	 * Sina binding values read from the SP_USER preferences in findView, onResume and setSinaBind;
	 * an empty token or user ID means the account is unbound.
	 */
	private String bindSinaToken;
	private String bindSinaUserID;
	private String bindSinaWeiboExpireTime;
	private String uid;
	private ProgressDialog pd = null;
	SharePrefenceUtil sinaSP;
	private ImageView sinaShare;
	public String sinaWeiboToken, sinaWeiboExpireTime;
	/**
	 * Upper limit for the prefix plus the typed text together.
	 */
	public static final int comminfoNum = 140;

	// 为"shop"时评论前缀使用店铺名，否则使用品牌名
	private String Flag;
	private Weibo sinaWeibo;//新浪微博客户端
	private SsoHandler mSsoHandler;//新浪微博应用内登录
	public static Oauth2AccessToken AccessTokenbindsina;//新浪微博授权
	public long SinaWeiboUserID;
	public String UserNickName;
	BindSinaAction bindSinaAction;
	BindSinaPresistence bindSinaPresistence;
	BindSinaModule bindSinaModule;
	BindSinaModule.BindUser bindUser;
	/**
	 * Gender code sent with the bind: "0" for Weibo "m", "1" for "f", "-1" otherwise or when the
	 * profile lookup fails.
	 */
	public String UserSex = "-1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buff = new StringBuffer();
		// BrandID is later sent with the comment, and BrandName forms the prefix whenever Flag is
		// not "shop".
		BrandID = getArguments().getString("BrandID");
		BrandName = getArguments().getString("BrandName");
		inflater = LayoutInflater.from(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cleared on each new view, so the screen underneath sees true only after showLoaded
		// reports a successful comment.
		IConstants.isCommitSuccess=false;
		// Must be created before findView, which reads the Sina binding from it.
		sinaSP = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);// 新浪微博内容使用的SP
		view = inflater.inflate(R.layout.shop_commentaryinfos, container, false);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		ed_shopCommentInfos = (EditText) view
				.findViewById(R.id.et_commentaryinfos);
		sinaShare = (ImageView) view.findViewById(R.id.iv_sinacommentaryinfos);

		btn_back = (Button) view.findViewById(R.id.btn_commentback);
		btn_commit = (Button) view.findViewById(R.id.btn_commentcommit);
		bindSinaToken =sinaSP.getSinaWeiboToken();
		bindSinaWeiboExpireTime = sinaSP.getSinaWeiboExpireTime();
		bindSinaUserID = sinaSP.getUserID();
		if ("".equals(bindSinaToken) || "".equals(bindSinaUserID)) {
			sinaShare.setImageResource(R.drawable.sinauncommtary);
		} else {
			sinaShare.setImageResource(R.drawable.sinacommtary);
		}
		// One module instance is handed to every comment task from this screen and read back in
		// showLoaded.
		commentModule = new BrandCommetnModule();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the binding on every resume, so a binding stored while this screen was away
		// shows up in the icon.
		bindSinaToken = sinaSP.getSinaWeiboToken();
		bindSinaWeiboExpireTime = sinaSP.getSinaWeiboExpireTime();
		bindSinaUserID = sinaSP.getUserID();
		if ("".equals(bindSinaToken) || "".equals(bindSinaUserID)) {
			sinaShare.setImageResource(R.drawable.sinauncommtary);
		} else {
			sinaShare.setImageResource(R.drawable.sinacommtary);
		}
	}

	@Override
	public void setOnClick() {
		btn_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		sinaShare.setOnClickListener(this);
		ed_shopCommentInfos.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Flag picks the shop name or the brand name as the prefix target.
				if("shop".equals(Flag)){
				  startTag = "@"+ShopName+":";
				}else{
				  startTag="@"+BrandName+":";
				}
				// Example: 140 - 6 ("@Nike:") - 134 typed = 0, which shows the warning. The
				// text is not trimmed here; submitting refuses text that goes past the limit.
				int charablenum = comminfoNum - startTag.length()
						- ed_shopCommentInfos.getText().length();
				if (charablenum <= 0) {
					Toast.makeText(getActivity(), "评论内容超出"+comminfoNum+"字,无法继续评论!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		IConstants.hideInputMethodAways(getActivity(), view);
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
				IConstants.SP_USER);
		// The action carries the user ID, brand ID, login token and the typed text; the prefix is
		// only counted, not sent.
		commentAction = new BrandCommentAction(
				su.getUserID(), BrandID,
				su.getUserLoginToken(), ed_shopCommentInfos.getText().toString());
		commentPresistence = new BrandCommentPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(commentPresistence);
		commentPresistence.setActitons(commentAction);
		commentPresistence.setModule(commentModule);
		commentPresistence.execute(new String[0]);
		// Cancelling the loading dialog aborts the request and leaves this screen.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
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
		// A map holding key "0" is treated as an answered request, and the module's flag then
		// decides between success and asking the user to log in again; any other map goes to
		// refresh.
		if (map.containsKey("0")) {
			if (commentModule.isCommentSucess) {
				IConstants.isCommitSuccess=true;
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
			} else {
				IConstants.isCommitSuccess=false;
				Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
			}
		} else {
			IConstants.isCommitSuccess=false;
			refresh(map);
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		if (map.containsKey("0")) {
			// Bind task callback: it keeps the bound user from the module and updates the icon and
			// stored values.
			bindUser = bindSinaModule.bindUser;
			setSinaBind();
		} else {
			showErrorTip(map);
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.btn_commentback:
			IConstants.hideInputMethodAways(getActivity(), view);
			getFragmentManager().popBackStack();
			break;
		// 评论提交键
		case R.id.btn_commentcommit:
			SharePrefenceUtil su= new SharePrefenceUtil(getActivity(),IConstants.SP_USER);
			// An empty login token sends the user to log in instead.
			String loginToken=su.getUserLoginToken();
			if(!loginToken.equals("")){
			String commentaryInfos = ed_shopCommentInfos.getText().toString();
			if (TextUtils.isEmpty(commentaryInfos)) {
				Toast.makeText(getActivity(), "您还没有进行评论,请输入评论内容!",
						Toast.LENGTH_SHORT).show();
			} else if (comminfoNum - startTag.length() - commentaryInfos.length() < 0) {
				Toast.makeText(getActivity(), "评论内容超出"+comminfoNum+"字,无法继续评论!",
						Toast.LENGTH_SHORT).show();
			} else {
				showLoading();
			}
			}else{
				// Tapping commit without a login token only starts login; the typed text stays in
				// the box.
				UserLogin();
			}
			break;
		case R.id.iv_sinacommentaryinfos:
			SinaImageChange();
			break;
		default:
			break;
		}

	}

	/**
	 * 功能描述： 未绑定新浪微博时发起绑定 返回值：void
	 */
	private void SinaImageChange() {
		// Binding starts only while unbound; tapping the icon when bound does nothing.
		if ("".equals(bindSinaToken) || "".equals(bindSinaUserID)) {
			// A new bind task is made for each attempt, but it runs only after authorization and
			// the profile lookup reach sendBindSInaMessage.
			bindSinaPresistence = new BindSinaPresistence(this);
			BindSina();
		}
	}

	private void setSinaBind() {
		// Hides the keyboard before showing the success toast.
		InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(im.isActive()){
        	im.hideSoftInputFromWindow(ed_shopCommentInfos.getWindowToken(), 0);
        }
		Toast.makeText(getActivity(), "新浪微博绑定成功", Toast.LENGTH_SHORT).show();
		sinaShare.setImageResource(R.drawable.sinacommtary);
		// Re-reads the binding from preferences so later icon taps see the account as bound.
		bindSinaToken = sinaSP.getSinaWeiboToken();
		bindSinaWeiboExpireTime = sinaSP.getSinaWeiboExpireTime();
		bindSinaUserID = sinaSP.getUserID();
	}

	private void BindSina() {
		IConstants.LoginWhich = 6;
		sinaWeibo = Weibo.getInstance(IConstants.CONSUMER_KEY,
				IConstants.REDIRECT_URL);
		try {
			// Uses in-app SSO login when the SDK's SsoHandler class is present, otherwise falls
			// back to the web authorization dialog.
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
			// for check if classes exist
			mSsoHandler = new SsoHandler(getActivity(), sinaWeibo);
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (ClassNotFoundException e) {
			sinaWeibo.authorize(getActivity(), new AuthDialogListener());
		}
	}

	/**
	 * 功能描述： 新浪微博绑定授权回调
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// The token, expiry and uid come from the authorization result bundle and are kept for
			// the bind request.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			uid = values.getString("uid");
			sinaWeiboToken = token;
			sinaWeiboExpireTime = expires_in;
			AccessTokenbindsina = new Oauth2AccessToken(token, expires_in);
			// Only a valid session goes on to store the token and upload; onError, onCancel and
			// onWeiboException do nothing, so the icon stays unbound.
			if (AccessTokenbindsina.isSessionValid()) {
				try {
					Class.forName("com.weibo.sdk.android.api.WeiboAPI");
					// for check if class exist
				} catch (ClassNotFoundException e) {
				}
				// Saves the token through the SDK keeper before the profile lookup.
				AccessTokenKeeper.keepAccessToken(getActivity(),
						AccessTokenbindsina);
				uploadSinaInfo();

			}
		}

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

		// Only a positive Weibo uid proceeds to the profile lookup and bind.
		if (Long.parseLong(uid) > 0) {
			SinaWeiboUserID = Long.parseLong(uid);// 得到新浪用户ID
			UsersAPI user = new UsersAPI(AccessTokenbindsina);
			// The bind runs on the main thread once the profile lookup has answered; a failed
			// lookup binds without nickname and gender.
			final Handler handler = new Handler();
			final Runnable bind = new Runnable() {
				@Override
				public void run() {
					// Skips the bind when the fragment is no longer attached, because the bind
					// request needs the activity.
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
					try {
						JSONObject userObject = new JSONObject(response);
						UserNickName = userObject.getString("screen_name");// 微博返回的用户昵称
						UserSex = userObject.getString("gender");
						// Maps Weibo's "m"/"f" gender to "0"/"1"; anything else becomes "-1".
						if ("m".equals(UserSex)) {
							UserSex = "0";
						} else if ("f".equals(UserSex)) {
							UserSex = "1";
						} else {
							UserSex = "-1";
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
					handler.post(bind);
				}
			});
		}
	}

	/**
	 * Sends the user ID, login token, Weibo ID, nickname, gender, Weibo token and expiry through
	 * the bind task made in SinaImageChange.
	 */
	protected void sendBindSInaMessage() {
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
				IConstants.SP_USER);
		bindSinaAction = new BindSinaAction(su.getUserID(),
				su.getUserLoginToken(), String.valueOf(SinaWeiboUserID),
				UserNickName, UserSex, sinaWeiboToken, sinaWeiboExpireTime);
		bindSinaModule = new BindSinaModule(getActivity());
		((ManagerActivity) getActivity()).addCurrentTask(bindSinaPresistence);
		bindSinaPresistence.setActitons(bindSinaAction);
		bindSinaPresistence.setModule(bindSinaModule);
		bindSinaPresistence.execute(new String[0]);
	}
	/**
	 * Returns the SSO handler made in BindSina; it is null until a bind has started through SSO.
	 */
	public	SsoHandler GetBindSsoHandler() {
		return mSsoHandler;
	}
}
