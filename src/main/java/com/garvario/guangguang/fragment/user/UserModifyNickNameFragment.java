/*
 * Lets the user change their nickname by sending the entered name to the server and saving it
 * locally once the server accepts it. findViews reads the user id and login token from
 * UserSharePrefence and creates the progress dialog, so it must run before showLoading. A click on
 * the finish button that passes checkName builds an action, a new module and a presenter,
 * registers the presenter with the host ManagerActivity and runs it with the dialog shown. The
 * presenter later calls showLoaded with the result map. On "Success" that method stores the
 * nickname in preferences and pops this fragment.
 */
package com.garvario.guangguang.fragment.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ErrorModule;

import java.util.HashMap;

/* 用户修改昵称 */
public class UserModifyNickNameFragment extends BaseFragment {
	private EditText name;
	private Button finish;
	private Button back;
	private View view;
	private UserSharePrefence sp;
	private String userID, userToken;
	private UserModifyNickNameAction actions;
	private UserModifyNickNameModule module;
	private UserModifyNickNameModule.ModifyNickName user;
	private ProgressDialog modifyNickNameLoading;
	private UserModifyNickNamePresenter presenter;
	public static String json = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_modify_nickname, container, false);
		findViews();
		return view;
	}

	/** 获取控件 **/
	private void findViews() {
		name = (EditText) view.findViewById(R.id.nick_name);
		finish = (Button) view.findViewById(R.id.nick_finish);
		back = (Button) view.findViewById(R.id.nick_back);

		// The id and token are read once, when the view is built, so a later change to the stored
		// login is not seen until the view is recreated.
		sp = new UserSharePrefence(getActivity(), IConstants.SP_USER);
		userID = sp.getUserID();
		userToken = sp.getUserLoginToken();
		modifyNickNameLoading = new ProgressDialog(getActivity());
		modifyNickNameLoading.setMessage("用户注册中,请耐心等待...");
		modifyNickNameLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		modifyNickNameLoading.setCancelable(true);
		modifyNickNameLoading.setCanceledOnTouchOutside(false);
		// This first cancel listener finishes the whole activity; showLoading replaces it before
		// the dialog is shown, so during a request cancelling only stops the task and leaves this
		// screen.
		modifyNickNameLoading
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						getActivity().finish();
					}
				});
		// Wires the click listeners last, after the fields and dialog they use exist.
		setValuse();
	}

	private void setValuse() {
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkName()) {
					showLoading();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
	}

	@Override
	public void showLoading() {
		// The trimmed text sent here is the same value checkName tested and showLoaded later
		// saves, so " Tom " is sent and stored as "Tom".
		actions = new UserModifyNickNameAction(userID, userToken, name.getText().toString().trim());
		module = new UserModifyNickNameModule(getActivity());
		presenter = new UserModifyNickNamePresenter(this);
		((ManagerActivity) getActivity()).addCurrentTask(presenter);
		presenter.setActitons(actions);
		presenter.setModule(module);
		presenter.execute();
		// Swapping the listener here makes a back press during the request cancel the running
		// presenter and pop only this fragment, instead of finishing the activity.
		modifyNickNameLoading
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (presenter != null) {
							presenter.cancel(true);
						}
						getFragmentManager().popBackStack();
					}
				});
		modifyNickNameLoading.show();
	}

	private boolean checkName() {
		boolean valid = false;
		// Trimming first means input made only of spaces counts as empty and is rejected with a
		// toast.
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			Toast.makeText(getActivity(), "昵称不能为空...", Toast.LENGTH_SHORT)
					.show();
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {
		// The dialog is dismissed before the result is examined, so it closes on both the success
		// and the error branch.
		if (modifyNickNameLoading != null && modifyNickNameLoading.isShowing()) {
			modifyNickNameLoading.dismiss();
		}
		// Key "0" holds the parsed module when the request produced one; otherwise the map is read
		// under key "1" as an ErrorModule and its message is shown.
		if (msg.containsKey("0")) {
			user = ((UserModifyNickNameModule) msg.get("0")).modifynickname;
			// Status must equal "Success" exactly; "success" or a null status falls through to
			// showing the server's message.
			if (user!=null&&user.getStatus()!=null&&user.getStatus().equals("Success")) {
				Toast.makeText(getActivity(), "昵称修改成功...",
						Toast.LENGTH_SHORT).show();
				// The stored nickname changes only after the server confirms, so a failed request
				// leaves the old one in place.
				sp.setUserNickName(name.getText().toString().trim());
				FragmentManager fm = getFragmentManager();
				// The fragment may already be detached when the reply arrives, in which case there
				// is no manager to pop from.
				if(fm!=null){
					fm.popBackStack();
				}
			} else {
				Toast.makeText(getActivity(), user.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					((ErrorModule) msg.get("1")).errorMessage, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	@Override
	public void findView() {

	}

	@Override
	public void setOnClick() {

	}

}
