/*
 * Shows the signed-in user's profile from the stored preferences and lets the user edit sex,
 * birthday, email and phone, bind or unbind QQ and Sina Weibo, change the head photo, open other
 * screens, and log out. Each edit or bind builds an action and a module, hands them to a
 * presenter, registers that presenter with ManagerActivity and executes it. The result comes back
 * through one of the show…Loaded methods or showClick. Third-party sign-in callbacks that run off
 * the main thread pass their work to the handler as message 1 (QQ) or 2 (Sina). The cached bind
 * tokens decide whether a tap on a bind icon binds or unbinds, and the static headBitmap marks a
 * head photo that should be uploaded on the next resume.
 */
package com.garvario.guangguang.fragment.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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
import com.garvario.guangguang.UpLoadHeadPhotoLoginActiivty;
import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.setup.AttentionFragment;
import com.garvario.guangguang.fragment.my.setup.PointFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ErrorModule;
import com.garvario.guangguang.presistence.uploadhead.UploadHeadAction;
import com.garvario.guangguang.presistence.uploadhead.UploadHeadModule;
import com.garvario.guangguang.presistence.uploadhead.UploadHeadPresistence;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginSuccessFragment extends BaseFragment implements
		View.OnClickListener {

	private ImageView head, im_sex, im_birthday, im_phone, im_email;
	private TextView nickname, sex, birthday, phone, email;
	private Button exit;
	private CheckBox cb1, cb2;
	private DatePicker datePicker;
	private DisplayImageOptions options;

	private ImageView iv_sinabind;
	private ImageView iv_qqbind;
	private ImageLoader imageLoader;
	private String headPath;
	private UploadHeadModule uploadHeadModule;
	private UploadHeadAction uploadHeadAction;
	private UploadHeadPresistence uploadHeadPresistence;
	/**
	 * Sina numeric user id, set from the authorization uid only when that value parses as a
	 * positive number; it is sent with the bind request.
	 */
	private long SinaWeiboUserID;

	/**
	 * Static and shared: when it is non-null in onResume, a head upload starts. It is recycled and
	 * set back to null after the upload result arrives in showClick, or when the back button is
	 * pressed.
	 */
	public static Bitmap headBitmap = null;
	private AlertDialog alertDialog;
	/**
	 * Last profile dialog opened: 1 sex, 2 birthday, 3 email, 4 phone. showUpdateLoaded reads it
	 * to decide which value to write back to preferences.
	 */
	private int index;
	private EditText et_phone, et_emai;

	private TextView modifypw;
	private ImageButton point, attention;

	private Button back;
	private RelativeLayout rl_sex, rl_birthday, rl_phone, rl_email;

	private View view;

	private Weibo sinaWeibo;
	private UserSharePrefence user_sp;

	private String QQToken;
	private String QQExpireTime;
	private String QQOpenID;
	private String QQUserNickName;
	private String QQUserSex;
	private String UserNickName;
	/**
	 * "-1" is the unknown-sex code; it is what gets sent when the Sina profile fetch fails before
	 * any gender has been read.
	 */
	private String UserSex ="-1";
	private String uid;

	/**
	 * Copies of the stored tokens; an empty string means that account is not bound. They are
	 * refreshed from preferences in setInitValue, onResume and after each bind or unbind result.
	 */
	private String sinaWeiboToken, bindSinaToken, bindQQToken;
	private String sinaWeiboExpireTime, bindSinaWeiboExpireTime, bindQQExpireTime;

	private String bindSinaUserID, bindQQUserID;

	/**
	 * Permission scope passed to the QQ login call.
	 */
	private static final String SCOPE = "all";

	private SsoHandler mSsoHandler;
    private static Oauth2AccessToken AccessToken;

	// single include all user info
	private UserUpdateBaseInfoModule userBaseModule;
	private UserUpdateBaseInfoAction userBaseAction;
	private UserUpdateBaseInfoPresenter userBasePresenter;
	private UserUpdateBaseInfoModule.UserInfo userInfo;
	private Tencent mbindTencent;

	private UserBindSinaModule bindSinaModule;
	private UserBindSinaAction bindSinaAction;
	private UserBindSinaPresenter bindSinaPresenter;
	private UserBindSinaModule.BindUser user;

	private UserBindQQModule bindQQModule;
	private UserBindQQAction bindQQAction;
	private UserBindQQPresenter bindQQPresenter;
	private UserBindQQModule.BindQQUser bindQQUser;

	private UserUnBindSinaModule unbindSinaModule;
	private UserUnBindSinaAction unbindSinaAction;
	private UserUnBindSinaPresenter unbindSinaPresenter;
	private UserUnBindSinaModule.UnBindSinaInfo unbinduser;

	private UserUnBindQQModule unbindQQModule;
	private UserUnBindQQAction unbindQQAction;
	private UserUnBindQQPresenter unbindQQPresenter;
	private UserUnBindQQModule.UnBindQQUser unbindQQuser;

	/**
	 * Values typed or picked in the edit dialogs. new_birthday is kept so that it can be written
	 * to preferences once the server reports success.
	 */
	private String new_birthday = "",new_email = "",new_phone = "";

	/**
	 * 0 or 1 from the sex checkboxes. It starts at 0, so confirming the sex dialog without
	 * touching a box sends "0".
	 */
	private int new_sex = 0;

	// message 1: QQ user info is parsed, start the QQ binding request; message 2: the same for Sina
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Callbacks can arrive after the fragment has left its activity; the ManagerActivity
			// cast and the new modules below need a live activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// QQOpenID, QQToken and QQExpireTime come from QQBindListener, and the nickname
				// and sex from showResult. bindQQPresenter was created in bindOrunBindQQ before
				// the login started.
				bindQQAction = new UserBindQQAction(user_sp.getUserID(),
						user_sp.getUserLoginToken(), String.valueOf(QQOpenID),
						QQUserNickName, QQUserSex, QQToken, QQExpireTime);
				bindQQModule = new UserBindQQModule(getActivity());
				((ManagerActivity) getActivity()).addCurrentTask(bindQQPresenter);
				bindQQPresenter.setActitons(bindQQAction);
				bindQQPresenter.setModule(bindQQModule);
				bindQQPresenter.execute();
				break;
			case 2:
				// The Sina token, expiry and user id come from AuthDialogListener. The nickname
				// and sex may still be unset if the profile fetch failed.
				bindSinaAction = new UserBindSinaAction(user_sp.getUserID(), user_sp.getUserLoginToken(),
						String.valueOf(SinaWeiboUserID), UserNickName,
						UserSex, sinaWeiboToken, sinaWeiboExpireTime);
				bindSinaModule = new UserBindSinaModule(getActivity());
				((ManagerActivity) getActivity()).addCurrentTask(bindSinaPresenter);
				bindSinaPresenter.setActitons(bindSinaAction);
				bindSinaPresenter.setModule(bindSinaModule);
				bindSinaPresenter.execute();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must exist before onCreateView, because findViews and setInitValue read
		// them straight away.
		user_sp = new UserSharePrefence(getActivity(), IConstants.SP_USER);
		imageLoader = ImageLoader.getInstance();
		headPath = Environment.getExternalStorageDirectory()
				+ "/GuangGuang/user/head.jpg";

		// The upload placeholder is shown while loading, for an empty URL and on failure, so the
		// head view never stays blank.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.uploadhead)
				.showImageForEmptyUri(R.drawable.uploadhead)
				.showImageOnFail(R.drawable.uploadhead)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The local head copy is downloaded only when it is missing; logout deletes it, so the
		// next creation fetches it again.
		File file = new File(headPath);
		if (!file.exists()) {
			SaveHeadImageAsy saveHeadImageAsy = new SaveHeadImageAsy();
			saveHeadImageAsy.execute();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_login_success, container, false);
		findViews();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
	}

	private void findViews() {
		// Keyboard hiding is set up before the views are wired.
		IConstants.hideInputMethodAways(getActivity(), view);

		sex = (TextView) view.findViewById(R.id.sex);
		birthday = (TextView) view.findViewById(R.id.birthday);
		phone = (TextView) view.findViewById(R.id.phone);
		email = (TextView) view.findViewById(R.id.email);

		nickname = (TextView) view.findViewById(R.id.user_sucesslogin_nickname);
		exit = (Button) view.findViewById(R.id.exit);

		im_sex = (ImageView) view.findViewById(R.id.login_seximage);
		im_birthday = (ImageView) view.findViewById(R.id.login_birthdayimage);
		im_phone = (ImageView) view.findViewById(R.id.head3);
		im_email = (ImageView) view.findViewById(R.id.head4);

		head = (ImageView) view.findViewById(R.id.login_sucess_headimage);
		iv_sinabind = (ImageView) view
				.findViewById(R.id.login_sucess_sina_bind);
		iv_qqbind = (ImageView) view.findViewById(R.id.login_sucess_stencent_bind);
		point = (ImageButton) view.findViewById(R.id.point_btn);
		attention = (ImageButton) view.findViewById(R.id.attention_btn);

		rl_sex = (RelativeLayout) view.findViewById(R.id.rl_sex);
		rl_birthday = (RelativeLayout) view.findViewById(R.id.rl_birthday);
		rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
		rl_email = (RelativeLayout) view.findViewById(R.id.rl_email);

		modifypw = (TextView) view.findViewById(R.id.tv_modifypw);
		back = (Button) view.findViewById(R.id.login_success_back);
		rl_sex.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_phone.setOnClickListener(this);
		rl_email.setOnClickListener(this);

		modifypw.setOnClickListener(this);
		nickname.setOnClickListener(this);
		exit.setOnClickListener(this);

		point.setOnClickListener(this);
		attention.setOnClickListener(this);

		sex.setOnClickListener(this);
		birthday.setOnClickListener(this);
		phone.setOnClickListener(this);
		email.setOnClickListener(this);

		head.setOnClickListener(this);
		iv_sinabind.setOnClickListener(this);
		iv_qqbind.setOnClickListener(this);
		back.setOnClickListener(this);

		// Values are filled only after every view has been looked up, since setInitValue writes
		// into all of them.
		setInitValue();
	}

	private void setInitValue() {
		// Sex codes: "0" and "1" get their own labels, anything else counts as unknown. The "1"
		// branch leaves the icon as the layout set it.
		if ("0".equals(user_sp.getUserSex())) {
			sex.setText("男");
			im_sex.setImageResource(R.drawable.sex);
		} else if ("1".equals(user_sp.getUserSex())) {
			sex.setText("女");
		} else {
			sex.setText("未知");
			im_sex.setImageResource(R.drawable.sex_null);
		}
		// Each of birthday, email and phone switches between a filled and an empty icon depending
		// on whether a value is stored; the text is set only when one exists.
		if (!user_sp.getUserBirthday().equals("")) {
			if(user_sp.getUserBirthday() != null){
				birthday.setText(user_sp.getUserBirthday());
			}					
			im_birthday.setImageResource(R.drawable.birthday);
		} else {
			im_birthday.setImageResource(R.drawable.birthday_null);
		}
		if (!user_sp.getUserEmail().equals("")) {
			email.setText(user_sp.getUserEmail());
			im_email.setImageResource(R.drawable.email);
		} else {
			im_email.setImageResource(R.drawable.email_null);
		}
		if (!user_sp.getUserMobilePhone().equals("")) {
			phone.setText(user_sp.getUserMobilePhone());
			im_phone.setImageResource(R.drawable.phone);
		} else {
			im_phone.setImageResource(R.drawable.phone_null);
		}
		// A placeholder label stands in when no nickname is stored.
		nickname.setText("".equals(user_sp.getUserNickName()) ? "昵称" : user_sp.getUserNickName());

		bindSinaToken = user_sp.getSinaWeiboToken();
		bindSinaUserID = user_sp.getUserID();

		// An account shows as bound only when both the token and the user id are non-empty. The id
		// here is the app's own user id, so in practice the token decides.
		iv_sinabind.setImageResource(("".equals(bindSinaToken) || "".equals(bindSinaUserID)) ? R.drawable.sina_unbind
				: R.drawable.sina_bind);

		bindQQToken = user_sp.getQQToken();
		bindQQUserID = user_sp.getUserID();

		iv_qqbind.setImageResource(("".equals(bindQQToken) || "".equals(bindQQUserID)) ? R.drawable.qq_unbind
				: R.drawable.qq_bind);
		imageLoader.displayImage(user_sp.getUserPictureUrl(), head, options);

	}

	@Override
	public void setOnClick() {
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.exit: {
			// 用户退出登录
			dataLoadDialog.setMessage("正处理用户数据,请等待...");
			dataLoadDialog.setCancelable(true);
			dataLoadDialog.show();
			// Resets the shared flag that otherwise blocks the phone and email dialogs.
			IConstants.IsDisEnable = false;
			user_sp.clear();
			File headfile = new File(headPath);
			if (headfile.exists()) {
				headfile.delete();
			}
			if (getActivity() != null) {
				Tencent mTencent = ((UserActivity) getActivity())
						.getTencent();
				if (mTencent != null) {
					mTencent.logout(getActivity());
				}
				if (mbindTencent != null)
					mbindTencent.logout(getActivity());
				AccessTokenKeeper.clear(getActivity());
			}
			if (dataLoadDialog != null && dataLoadDialog.isShowing())
				dataLoadDialog.dismiss();
			FragmentManager fm = getFragmentManager();
			// Pops this fragment's entry first; the replace below then adds the login fragment as
			// a new back-stack entry.
			fm.popBackStack();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			UserLoginFragment myLoginFragment = new UserLoginFragment();
			ft.replace(R.id.fragment, myLoginFragment,
					"userLoginFragment");
			ft.addToBackStack(null);
			ft.commit();
			break;
		}
		case R.id.checkBox1:

			// The two checkboxes act as a radio pair: a click sets the other box to the opposite
			// state. For example, unchecking box 1 checks box 2 and sets new_sex to 1.
			if (cb1.isChecked()) {

				cb2.setChecked(false);
				new_sex = 0;
			} else {

				cb2.setChecked(true);
				new_sex = 1;
			}

			break;
		case R.id.checkBox2:

			if (cb2.isChecked()) {

				cb1.setChecked(false);
				new_sex = 1;
			} else {
				cb1.setChecked(true);
				new_sex = 0;
			}

			break;

		case R.id.login_success_back:
			// A pending head bitmap is dropped so that a later resume does not upload it.
			if (headBitmap != null && !headBitmap.isRecycled()) {
				headBitmap.recycle();
				headBitmap = null;
			}
			// Pops all entries but the first. With k = 3, two pops are queued and one entry
			// remains; popBackStack is asynchronous, so each call only queues a pop.
			int k = getFragmentManager().getBackStackEntryCount();
			for (int i = 0; i < k - 1; i++)
				getFragmentManager().popBackStack();
			break;
		case R.id.login_sucess_headimage: {
			// The head photo is chosen in a separate activity; when this fragment resumes, a
			// non-null headBitmap triggers the upload.
			Intent intent = new Intent(getActivity(),
					UpLoadHeadPhotoLoginActiivty.class);
			startActivity(intent);
		}
			break;
		case R.id.user_sucesslogin_nickname:
			FragmentTransaction ft4 = getFragmentManager().beginTransaction();
			UserModifyNickNameFragment modifyNickFragment = new UserModifyNickNameFragment();
			ft4.replace(R.id.fragment, modifyNickFragment,
					"userModifyNickNameFragment");
			ft4.addToBackStack(null);
			ft4.commit();
			break;
		case R.id.login_sucess_sina_bind:
			bindOrunBindSina();
			break;
		case R.id.login_sucess_stencent_bind:
			bindOrunBindQQ();
			break;
		case R.id.tv_modifypw:
			FragmentTransaction ft_modifypwd = getFragmentManager()
					.beginTransaction();
			UserModifypwFragment userModifypwFragment = new UserModifypwFragment();
			ft_modifypwd.replace(R.id.fragment, userModifypwFragment,
					"userModifypwFragment");
			ft_modifypwd.addToBackStack(null);
			ft_modifypwd.commit();
			break;

		case R.id.point_btn:
			FragmentTransaction ft1 = getFragmentManager().beginTransaction();
			PointFragment pointFragment = new PointFragment();
			ft1.replace(R.id.fragment, pointFragment);
			ft1.addToBackStack(null);
			ft1.commit();
			break;
		case R.id.attention_btn:
			FragmentTransaction ft2 = getFragmentManager().beginTransaction();
			AttentionFragment attentionFragment = new AttentionFragment();
			ft2.replace(R.id.fragment, attentionFragment);
			ft2.addToBackStack(null);
			ft2.commit();
			break;
		case R.id.rl_sex:
			index = 1;
			alertDialog = getDialog("请选择性别:", 1);
			alertDialog.show();
			break;
		case R.id.rl_birthday:
			index = 2;
			alertDialog = getDialog("请选择生日:", 2);
			alertDialog.show();
			break;
		case R.id.rl_phone:
			// Phone and email can be edited only while the shared IsDisEnable flag is false.
			if (!IConstants.IsDisEnable) {
				index = 4;
				alertDialog = getDialog("请输入手机号:", 4);
				alertDialog.show();
			}
			break;
		case R.id.rl_email:
			if (!IConstants.IsDisEnable) {
				index = 3;
				alertDialog = getDialog("请输入邮箱地址:", 3);
				alertDialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the dialog for the given index. Email (3) and phone (4) share one layout and differ
	 * only in which EditText field keeps the reference read on confirm.
	 */
	private AlertDialog getDialog(final String title, final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		switch (index) {
		case 2: {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.update_user_info_datapicker, null);
			datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
			builder.setView(view);
			break;
		}
		case 3: {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.update_user_info_dialog_email, null);
			et_emai = (EditText) view.findViewById(R.id.update_user_info_et);
			builder.setView(view);
			break;
		}
		case 4: {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.update_user_info_dialog_email, null);
			et_phone = (EditText) view.findViewById(R.id.update_user_info_et);
			builder.setView(view);
			break;

		}
		case 1: {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.update_user_info_sex, null);
			cb1 = (CheckBox) view.findViewById(R.id.checkBox1);
			cb2 = (CheckBox) view.findViewById(R.id.checkBox2);
			cb1.setOnClickListener(this);
			cb2.setOnClickListener(this);
			builder.setView(view);
			break;
		}
		}

		// A fresh presenter is made for each dialog, so the cancel listener below always cancels
		// the request from this dialog.
		userBasePresenter = new UserUpdateBaseInfoPresenter(UserLoginSuccessFragment.this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// This is the index parameter, which hides the field of the same name; the field
				// was set to the same value in onClick.
				switch (index) {
				case 1: {
					userBaseAction = new UserUpdateBaseInfoAction(
							user_sp.getUserID(), ""+new_sex,
							user_sp.getLoginToken(), 1);
					userBaseModule = new UserUpdateBaseInfoModule(
							getActivity(), 1);
					break;
				}
				case 2: {
					// DatePicker months count from zero, so one is added. There is no zero
					// padding, so single-digit months and days stay one digit.
					new_birthday = datePicker.getYear() + "-"
							+ (datePicker.getMonth() + 1) + "-"
							+ datePicker.getDayOfMonth();
					userBaseAction = new UserUpdateBaseInfoAction(
							user_sp.getUserID(), new_birthday,
							user_sp.getLoginToken(), 2);
					userBaseModule = new UserUpdateBaseInfoModule(
							getActivity(), 2);
					break;
				}
				case 3: {
					new_email = et_emai.getText().toString();
					userBaseAction = new UserUpdateBaseInfoAction(
							user_sp.getUserID(), new_email,
							user_sp.getLoginToken(), 3);
					userBaseModule = new UserUpdateBaseInfoModule(
							getActivity(), 3);
					break;
				}
				case 4: {
					new_phone = et_phone.getText().toString();
					userBaseAction = new UserUpdateBaseInfoAction(
							user_sp.getUserID(), new_phone,
							user_sp.getLoginToken(), 4);
					userBaseModule = new UserUpdateBaseInfoModule(
							getActivity(), 4);
					break;
				}
				}
				((ManagerActivity) getActivity()).addCurrentTask(userBasePresenter);
				userBasePresenter.setActitons(userBaseAction);
				userBasePresenter.setModule(userBaseModule);
				userBasePresenter.execute();

				// Cancelling the loading dialog stops the request and also pops the back stack,
				// leaving this screen.
				dataLoadDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (userBasePresenter != null) {
									userBasePresenter.cancel(true);
								}
								getFragmentManager().popBackStack();
							}
						});
				// dataLoadDialog belongs to the base fragment; showUpdateLoaded dismisses it when
				// the result arrives.
				dataLoadDialog.show();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// alertDialog holds the dialog created last, which is the one currently shown.
				alertDialog.cancel();
			}
		});
		return builder.create();
	}


	private void UnbindQQ() {
		// The presenter is created before the confirmation so that UnBindQQ can register and
		// execute it.
		unbindQQPresenter= new UserUnBindQQPresenter(this);
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle("提示");
		ab.setMessage("确定要解绑腾讯qq账号吗?");
		ab.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UnBindQQ(dialog);
				dialog.dismiss();
			}
		});
		ab.setNegativeButton("取消",null);
		ab.show();
	}

	protected void UnBindQQ(DialogInterface dialog) {

		// The unbind request identifies the account by the QQ open ID stored in preferences.
		unbindQQAction = new UserUnBindQQAction(user_sp.getUserID(),
				user_sp.getLoginToken(), user_sp.getQQOpenID());

		unbindQQModule = new UserUnBindQQModule(getActivity());
		((ManagerActivity) getActivity()).addCurrentTask(unbindQQPresenter);
		unbindQQPresenter.setActitons(unbindQQAction);
		unbindQQPresenter.setModule(unbindQQModule);
		unbindQQPresenter.execute();
	}

	/**
	 * Parses the QQ user-info JSON on a new thread, maps the gender text to the same "0"/"1"/"-1"
	 * codes used for Sina, and then posts message 1 so that the bind runs on the main thread. If
	 * the nickname or gender key is missing, the JSONException stops the flow before any bind
	 * request is sent.
	 */
	private void showResult(final String msg) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject userinfoObject = new JSONObject(msg);
					QQUserNickName = userinfoObject.getString("nickname");
					QQUserSex = userinfoObject.getString("gender");
					if("男".equals(QQUserSex)){
						QQUserSex = "0";
					} else if("女".equals(QQUserSex)){
						QQUserSex= "1";
					} else {
						QQUserSex = "-1";
					}
					handler.sendEmptyMessage(1);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	/**
	 * A session counts as usable only if it is valid and has an open ID; QQBindListener checks
	 * this before reading the token.
	 */
	private boolean isValid() {
		return mbindTencent.isSessionValid()
				&& mbindTencent.getOpenId() != null;
	}

	private void bindOrunBindSina() {
		// Bound (both values non-empty) leads to the unbind confirmation; otherwise Sina
		// authorization starts. The presenter each path needs is created here.
		if(!"".equals(bindSinaToken) && !"".equals(bindSinaUserID)) {
			unbindSinaPresenter= new UserUnBindSinaPresenter(this);
			UnbindSina();
		} else {
			bindSinaPresenter = new UserBindSinaPresenter(this);
			BindSina();
		}
	}

	/**
	 * As bindOrunBindSina for QQ: a bound account is unbound, else the QQ sign-in starts and its
	 * user info goes to showResult, which sends the bind request.
	 */
	private void bindOrunBindQQ() {
		if(!"".equals(bindQQToken) && !"".equals(bindQQUserID)) {
			UnbindQQ();
		} else {
			// Sets the shared LoginWhich value to 5 before the QQ login; BindSina sets 4.
			IConstants.LoginWhich = 5;
			mbindTencent = ((UserActivity) getActivity()).getbindTencent();
			bindQQPresenter = new UserBindQQPresenter(this);
			mbindTencent.login(getActivity(), SCOPE, new QQBindListener());
		}
	}

	/**
	 * Handles the QQ login result. Only a valid session moves on to the user-info request, whose
	 * reply goes to showResult. Errors and cancellations are ignored, so no bind happens.
	 */
	class QQBindListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (isValid()) {
				QQOpenID = mbindTencent.getOpenId();
				QQToken = mbindTencent.getAccessToken();
				QQExpireTime = String.valueOf(mbindTencent.getExpiresIn());
				new UserInfo(getActivity(), mbindTencent.getQQToken()).getUserInfo(new IUiListener() {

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

	/**
	 * Prefers SSO authorization when the SsoHandler class can be loaded and falls back to the web
	 * authorization dialog otherwise. Both paths report to AuthDialogListener.
	 */
	private void BindSina() {
		IConstants.LoginWhich = 4;
		sinaWeibo = Weibo.getInstance(IConstants.CONSUMER_KEY,
				IConstants.REDIRECT_URL);
		try {
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
			mSsoHandler = new SsoHandler(getActivity(), sinaWeibo);
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (ClassNotFoundException e) {
			// SSO is not available, fall back to web authorization
			sinaWeibo.authorize(getActivity(), new AuthDialogListener());
		}
	}

	/**
	 * Returns null until BindSina has taken the SSO path.
	 */
	public SsoHandler GetBindSsoHandler() {
		return mSsoHandler;
	}

	class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // The token, expiry and uid arrive as strings in the authorization bundle.
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            uid = values.getString("uid");
            //保存ID和token以便请求用户信息
            sinaWeiboToken = token;
            sinaWeiboExpireTime = expires_in;

            AccessToken = new Oauth2AccessToken(token, expires_in);
            // Only a valid session is saved through AccessTokenKeeper and goes on to the user
            // lookup.
            if (AccessToken.isSessionValid()) {
                try {
                    Class.forName("com.weibo.sdk.android.api.WeiboAPI");
                } catch (ClassNotFoundException e1) {
                }
                AccessTokenKeeper.keepAccessToken(getActivity(), AccessToken);
                // uid must be a decimal number. A positive value starts the profile fetch and the
                // bind; zero or a negative value ends here without binding.
                if(Long.parseLong(uid)>0){
                	SinaWeiboUserID = Long.parseLong(uid);
                    // 通过SinaWeiboUserID去获取新浪微博用户信息
                	UsersAPI user = new UsersAPI(AccessToken);
                    // show() answers asynchronously. Its callback fills UserNickName and UserSex,
                    // mapping "m" to "0", "f" to "1" and anything else to "-1", then starts the
                    // bind request. Failures leave both fields as they were and still bind.
                    user.show(SinaWeiboUserID, new RequestListener() {

                        @Override
                        public void onIOException(IOException e) {
                        	//获取昵称性别失败
                        	handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onError(WeiboException e) {
                        	//获取昵称性别失败
                        	handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onComplete(String response) {

                        	try {
                                JSONObject userObject = new JSONObject(response);
                                UserNickName = userObject.getString("screen_name");
                                UserSex = userObject.getString("gender");
                                if("m".equals(UserSex)){
        							UserSex = "0";
        						} else if("f".equals(UserSex)){
        							UserSex = "1";
        						} else {
        							UserSex = "-1";
        						}
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(2);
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
        	//授权取消
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

	/**
	 * Asks for confirmation first; only the confirm button sends the unbind request.
	 */
	private void UnbindSina() {

		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle("提示");
		ab.setMessage("确定要解绑新浪微博账号吗?");
		ab.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UnBindSina(dialog);
				dialog.dismiss();
			}
		});
		ab.setNegativeButton("取消",null);
		ab.show();

	}

	protected void UnBindSina(DialogInterface dialog) {

		// The Sina account is identified by the Sina user id stored in preferences;
		// unbindSinaPresenter was created in bindOrunBindSina.
		unbindSinaAction = new UserUnBindSinaAction(user_sp.getUserID(),
				user_sp.getLoginToken(), user_sp.getSinaWeiboUserID());

		unbindSinaModule = new UserUnBindSinaModule(getActivity());
		((ManagerActivity) getActivity()).addCurrentTask(unbindSinaPresenter);
		unbindSinaPresenter.setActitons(unbindSinaAction);
		unbindSinaPresenter.setModule(unbindSinaModule);
		unbindSinaPresenter.execute();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A non-null headBitmap means a new photo was picked while the fragment was paused. The
		// upload uses the id and token from SharePrefenceUtil on the same preference file, and its
		// result arrives in showClick.
		if (headBitmap != null) {
			SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
					IConstants.SP_USER);
			uploadHeadAction = new UploadHeadAction(su.getUserID(),
					su.getUserLoginToken());
			uploadHeadModule = new UploadHeadModule();
			uploadHeadPresistence = new UploadHeadPresistence(
					UserLoginSuccessFragment.this);
			uploadHeadPresistence.setActitons(uploadHeadAction);
			uploadHeadPresistence.setModule(uploadHeadModule);
			uploadHeadPresistence.execute();
		}
		
		// The bind caches and icons are re-read on every resume, because the stored tokens may
		// have changed while the fragment was not visible.
		bindSinaToken = user_sp.getSinaWeiboToken();
		bindSinaWeiboExpireTime = user_sp.getSinaWeiboExpireTime();
		bindSinaUserID = user_sp.getUserID();

		iv_sinabind.setImageResource(("".equals(bindSinaToken) || "".equals(bindSinaUserID)) ? R.drawable.sina_unbind
				: R.drawable.sina_bind);

		bindQQToken = user_sp.getQQToken();
		bindQQUserID = user_sp.getUserID();
		iv_qqbind.setImageResource(("".equals(bindQQToken) || "".equals(bindQQUserID)) ? R.drawable.qq_unbind
				: R.drawable.qq_bind);

	}

	@Override
	public void showLoading() {
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {

		// Result of the Sina bind. Key "0" carries the bind module and key "1" an ErrorModule.
		// Only the exact status "Success" counts as bound; any other status shows the server
		// message.
		if (msg.containsKey("0")) {

			user = ((UserBindSinaModule) msg.get("0")).bindUser;
			if (user != null && user.getStatus() != null
					&& user.getStatus().equals("Success")) {

				Toast.makeText(getActivity(), "新浪微博绑定成功",
						Toast.LENGTH_SHORT).show();

				iv_sinabind.setImageResource(R.drawable.sina_bind);

				// The caches are re-read from preferences rather than from the request values, so
				// the next tap decides bind or unbind from what is stored.
				bindSinaToken = user_sp.getSinaWeiboToken();
				bindSinaWeiboExpireTime = user_sp.getSinaWeiboExpireTime();
				bindSinaUserID = user_sp.getUserID();

			} else {

				Toast.makeText(getActivity(), user.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

		} else {

			Toast.makeText(getActivity(),
					((ErrorModule) msg.get("1")).errorMessage,
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Same pattern as showLoaded, for the QQ bind result.
	 */
	public void showQQLoaded(HashMap<String, AbsModule> msg) {
		if (msg.containsKey("0")) {

			bindQQUser = ((UserBindQQModule) msg.get("0")).bindQQUser;
			if (bindQQUser != null && bindQQUser.getStatus() != null
					&& bindQQUser.getStatus().equals("Success")) {

				Toast.makeText(getActivity(), "qq绑定成功",
						Toast.LENGTH_SHORT).show();

				iv_qqbind.setImageResource(R.drawable.qq_bind);

				bindQQToken = user_sp.getQQToken();
				bindQQExpireTime = user_sp.getQQExpireTime();
				bindQQUserID = user_sp.getUserID();

			} else {

				Toast.makeText(getActivity(), bindQQUser.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

		} else {

			Toast.makeText(getActivity(),
					((ErrorModule) msg.get("1")).errorMessage,
					Toast.LENGTH_SHORT).show();

		}
		
	}

	/**
	 * Same pattern, for the Sina unbind result; the icon is switched to unbound on success.
	 */
	public void showUnBindSinaLoaded(HashMap<String, AbsModule> msg) {

		if (msg.containsKey("0")) {

			unbinduser = ((UserUnBindSinaModule) msg.get("0")).unbindUser;
			if (unbinduser != null && unbinduser.getStatus() != null
					&& unbinduser.getStatus().equals("Success")) {

				Toast.makeText(getActivity(), "新浪微博解除绑定成功",
						Toast.LENGTH_SHORT).show();
				iv_sinabind.setImageResource(R.drawable.sina_unbind);

				bindSinaToken = user_sp.getSinaWeiboToken();
				bindSinaWeiboExpireTime = user_sp.getSinaWeiboExpireTime();
				bindSinaUserID = user_sp.getUserID();

			} else {

				Toast.makeText(getActivity(), unbinduser.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

		} else {

			Toast.makeText(getActivity(),
					((ErrorModule) msg.get("1")).errorMessage,
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Same pattern, for the QQ unbind result.
	 */
	public void showUnBindQQLoaded(HashMap<String, AbsModule> msg) {
		
		if (msg.containsKey("0")) {
			
			unbindQQuser = ((UserUnBindQQModule) msg.get("0")).unbindUser;
		
			if (unbindQQuser != null && unbindQQuser.getStatus() != null
					&& unbindQQuser.getStatus().equals("Success")) {
				
				Toast.makeText(getActivity(), "qq解除绑定成功",
						Toast.LENGTH_SHORT).show();
				
				iv_qqbind.setImageResource(R.drawable.qq_unbind);
				
				bindQQToken = user_sp.getQQOpenID();
				bindQQExpireTime = user_sp.getQQExpireTime();
				bindQQUserID = user_sp.getUserID();
				
			} else {

				Toast.makeText(getActivity(), unbindQQuser.getMessage(),
						Toast.LENGTH_SHORT).show();

			}

		} else {

			Toast.makeText(getActivity(),
					((ErrorModule) msg.get("1")).errorMessage,
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
	}

	/**
	 * Result of a profile edit (UserUpdateBaseInfoPresenter). The module already stored a new
	 * email or phone; sex and birthday are stored here, then the profile is shown again.
	 */
	public void showUpdateLoaded(HashMap<String, AbsModule> msg) {
		// The loading dialog shown on confirm is closed before the result is read.
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if (msg.containsKey("0")) {
			// The module read is the one created by the last confirmed dialog, in userBaseModule.
			userInfo = userBaseModule.userInfo;
			if ("Success".equals(userInfo.getStatus())) {
				if (index == 1) {
					user_sp.setUserSex("" + new_sex);
				} else if (index == 2) {
					user_sp.setUserBirthday(new_birthday);
				}
				// The profile is redrawn from preferences so that the new value and its icon
				// appear.
				setInitValue();
			}
			Toast.makeText(getActivity(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			showErrorTip(msg);
		}
	}

	/**
	 * Handles the head upload result. On success the new picture URL is stored and shown.
	 */
	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		if (map.containsKey("0")) {
			// 加载数据成功
			if (uploadHeadModule.isUploadSuccess) {
				reSetUserHead();
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getActivity(),
					((ErrorModule) map.get("1")).errorMessage,
					Toast.LENGTH_SHORT).show();
		}
		// The bitmap is cleared whatever the outcome, so the next onResume does not upload it
		// again.
		if(headBitmap != null){
			headBitmap.recycle();
			headBitmap = null;
		}
	}

	/**
	 * The new URL is written through both preference helpers, which use the same file, and the
	 * image is then reloaded from the stored value.
	 */
	private void reSetUserHead() {
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
				IConstants.SP_USER);
		su.setUserPictureUrl(uploadHeadModule.headurl);
		user_sp.setUserPictureUrl(uploadHeadModule.headurl);
		imageLoader
				.displayImage(user_sp.getUserPictureUrl(), head, options);
	}

	/**
	 * Downloads the current profile picture and saves it as a JPEG at quality 100 under headPath.
	 * It runs only when external storage is mounted and creates the folder if needed. Any failure
	 * is swallowed and leaves no file, so the next onCreate tries again.
	 */
	class SaveHeadImageAsy extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {

				File dirFile = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/GuangGuang/user/");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				String headUrl = user_sp.getUserPictureUrl();
				try {
					URL url = new URL(headUrl);
					Bitmap photo = BitmapFactory.decodeStream(url.openStream());
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
					int quality = 100;
					OutputStream stream;
					// Built from the same storage root and folder as headPath, so onCreate finds
					// this file on later runs.
					stream = new FileOutputStream(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/GuangGuang/user/head" + ".jpg");
					try {
						photo.compress(format, quality, stream);
					} finally {
						stream.close();
					}

				} catch (Exception e) {

				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}
}
