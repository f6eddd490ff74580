/*
 * Runs the login screen and a two-stage sign-in. showLoading builds a LoginInfoAction from either
 * the typed fields or the credentials passed in the arguments, gives it and a new UserModule to a
 * UserLoginPresenter, and shows the loading dialog. showLoaded receives a result map whose key "0"
 * holds the UserModule. On a "0000" code and a stored login token it calls registerDevice, which
 * posts device details to "Members"/"pushRegiste". Only when that reply is also "0000" does the
 * fragment open MainActivity or hand LOGIN_SUCCESS back and finish. onCreate must run before
 * onCreateView because the arguments it reads decide whether login starts by itself.
 */
package com.garvario.guangguang.fragment.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.presistence.findpsw.FindPwsActivity;
import com.garvario.caipiao.util.Tost;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.user.UserLoginPresenter;
import com.garvario.guangguang.fragment.user.UserSharePrefence;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.AppUtil;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.util.Log;

public class LoginFragment extends BaseFragment implements View.OnClickListener{
	
	private View view;
	private Button login;
	private TextView regist;
	private TextView forgetPwd;
	private EditText userName;
	private EditText password;
	private ImageView back;
	/**
	 * Read from the "jump_to_me" argument in onCreate and false when there are no arguments.
	 */
	private boolean isJumpTome;
	/**
	 * When true, onCreateView submits the login at once and showLoading takes registerName and
	 * registerPW instead of the text fields.
	 */
	private boolean isRegisterTo;
	/**
	 * Credentials passed in the arguments, used only while isRegisterTo is true.
	 */
	private String registerName;
	private String registerPW;
    private ImageButton left_button;
	/**
	 * Replaced with a fresh module on every showLoading call.
	 */
	private UserModule userModule;
    /*判断当前用户是不是新用户*/
    private UserSharePrefence1 userSp;
    private UserSharePrefence user_sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created here, before any view exists, so showLoaded can read the login token from the
        // SP_USER_NEW store.
        userSp = new UserSharePrefence1(getActivity(), IConstants.SP_USER_NEW);
        user_sp = new UserSharePrefence(getActivity(), IConstants.SP_USER);
		// Without arguments every flag stays false and both names stay null, so the screen waits
		// for a tap on the login button.
		if(getArguments() != null){
			isJumpTome = getArguments().getBoolean("jump_to_me");
			isRegisterTo = getArguments().getBoolean("isRegisterTo");
			registerName = getArguments().getString("registerName");
			registerPW = getArguments().getString("registerPW");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.login, container, false);
		findView();
		setOnClick();
		// Auto-login path: the credentials from the arguments are sent as soon as the view is
		// built, with no user input.
		if(isRegisterTo){
			showLoading();
		}
		return view;
	}
	
	@Override
	public void findView() {
		login = (Button) view.findViewById(R.id.login_btn);
		regist = (TextView)view.findViewById(R.id.login_register_btn);
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		regist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		forgetPwd = (TextView)view.findViewById(R.id.login_forget_pwd);
		
		userName = (EditText)view.findViewById(R.id.login_user_name);
		password = (EditText)view.findViewById(R.id.login_password);
		left_button = (ImageButton)view.findViewById(R.id.left_button);
	}
	
	@Override
	public void setOnClick() {
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the raw text is tested for emptiness, while showLoading sends trimmed text,
				// so a name made only of spaces passes here and goes out as an empty string.
				if(TextUtils.isEmpty(userName.getText().toString())){
					Tost.toast(getActivity(), "账号不能为空", null);
					return;
				}
				if(TextUtils.isEmpty(password.getText().toString())){
					Toast.makeText(getActivity(),"密码不能为空",Toast.LENGTH_LONG).show();
					return;
				}
				showLoading();
			}
		});
		
		regist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The register screen takes this fragment's place in R.id.fragment, and
				// addToBackStack lets a back press or its own back button return here.
				RegisterFragment register = new RegisterFragment();
				getFragmentManager().beginTransaction().replace(R.id.fragment, register).addToBackStack(null).commit();
			}
		});
		
		left_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the whole host activity instead of popping a fragment.
				getActivity().finish();
			}
		});
		
		forgetPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//重置密码
				Intent intent = new Intent(getActivity(), FindPwsActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	
	/**
	 * Replaced on each showLoading call; the dialog's cancel listener reads this field, so
	 * cancelling stops the newest presenter.
	 */
	private UserLoginPresenter userLoginPresenter;

	@Override
	public void showLoading() {
		LoginInfoAction loginAction = null;
		if(isRegisterTo){
			loginAction = new LoginInfoAction(getActivity(), registerName, registerPW);
		}else{
			loginAction = new LoginInfoAction(getActivity(), 
					userName.getText().toString().trim(), 
					password.getText().toString().trim());
		}
		userModule = new UserModule(getActivity());
		// The host must be a ManagerActivity, or the cast on the next line throws
		// ClassCastException.
		userLoginPresenter = new UserLoginPresenter(this);
		((ManagerActivity)getActivity()).addCurrentTask(userLoginPresenter);
		// The action and module are set before execute so the presenter has both when it starts.
		userLoginPresenter.setActitons(loginAction);
		userLoginPresenter.setModule(userModule);
		userLoginPresenter.execute();
		// The listener is attached before show; cancelling the dialog calls cancel(true) on the
		// presenter and pops the back stack.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(userLoginPresenter != null){
					userLoginPresenter.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}

	@Override
	public void showClick(HashMap<String, AbsModule> msg) {
		// A map without key "0" gets the error tip; with that key nothing more happens here.
		dataLoadDialog.dismiss();
		if(!msg.containsKey("0")){
			showErrorTip(msg);
			return;
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		// Guarded because the dialog may already be gone, for example after showClick dismissed
		// it.
		if(dataLoadDialog != null && dataLoadDialog.isShowing())
			dataLoadDialog.dismiss();
		if(map.containsKey("0")){
            UserModule.User quickUser = ((UserModule)map.get("0")).user;
			// Success needs a non-null user, a non-null code and a code equal to "0000"; anything
			// else shows the server's message or a generic one.
			if(quickUser != null && quickUser.code != null && quickUser.code.equals("0000")){
                // A null token also passes this test, since only the empty string is excluded;
                // with an empty token a successful login just leaves the dialog dismissed and the
                // screen unchanged.
                if(userSp!=null&&!"".equals(userSp.getLogintoken())){
                    registerDevice();
                }
			}else{
				if(quickUser != null){
					Toast.makeText(getActivity(), quickUser.message, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "登录失败，服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			// No "0" entry in the result, so the shared error tip is shown.
			showErrorTip(map);
		}
	}

    /**
     * Every button here has its own anonymous listener, so this interface method has nothing to
     * do.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 上传设备ID
     */
    private void registerDevice (){
        // A local SP_USER store, separate from the user_sp field; each missing value below is
        // filled with a fallback and written back so later calls reuse it.
        UserSharePrefence userSp = new UserSharePrefence(getActivity(),
                IConstants.SP_USER);
        Map<String, String> map = new HashMap<>();
        // If no login name is stored, the trimmed text of the name field is sent and also saved as
        // the stored name.
        if (!TextUtils.isEmpty(userSp.getUserLoginName())) {
            map.put("user_login_name", userSp.getUserLoginName());
        }else{
            map.put("user_login_name", userName.getText().toString().trim());
            userSp.setUserLoginName(userName.getText().toString().trim());
        }
        map.put("user_type","5");
        // A stored channel id wins; otherwise Constant.CHANNEL_ID is sent and saved.
        if(!TextUtils.isEmpty(userSp.getChannelid())){
            map.put("channelid",userSp.getChannelid());
        }else{
            map.put("channelid", Constant.CHANNEL_ID);
            userSp.setChannelid(Constant.CHANNEL_ID);
        }
        // Same fallback for the user id, using Constant.USER_ID.
        if(!TextUtils.isEmpty(userSp.getUserid())){
            map.put("userid",userSp.getUserid());
        }else{
            map.put("userid",Constant.USER_ID);
            userSp.setUserid(Constant.USER_ID);
        }
        map.put("version",AppUtil.getAppVersionName(getActivity().getBaseContext()));
        map.put("os_type",Constant.OS_TYPE);
        map.put("devicetype", "2");
        new PosRequest() {
            @Override
            public void onFinish(String str) {
                try {
                    // The TypeToken keeps the generic type ResponseBean<Map<String, Integer>> so
                    // Gson can parse the nested map.
                    Type typeOfT = new TypeToken<ResponseBean<Map<String, Integer>>>() {
                    }.getType();
                    ResponseBean<Map<String, Integer>> bean = new Gson().fromJson(str, typeOfT);
                    // Any code other than "0000" is dropped without telling the user, and parse or
                    // other errors are only logged.
                    if ("0000".equals(bean.getCode())) {
                        loginUserName=userName.getText().toString().trim();//保存登录成功的用户名
                        // With jump_to_me, MainActivity opens with the same flag and this activity
                        // keeps running. Otherwise result code 200 goes back to the caller and the
                        // activity closes.
                        if(isJumpTome){
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("jump_to_me", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            getActivity().setResult(LoginActivity.LOGIN_SUCCESS);
                            getActivity().finish();
                        }
                        // Posted after either branch, because finish() does not stop this method,
                        // so the three events go out even while the activity is closing.
                        EventBus.getDefault().post("home_shop_car_event");
                        EventBus.getDefault().post("home_TICKET_event");
                        EventBus.getDefault().post("home_msg_event");

                    }
                } catch (Exception e) {
                    Log.e("TAG", e.getMessage());
                }
            }
        }.post(Constant.BASE_HTTPS_URL, "Members", "pushRegiste", map);
    }

    /**
     * Static and shared across the process; null until a login has got through device
     * registration, then set to the trimmed name typed on this screen.
     */
    public static String loginUserName;

}
