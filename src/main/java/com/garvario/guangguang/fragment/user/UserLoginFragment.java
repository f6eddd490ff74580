/*
 * Runs the login screen: plain account login, one-tap phone quick registration, and Sina Weibo and
 * QQ third-party logins. findViews wires the buttons and reads the device data that the requests
 * carry. onClick writes a flow number to the static IConstants.LoginWhich and starts or prepares
 * the matching presenter. The Weibo path continues through the SDK callbacks and Handler h, and
 * the QQ path through showResult. Both then download the avatar in SaveHeadImageAsy, whose
 * onPostExecute starts the presenter chosen by LoginWhich. Results arrive at showLoaded,
 * showTencentLoaded or showClick, which open the success screen only on status "Success" with a
 * non-empty stored login token.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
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
import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener {

	private TextView login_name;
	private TextView login_password;
	private Button user_regist;
	private Button login_back;
	private Button login;
	private Button quick_regist;
	private Button reset_password;
	private View view;
	/**
	 * Receives the parsed login result in both showLoaded and showTencentLoaded, so it always
	 * holds the most recent of the two.
	 */
	private UserRegistModule.User user;
	private UserQuickRegistModule.User quickUser;
	/**
	 * These four device values are filled once in findViews and passed into every login and
	 * quick-registration action built here.
	 */
	private String MobilePhone;
	private String DeviceSN;
	private String DeviceModel;
	private String OSVersion;
	private UserLoginAction loginAction;
	private UserLoginPresenter loginPresenter;
	private UserLoginModule loginModule;
	private UserQuickRegistAction logquickAction;
	private UserQuickRegistPresenter logquickPresenter;
	private UserQuickRegistModule logquickModule;
	private UserSharePrefence user_sp;

	private ImageView user_sina;
	private ImageView user_tecent;
	/**
	 * Written by the Weibo or QQ profile callback and read on a background thread by
	 * SaveHeadImageAsy to fetch the avatar.
	 */
	public String PictureUrl;
	private String sinaWeiboToken;
	private String sinaWeiboExpireTime;
	private String sinaUid;
	public long sinaWeiboUserID;
	/**
	 * Static, so the last Weibo token is shared across all instances of this fragment.
	 */
	public static Oauth2AccessToken AccessToken;
	private String QQOpenID;
	private String QQToken;
	private String QQExpireTime;

	/**
	 * Defaults sent with third-party logins. The profile callbacks map gender to "0" or "1",
	 * leaving "-1" for anything else. Birthday, email and phone are never reassigned in this
	 * class.
	 */
	private String UserSex = "-1";
	private String UserMobilePhone = "";
	private String UserEmail = "";
	private String UserBirthday = "";
	private String UserNickName;

	private UserLoginSinaPresenter loginsinaPresenter;
	private UserLoginSinaAction loginSinaAction;
	private UserLoginTencentAction loginTecentAction;
	private UserLoginTencentModule loginTecentModule;
	private UserLoginTencentPresenter loginTecentPresenter;

	private RelativeLayout rl_login;
	private LinearLayout ll;

	private Weibo sinaWeibo;
	private SsoHandler mSsoHandler;
	private static final String SCOPE = "all";

	private Tencent mTencent;
	private ByteArrayOutputStream stream = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any view exists, because every result handler reads the stored login
		// token through it.
		user_sp = new UserSharePrefence(getActivity(), IConstants.SP_USER);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.user_login, container, false);
		// findViews relies on view already being inflated, so it has to run after the inflate
		// call.
		findViews();
		return view;
	}

	private void findViews() {
		user_regist = (Button) view.findViewById(R.id.user_regist_button);
		login_back = (Button) view.findViewById(R.id.login_back);
		login = (Button) view.findViewById(R.id.user_login_button);
		quick_regist = (Button) view.findViewById(R.id.user_quickregist_button);
		login_name = (TextView) view.findViewById(R.id.login_name);
		login_password = (TextView) view.findViewById(R.id.login_password);
		reset_password = (Button) view.findViewById(R.id.reset_password);
		user_sina = (ImageView) view.findViewById(R.id.user_sina);
		user_tecent = (ImageView) view.findViewById(R.id.user_tencent);
		rl_login=(RelativeLayout) view.findViewById(R.id.rl_login);
		login_back.setOnClickListener(this);
		user_regist.setOnClickListener(this);
		reset_password.setOnClickListener(this);
		user_sina.setOnClickListener(this);
		user_tecent.setOnClickListener(this);
		login.setOnClickListener(this);
		quick_regist.setOnClickListener(this);

		// The phone line number and ANDROID_ID are read each time the view is created. Quick
		// registration sends both.
		TelephonyManager mTelephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		MobilePhone = mTelephonyManager.getLine1Number(); // 电话号码
		DeviceSN = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID); // 设备序列号
		DeviceModel = Build.MODEL; // 设备型号
		OSVersion = Build.VERSION.SDK; // OS版本号

		// Both SDK handles are set here, so the Sina and QQ branches of onClick can use sinaWeibo
		// and mTencent. TencentLogin requires the host activity to be a UserActivity.
		SinaWeiBoLogin();
		TencentLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			FragmentManager fm = getFragmentManager();
			fm.popBackStack();
			break;
		// 普通登陆按钮
		case R.id.user_login_button:
			// LoginWhich is later read by SaveHeadImageAsy to choose a presenter; only the value 2
			// selects the Sina one.
			IConstants.LoginWhich = 1;
			IConstants.IsDisEnable = false;
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im.isActive()) {
				im.hideSoftInputFromWindow(login_name.getWindowToken(), 0);
			}
			// On empty input, checkTextView shows its own toast and returns false. On valid input,
			// showLoading both builds and starts the request.
			if (checkTextView()) {
				showLoading();
			}
			break;
		// 重置密码按钮
		case R.id.reset_password:
			// Disabling every button stops a second tap from stacking another fragment. onPause
			// makes them clickable again.
			setBtnUnClick();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			UserResetPwdFragment userRsePwdFragment = new UserResetPwdFragment();
			ft.replace(R.id.fragment, userRsePwdFragment, "userRsePwdFragment");
			ft.addToBackStack(null);
			ft.commit();
			break;
		// 注册按钮
		case R.id.user_regist_button:
			setBtnUnClick();
			FragmentTransaction ft_regist = getFragmentManager()
					.beginTransaction();
			UserRegisteFragment registeFragment = new UserRegisteFragment();
			ft_regist.replace(R.id.fragment, registeFragment,
					"registeFragment");
			ft_regist.addToBackStack(null);
			ft_regist.commit();
			break;
		// 手机帐号一键登陆
		case R.id.user_quickregist_button:
			IConstants.LoginWhich = 7;
			IConstants.IsDisEnable = true;
			// Quick registration sends only device data and the line number, with no typed
			// credentials.
			logquickAction = new UserQuickRegistAction(DeviceSN, DeviceModel,
					OSVersion, MobilePhone);
			logquickModule = new UserQuickRegistModule(getActivity());
			logquickPresenter = new UserQuickRegistPresenter(this);
			((ManagerActivity) getActivity())
					.addCurrentTask(logquickPresenter);
			logquickPresenter.setActitons(logquickAction);
			logquickPresenter.setModule(logquickModule);
			logquickPresenter.execute();
			// The loading dialog is shared by all flows, so each flow sets its own cancel
			// listener. Cancelling here stops the task, clears the stored user preferences and
			// pops back if the fragment is still attached.
			dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					logquickPresenter.cancel(true);
					user_sp.clear();
					if (getFragmentManager() != null) {
						getFragmentManager().popBackStack();
					}
				}
			});
			dataLoadDialog.show();
			break;
		case R.id.user_sina:
			IConstants.LoginWhich = 2;
			IConstants.IsDisEnable = false;
			loginsinaPresenter = new UserLoginSinaPresenter(this);
			// The presenter is created now but gets its action and module only in the handler once
			// the profile arrives. Showing the dialog first lets the user cancel the whole Sina
			// flow.
			dataLoadDialog.show();
			dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					loginsinaPresenter.cancel(true);
					user_sp.clear();
					if (getFragmentManager() != null) {
						getFragmentManager().popBackStack();
					}
				}
			});
			getAlertSinaLogin();
			break;
		case R.id.user_tencent:
			IConstants.LoginWhich = 3;
			IConstants.IsDisEnable = false;
			// The QQ presenter stays unconfigured until showResult gives it an action and module
			// after the profile call.
			loginTecentPresenter = new UserLoginTencentPresenter(this);
			mTencent.login(getActivity(), SCOPE, new QQLoginListener());
			break;
		default:
			break;
		}
	}

	private void setBtnUnClick() {
		user_regist.setClickable(false);
		reset_password.setClickable(false);
		user_sina.setClickable(false);
		user_tecent.setClickable(false);
		login.setClickable(false);
		quick_regist.setClickable(false);
	}

	private void setBtnClickable() {
		user_regist.setClickable(true);
		reset_password.setClickable(true);
		user_sina.setClickable(true);
		user_tecent.setClickable(true);
		login.setClickable(true);
		quick_regist.setClickable(true);
	}

	@Override
	public void onPause() {
		// Buttons disabled before opening the reset or register screens become clickable again
		// when this fragment pauses.
		setBtnClickable();
		super.onPause();
	}

	// 新浪微博登陆
	private void getAlertSinaLogin() {
		// Class.forName checks whether the SSO class can be loaded. If it cannot, authorization
		// falls back to the Weibo dialog flow. The SsoHandler is kept so GetSsoHandler can return
		// it.
		try {
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
			mSsoHandler = new SsoHandler(getActivity(), sinaWeibo);
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (ClassNotFoundException e) {

			sinaWeibo.authorize(getActivity(), new AuthDialogListener());
		}
	}

	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// The SDK returns the token, the expiry and the user id as strings in this bundle.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			sinaUid = values.getString("uid");
			sinaWeiboToken = token;
			sinaWeiboExpireTime = expires_in;

			AccessToken = new Oauth2AccessToken(token, expires_in);
			if (AccessToken.isSessionValid()) {
				try {
					Class.forName("com.weibo.sdk.android.api.WeiboAPI");
				} catch (ClassNotFoundException e) {

				}

				AccessTokenKeeper.keepAccessToken(getActivity(), AccessToken);
				// parseLong needs uid to be a decimal string. The profile is fetched only for a
				// positive id, and the id is kept for the later login request.
				if (Long.parseLong(sinaUid) > 0) {
					sinaWeiboUserID = Long.parseLong(sinaUid); // 得到用户id
					UsersAPI user = new UsersAPI(AccessToken);
					// The profile result is not acted on here. After the fields are filled, it is
					// handed to Handler h, whose handleMessage runs on the thread that created h.
					user.show(
							sinaWeiboUserID,
							new RequestListener() {

								@Override
								public void onIOException(IOException e) {

								}

								@Override
								public void onError(WeiboException e) {

								}

								@Override
								public void onComplete(String response) {

									try {
										JSONObject userObject = new JSONObject(
												response);
										UserNickName = userObject
												.getString("screen_name");
										UserSex = userObject
												.getString("gender");
										// Example: gender "m" becomes "0", "f" becomes "1", and
										// any other value becomes "-1".
										if ("m".equals(UserSex)) {
											UserSex = "0";
										} else if ("f".equals(UserSex)) {
											UserSex = "1";
										} else
											UserSex = "-1";
										PictureUrl = userObject
												.getString("profile_image_url");
										Log.i("url", PictureUrl);
										// Message 2 is the only what-value the handler acts on.
										h.sendEmptyMessage(2);
									} catch (JSONException e) {

										e.printStackTrace();
									}

								}
							});
				}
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

	// QQ登陆授权回调: 取得用户信息后由showResult登陆
	class QQLoginListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// The profile is requested only when isValid finds a live session with a known openId.
			// Otherwise the QQ flow stops silently.
			if (isValid()) {
				QQOpenID = mTencent.getOpenId();
				QQToken = mTencent.getAccessToken();
				QQExpireTime = String.valueOf(mTencent.getExpiresIn());
				// The QQ profile JSON is passed to showResult, which builds the login action.
				new UserInfo(getActivity(), mTencent.getQQToken()).getUserInfo(new IUiListener() {

					@Override
					public void onComplete(Object response) {
						showResult(response.toString());
					}

					@Override
					public void onError(UiError e) {
					}

					@Override
					public void onCancel() {
					}
				});
			}
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	// Sina SSO授权回调
	public SsoHandler GetSsoHandler() {
		return mSsoHandler;
	}

	private Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A detached fragment has no activity, and the message is then dropped without
			// starting a login.
			if (getActivity() != null) {
				switch (msg.what) {

				case 2:
					loginSinaAction = new UserLoginSinaAction(
							String.valueOf(sinaWeiboUserID), sinaWeiboToken,
							sinaWeiboExpireTime, UserNickName, UserSex,
							UserBirthday, UserEmail, UserMobilePhone, DeviceSN,
							DeviceModel, OSVersion);
					// The Sina flow also uses UserLoginTencentModule as its module.
					loginTecentModule = new UserLoginTencentModule(
							getActivity());

					((ManagerActivity) getActivity())
							.addCurrentTask(loginsinaPresenter);
					// The presenter is configured right after the download task starts. Because
					// execute runs only in onPostExecute, the action and module are always set
					// before the request goes out.
					SaveHeadImageAsy   saveHeadImageAsy = new SaveHeadImageAsy();
					saveHeadImageAsy.execute();
					loginsinaPresenter.setActitons(loginSinaAction);
					loginsinaPresenter.setModule(loginTecentModule);

					break;
				}
			}
		}
	};

	@Override
	public void findView() {

	}

	@Override
	public void setOnClick() {

	}

	private void showResult(String msg) {
		try {
			// Any parse or later exception is caught and printed, and no login request is started.
			JSONObject userinfoObject = new JSONObject(msg);
			UserNickName = userinfoObject.getString("nickname");
			PictureUrl = userinfoObject.getString("figureurl_1");
			UserSex = userinfoObject.getString("gender");
			// QQ reports gender as a Chinese character: "男" maps to "0", "女" to "1", and anything
			// else to "-1".
			if ("男".equals(UserSex)) {
				UserSex = "0";
			} else if ("女".equals(UserSex)) {
				UserSex = "1";
			} else
				UserSex = "-1";

			loginTecentAction = new UserLoginTencentAction(
					String.valueOf(QQOpenID), QQToken, QQExpireTime,
					UserNickName, UserSex, UserBirthday, UserEmail,
					UserMobilePhone, DeviceSN, DeviceModel, OSVersion);
			loginTecentModule = new UserLoginTencentModule(getActivity());

			((ManagerActivity) getActivity())
					.addCurrentTask(loginTecentPresenter);
			SaveHeadImageAsy saveHeadImageAsy = new SaveHeadImageAsy();
			saveHeadImageAsy.execute();
			loginTecentPresenter.setActitons(loginTecentAction);
			loginTecentPresenter.setModule(loginTecentModule);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean isValid() {
		return mTencent.isSessionValid() && mTencent.getOpenId() != null;
	}

	/**
	 * 登录输入验证
	 */
	private boolean checkTextView() {
		// Returns true only when both fields are non-empty. The text is checked untrimmed, while
		// showLoading sends trimmed values.
		boolean flag = false;
		if (TextUtils.isEmpty(login_name.getText().toString())) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT)
					.show();

		} else if (TextUtils.isEmpty(login_password.getText().toString())) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;

	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {

		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// Key "0" carries the parsed module. A map without it is handed to showErrorTip.
		if (msg.containsKey("0")) {
			user = ((UserLoginModule) msg.get("0")).user;
			// 判断是否登陆成功
			if (user != null && user.getStatus() != null
					&& user.getStatus().equals("Success")) {
				// A Success status alone does nothing unless a non-empty login token is already
				// stored.
				if (user_sp != null && !"".equals(user_sp.getLoginToken())) {

					EnterLoginSuccessFragment();

				}
			} else {
				Toast.makeText(getActivity(), user.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(msg);
		}
	}

	public void showTencentLoaded(HashMap<String, AbsModule> msg) {
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if (msg.containsKey("0")) {
			user = ((UserLoginTencentModule) msg.get("0")).user;
			if (user != null && user.getStatus() != null
					&& user.getStatus().equals("Success")) {
				if (user_sp != null && !"".equals(user_sp.getLoginToken())) {

					EnterLoginSuccessFragment();

				}

			} else {
				Toast.makeText(getActivity(), user.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(msg);
		}

	}

	/**
	 * 进入登陆成功界面·
	 */
	private void EnterLoginSuccessFragment() {
		// The login fragment is popped first, so Back from the success screen does not return to
		// login.
		getFragmentManager().popBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		UserLoginSuccessFragment userLoginSuccessFragment = new UserLoginSuccessFragment();
		ft.replace(R.id.fragment, userLoginSuccessFragment,
				"userLoginSuccessFragment");
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * tencentWeibo 登陆授权
	 */
	private void TencentLogin() {

		mTencent = ((UserActivity) getActivity())
				.getTencent();

	}

	public Weibo SinaWeiBoLogin() {
		sinaWeibo = Weibo.getInstance(IConstants.CONSUMER_KEY, IConstants.REDIRECT_URL);
		return sinaWeibo;
	}

	class SaveHeadImageAsy extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The download runs only when external storage is mounted. Any exception is swallowed,
			// so the login still proceeds in onPostExecute without an avatar file.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = null;
				String FileDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/GuangGuang/user/";
				file = new File(FileDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				// 图片的网络途径
				String headUrl = PictureUrl;
				try {
					URL url = new URL(headUrl);
					Bitmap photo = BitmapFactory.decodeStream(url.openStream());
					// Every login writes to the same head.jpg, replacing the previous avatar.
					final OutputStream outStream = new FileOutputStream(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/GuangGuang/user/"
									+ "head.jpg");
					photo.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

				} catch (Exception e) {

				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			(IConstants.LoginWhich == 2 ? loginsinaPresenter : loginTecentPresenter).execute();
		}

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> msg) {
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if (msg.containsKey("0")) {
			// Quick registration results use their own module type, but success is decided the
			// same way as in showLoaded.
			quickUser = ((UserQuickRegistModule) msg.get("0")).user;
			if (quickUser != null && quickUser.getStatus() != null
					&& quickUser.getStatus().equals("Success")) {
				if (user_sp != null && !"".equals(user_sp.getLoginToken())) {

					EnterLoginSuccessFragment();

				}
			} else {
				Toast.makeText(getActivity(), quickUser.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(msg);
		}
	}

	@Override
	public void showLoading() {
		// Both fields are trimmed before sending, so surrounding spaces are never part of the
		// credentials.
		loginAction = new UserLoginAction(getActivity(),
				login_name.getText().toString().trim(), login_password
						.getText().toString().trim());
		loginModule = new UserLoginModule(getActivity());
		loginPresenter = new UserLoginPresenter(this);
		((ManagerActivity) getActivity()).addCurrentTask(loginPresenter);
		loginPresenter.setActitons(loginAction);
		loginPresenter.setModule(loginModule);
		loginPresenter.execute();
		// This replaces any cancel listener left by an earlier flow. Cancelling stops the login
		// task if one exists and pops back.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (loginPresenter != null) {
					loginPresenter.cancel(true);

				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}
}
