/*
 * Runs the phone registration screen. The user types a mobile number and asks for a validation
 * code through applyCode, then fills in the code and a password, and getData posts all of it to
 * "Members"/"register_v1". On a "0000" reply it opens LoginActivity and finishes the current
 * activity. After each code request a Handler countdown locks the code button, and a server
 * refusal or an unreadable reply resets it. The licence checkbox flag gates registration, and page
 * start and end are reported to MobclickAgent.
 */
package com.garvario.guangguang.fragment.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.caipiao.util.Tost;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.Utils.Validators;
import com.garvario.caipiao.WebActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.AppUtil;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.views.EToast;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
	
	private View view;
	private Button register;
	private EditText userName;
	private EditText password;
	private ImageButton registerBack;
	//阅读协议
	private CheckBox ckb_licence;
	/**
	 * Starts true and follows the checkbox listener, so registration is refused only after the box
	 * has been unchecked.
	 */
	private boolean checkLicence = true;
	private TextView btn_agree_licence;
	/**
	 * The trimmed phone number; applyCode and the register click set it before validateCodeForm
	 * reads it.
	 */
	private String registName;
	
	private Button btn_get_validate_code;
	private EditText edt_validate_code;
	
    /*判断当前用户是不是新用户*/
    private UserSharePrefence1 userSp;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String mName="G_RESIGER_VIEW";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        userSp = new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.register, container, false);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		registerBack = (ImageButton) view.findViewById(R.id.left_button);
		register = (Button) view.findViewById(R.id.register_btn);
		userName = (EditText) view.findViewById(R.id.register_user_name);
		password = (EditText) view.findViewById(R.id.register_password);
		ckb_licence = (CheckBox) view.findViewById(R.id.ckb_licence);
		ckb_licence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkLicence = isChecked;
			}
		});
		btn_agree_licence = (TextView) view.findViewById(R.id.btn_agree_licence);
		btn_agree_licence.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		btn_agree_licence.setOnClickListener(this);
		edt_validate_code = (EditText) view.findViewById(R.id.edt_validate_code);
		btn_get_validate_code = (Button) view.findViewById(R.id.btn_get_validate_code);
		btn_get_validate_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the code button and the licence link come through here; the register and back
		// buttons have their own listeners.
		switch (v.getId()) {
		case R.id.btn_get_validate_code:
			applyCode();
			break;
		case R.id.btn_agree_licence:
			Intent intent = new Intent(getActivity(),
					WebActivity.class);
			intent.putExtra("name", "协议");
			// The agreement page address is built from Constant.BASE_URL, a colon and
			// Constant.HTTP_PORT.
			intent.putExtra("url",
					Constant.BASE_URL + ":" + Constant.HTTP_PORT + "/index.php/Api/WapStaticShow/agreement?type=gg");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Seconds left on the lock, lowered once per handler tick and set back to 90 by resetApply.
	 */
	private int countdown = 90;
	private void applyCode() {
		registName = userName.getText().toString().trim();
		if(validateCodeForm()){
			// The countdown starts before the server answers, and a failed reply stops it again.
			handler.sendEmptyMessage(0);
			Map<String, String> mp = new HashMap<String, String>();
			mp.put("phone", registName);
			mp.put("type", "51");
			new PosRequest() {
				// On "0000" only a toast is shown and the countdown keeps running.
				public void onFinish(String result) {
					try {
						java.lang.reflect.Type typeOfT = new TypeToken<ResponseBean>() {
						}.getType();
						ResponseBean rBean = new Gson().fromJson(result, typeOfT);
						if ("0000".equals(rBean.getCode())) {
							Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), rBean.getMessage(),Toast.LENGTH_LONG).show();
							// The pending tick is removed before resetApply; otherwise that tick
							// would start counting down again from 90 and lock the button again.
							handler.removeMessages(0);
							resetApply();
						}

					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "获取验证码失败，请稍后重试", Toast.LENGTH_LONG).show();
						handler.removeMessages(0);
						resetApply();
					}
				}
			}.post("Members", "getCode", mp);
		}
		
	}

	/**
	 * Reads registName, so each caller must set it first; on failure it toasts the validator's own
	 * message.
	 */
	private boolean validateCodeForm() {
		boolean isCorrect = false;
		Validators.VResult v = Validators.isCellphone(registName);
		if (!v.isCorrect) {
			Toast.makeText(getActivity(), v.wrongMessage, Toast.LENGTH_SHORT).show();
		}else{
			isCorrect = true;
		}
		return isCorrect;
	}

	/**
	 * Restores the full 90 seconds and makes the button clickable again with the retry label.
	 */
	private void resetApply() {
		countdown = 90;
		btn_get_validate_code.setBackgroundResource(R.color.title_color);
		btn_get_validate_code.setText("重新获取验证码");
		btn_get_validate_code.setClickable(true);
	}

	/**
	 * Example: with countdown at 2, a tick shows "2", schedules the next tick one second later and
	 * drops to 1. The next tick shows "1" and drops to 0, and the tick after that calls
	 * resetApply. A full run therefore shows 90 down to 1 before unlocking.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (countdown > 0) {
				btn_get_validate_code.setText(String.valueOf(countdown));
				btn_get_validate_code.setBackgroundResource(R.color.title_color);
				btn_get_validate_code.setClickable(false);
				handler.sendEmptyMessageDelayed(0, 1000);
				countdown--;
			} else {
				resetApply();
			}
			// Returning false lets Handler's own handleMessage run too, which here is the default
			// no-op.
			return false;
		}
	});
	
	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void setOnClick() {
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in this order: licence, non-empty number, phone format, code
				// present, password present, password length.
				if (!checkLicence) {
					Toast.makeText(getActivity(), "只有同意用户协议才能注册", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(userName.getText().toString())) {
					Tost.toast(getActivity(), "账号不能为空", null);
					return;
				}
				
				registName = userName.getText().toString().trim();
				
				if(validateCodeForm()){
					if(TextUtils.isEmpty(edt_validate_code.getText().toString())){
						EToast.show(getActivity(), "验证码不能为空");
					} else if (TextUtils.isEmpty(password.getText().toString())) {
						Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT)
						.show();
					} else if (password.getText().toString().trim().length() < 6) {
						EToast.show(getActivity(), "密码不能少于六位！");
					} else {
						getData();
					}
				}
			}
		});
		registerBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back to whichever screen added this fragment to the back stack, such as the
				// login screen.
				getFragmentManager().popBackStack();
			}
		});
	}
    @Override
    public void onResume() {
        super.onResume();
        // Each page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart(mName); //统计页面
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mName);
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Reads the fields directly, so it assumes the register click has already validated them; the
     * password is sent trimmed, the same as it was checked.
     */
    public void getData() {
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("user_login_name",userName.getText().toString().trim());
        mp.put("user_pass",password.getText().toString().trim());
        mp.put("code",edt_validate_code.getText().toString().trim());
        // The device token comes from AppUtil.getIMEI for the current activity.
        mp.put("devicetoken", AppUtil.getIMEI(getActivity()));
        mp.put("devicetype",  "2");
        mp.put("user_type",  "5");

        new PosRequest() {
            public void onFinish(String result) {
                try {
                    java.lang.reflect.Type typeOfT = new TypeToken<ResponseBean>() {
                    }.getType();
                    ResponseBean rBean = new Gson()
                            .fromJson(result, typeOfT);
                    // A successful registration starts LoginActivity afresh and finishes this
                    // activity, with no credentials handed over.
                    if ("0000".equals(rBean.getCode())) {
                        Toast.makeText(getActivity(), rBean.getMessage(),
                                Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), rBean.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "注册失败，请稍后重试",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.post("Members", "register_v1", mp);
    }

	/**
	 * Left empty: this screen sends its requests through PosRequest directly and starts no
	 * presenter, so the loader callbacks have nothing to show.
	 */
	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showLoading() {
		
	}
	
}
