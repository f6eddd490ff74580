/*
 * Edits the member's profile. It loads the current values into the form, lets the user pick a sex
 * option, a birthday and a new head picture, then uploads everything in one request. getData fills
 * the fields from the server, and the radio group listener turns the checked button into a sex
 * code. toGetPhoto, requestSelect and onActivityResult feed a PhotoTool whose image becomes the
 * head_pic file in setModify. Upload progress goes from the request's listener through mHandler to
 * the loading dialog, and a successful save returns RESULT_OK and closes the screen.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import xyz.belnenix.cloudpos.p.beans.InfoBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.interfaces.ProgressListener;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.network.ProgressEntity;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.PhotoTool;
import xyz.belnenix.cloudposlib.views.EToast;
import xyz.belnenix.cloudposlib.views.LoadingDialog;
import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

public class InfosActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes handed to PhotoTool for album, camera and crop results; each has its own
	 * value.
	 */
	private static final short CODE_ALBUM = 0x11;
	private static final short CODE_CAMERA = 0x12;
	private static final short CODE_CROP = 0x13;
	private TextView right_button, tv_name, tv_years, tv_adrrs,
			tv_occupation, tv_email, tv_phone, tv_weixin, tv_gender;
	private RadioGroup rg_xuan;
	private RadioButton rb_baomi, rb_man, rb_woman;
	private ImageView iv_headp;
	/**
	 * Sex code sent on save: "0" undisclosed, "1" male, "2" female. It stays null until a radio
	 * button is checked, either by the user or by getData, since setChecked also fires the group's
	 * listener.
	 */
	private String sex;
	/**
	 * Created on the first camera or album choice and reused afterwards; while null, no picture is
	 * uploaded.
	 */
	private PhotoTool addPicPT;
	private LoadingDialog loadingDialog;
	private static final short UI_NUMBER_PROGRESSBAR_FLASH = 1;
	private InfoBean bean;
	private final String mName = "G_MYDETAIL_VIEW";

	/**
	 * Built with the default constructor while the activity is constructed, so it runs on the main
	 * thread. Each message carries the progress so far as a long in obj, and the dialog closes
	 * once that reaches its max, for example value 500 against max 500.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_NUMBER_PROGRESSBAR_FLASH:
				if (loadingDialog != null) {
					long ProgressValue = (long) msg.obj;
					loadingDialog.setProgress(ProgressValue);
					if (ProgressValue >= loadingDialog.getMax()
							&& loadingDialog.isShowing())
						loadingDialog.dismiss();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_info);
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		getData();
	}

	@Override
	protected String setTitle() {
		return "我的资料";
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void findView() {
		bean = (InfoBean) getIntent().getSerializableExtra("bean");
		iv_headp = (ImageView) findViewById(R.id.iv_headp);
		iv_headp.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		rg_xuan = (RadioGroup) findViewById(R.id.rg_xuan);
		rb_baomi = (RadioButton) findViewById(R.id.rb_baomi);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		tv_years = (TextView) findViewById(R.id.tv_years);
		tv_adrrs = (TextView) findViewById(R.id.tv_adrrs);
		tv_occupation = (TextView) findViewById(R.id.tv_occupation);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		rg_xuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rb_baomi.getId() == checkedId) {
					sex = "0";
				}else if (rb_man.getId() == checkedId) {
					sex = "1";
				}else if (rb_woman.getId() == checkedId) {
					sex = "2";
				}
			}
		});

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			setModify();
			break;
		case R.id.iv_headp:
			toGetPhoto();
			break;
		case R.id.start_time_btn:
			Calendar c = Calendar.getInstance();
			DatePickerDialog dpd = new DatePickerDialog(context,
					new DateListener(), c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			dpd.show();
			break;
		}

	}

	/**
	 * 修改个人资料
	 */
	private void setModify() {
		// Reads every field's current text, so unchanged fields are sent again with the values
		// getData loaded.
		String name = tv_name.getText().toString().trim();
		String years = tv_years.getText().toString().trim();
		String adrrs = tv_adrrs.getText().toString().trim();
		String occupation = tv_occupation.getText().toString().trim();
		String email = tv_email.getText().toString().trim();
		String phone = tv_phone.getText().toString().trim();
		String weixin = tv_weixin.getText().toString().trim();
		showProgress("loading");
		Map<String, String> mp = new HashMap<String, String>();
		Map<String, String> fileMap = new HashMap<String, String>();
		// head_pic is attached only after the user has chosen camera or album. It carries
		// PhotoTool's photo path and goes as a file alongside the text fields.
		if (addPicPT != null) {
			fileMap.put("head_pic", addPicPT.getPhotoPath());
		}
		mp.put("phone", phone);
		mp.put("realname", name);
		mp.put("sex", sex);
		mp.put("birthday", years);
		mp.put("address", adrrs);
		mp.put("occupation", occupation);
		mp.put("email", email);
		mp.put("wchat", weixin);
		PosRequest request = new PosRequest() {
			@Override
			public void onFinish(String s) {
				hideProgress();
				Type type = new TypeToken<ResponseBean>() {
				}.getType();
				// Starts null so that an empty body, for which Gson returns null, and a parse
				// error both end in the same failure toast.
				ResponseBean mBean = null;
				try {
					mBean = new Gson().fromJson(s, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (mBean == null) {
					EToast.show(context, "修改失败");
					return;
				}
				if ("0000".equals(mBean.getCode())) {
					EToast.show(InfosActivity.this, "修改成功");
					// Lets a caller that started this screen for a result know the save went
					// through.
					setResult(RESULT_OK);
					finish();
				} else {
					EToast.show(context, mBean.getMessage());
				}
			}
		};

		ProgressListener listener = new ProgressListener() {
			@Override
			public void progress(long l) {
				// Progress is posted rather than applied here, so the dialog is only touched on
				// mHandler's thread.
				Message msg = Message.obtain();
				msg.what = UI_NUMBER_PROGRESSBAR_FLASH;
				msg.obj = l;
				mHandler.sendMessage(msg);

			}
		};

		ProgressEntity pre = request.getProgressEntity("Personal",
				"PersonalEdit", mp, fileMap, listener);
		request.post(pre);
	}

	/**
	 * 时间选择
	 */
	private class DateListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();
			// DatePicker months are zero-based like Calendar's, so they pass straight through;
			// formatData then prints month 0 as "01".
			calendar.set(year, monthOfYear, dayOfMonth);
			tv_years.setText(formatData(calendar.getTime()));
		}

	}

	/**
	 * 获取数据
	 */
	public void getData() {
		final ZProgressHUD hp = new ZProgressHUD(this);
		hp.show();
		Map<String, String> mp = new HashMap<String, String>();
		new PosRequest() {
			@Override
			public void onFinish(String s) {
				hp.dismiss();
				// Stays null on a non-"0000" code, a missing detail object or a parse error, and
				// the finally block turns each of those into one failure toast.
				InfoBean infoBean = null;
				try {
					Type type = new TypeToken<ResponseBean<InfoBean>>() {
					}.getType();
					ResponseBean<InfoBean> rBean = new Gson().fromJson(s, type);
					if ("0000".equals(rBean.getCode())) {
						if(rBean.getDetailInfo()!=null){
							infoBean = rBean.getDetailInfo();
							if (!TextUtils.isEmpty(infoBean.getHead_pic())) {
								ImageLoader.getInstance().displayImage(
										infoBean.getHead_pic(), iv_headp);
							}
							tv_name.setText(infoBean.getRealname());
							// A missing sex checks the undisclosed button. Any other sex besides
							// "0" or "1" checks the female button.
							if ("0".equals(infoBean.getSex())
									|| TextUtils.isEmpty(infoBean.getSex())) {
								rb_baomi.setChecked(true);
							}else if ("1".equals(infoBean.getSex())) {
								rb_man.setChecked(true);
							}else {
								rb_woman.setChecked(true);
							}
							tv_years.setText(infoBean.getBirthday());
							tv_adrrs.setText(infoBean.getAddress());
							tv_occupation.setText(infoBean.getOccupation());
							tv_email.setText(infoBean.getEmail());
							tv_phone.setText(infoBean.getPhone());
							tv_weixin.setText(infoBean.getWchat());
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}finally{
					if(infoBean == null) {
						EToast.show(context, "获取个人信息失败! ");
					}
				}
			}
		}.post("Personal", "PersonalInfo", mp);
	}

	/**
	 * 时间格式化
	 */
	private String formatData(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return format.format(date);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause must use the same mName so Umeng can count the
		// page's duration.
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}

	private void toGetPhoto() {
		// Item order matters: requestSelect treats index 0 as camera and any other index as album.
		CharSequence[] items = { "相机拍照", "相册选择" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				requestSelect(which);
			}
		});

		AlertDialog dlg = builder.create();
		dlg.show();
	}

	private void requestSelect(int which) {
		// Made once and reused, so a later pick replaces the same tool's photo path and bitmap.
		if (addPicPT == null)
			addPicPT = new PhotoTool(context, CODE_ALBUM,
					CODE_CAMERA, CODE_CROP);
		if (which == 0)
			addPicPT.getPhotoFromCamera();
		else
			addPicPT.getPhotoFromAlbum();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The head view is updated with PhotoTool's bitmap only when it reports the result as
		// handled.
		if (addPicPT != null
				&& addPicPT.onActivityResult(requestCode, resultCode, data)) {
			iv_headp.setImageBitmap(addPicPT.getBitmap(true));
		}
	}
}
