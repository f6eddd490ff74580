/*
 * Binds an optional title bar (title text, left, right and search buttons) once the subclass's
 * layout is in place. The three buttons share one click listener that forwards to overridable
 * hooks, and the left hook finishes the activity by default. setTitle, setLeftButton and
 * setRightButton do nothing when those views are absent. isLogin and moveToLogin give subclasses a
 * login check and a way to open the login screen.
 */
package com.garvario.caipiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

/**
 * 带标题栏的FragmentActivity基类。子类先setContentView再调用super.onCreate，
 * 标题栏(R.id.title, R.id.left_button, R.id.right_button, R.id.search)在onCreate中绑定；
 * 布局中没有标题栏时(如MainActivity)这些控件为null。
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** 标题 */
	private TextView titleTV;

	/** 左按钮 */
	private View leftButton;

	/** 右按钮 */
	private View rightButton;

	/** 搜索按钮 */
	private View searchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
	}

	/**
	 * 绑定标题栏
	 */
	private void initTitleBar() {
		titleTV = (TextView) findViewById(R.id.title);
		leftButton = findViewById(R.id.left_button);
		rightButton = findViewById(R.id.right_button);
		searchButton = findViewById(R.id.search);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves all three buttons and dispatches on view id; a click from
				// any other view falls through the switch and does nothing.
				switch (v.getId()) {
				case R.id.left_button:
					leftButtonPressed();
					break;
				case R.id.right_button:
					rightButtonPressed();
					break;
				case R.id.search:
					searchButtonPressed();
					break;
				}
			}
		};
		if (leftButton != null) {
			leftButton.setOnClickListener(listener);
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
		if (searchButton != null) {
			searchButton.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		if (titleTV != null) {
			titleTV.setText(title);
		}
	}

	/**
	 * 设置左按钮: -1隐藏, 0使用布局中的图标, 其他为图标资源
	 */
	public void setLeftButton(int resId) {
		setButton(leftButton, resId);
	}

	/**
	 * 设置右按钮: -1隐藏, 0使用布局中的图标, 其他为图标资源
	 */
	public void setRightButton(int resId) {
		setButton(rightButton, resId);
	}

	private void setButton(View button, int resId) {
		if (button == null) {
			return;
		}
		// -1 uses GONE so the button also gives up its space; 0 only makes it visible again and
		// keeps whatever drawable the layout gave it.
		if (resId == -1) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setVisibility(View.VISIBLE);
		if (resId != 0) {
			// An ImageView gets the resource as its image, any other view as its background, e.g.
			// a Button's background.
			if (button instanceof ImageView) {
				((ImageView) button).setImageResource(resId);
			} else {
				button.setBackgroundResource(resId);
			}
		}
	}

	/** 左按钮: 返回 */
	protected void leftButtonPressed() {
		finish();
	}

	/** 右按钮 */
	protected void rightButtonPressed() {
	}

	/** 搜索按钮 */
	protected void searchButtonPressed() {
	}

	/**
	 * 判断用户是否登录
	 */
	protected boolean isLogin() {
		UserSharePrefence1 userInfo = new UserSharePrefence1(this, IConstants.SP_USER_NEW);
		// A null token and an empty token both count as logged out; only a non-empty token stored
		// under IConstants.SP_USER_NEW counts as logged in.
		return !TextUtils.isEmpty(userInfo.getLogintoken());
	}

	/**
	 * 跳转到登录界面
	 */
	protected void moveToLogin() {
		Intent loginIntent = new Intent(this, LoginActivity.class);
		// The reply comes back through onActivityResult with LoginActivity.LOGIN_REQUEST as the
		// request code, so a subclass that overrides it can react to the login.
		startActivityForResult(loginIntent, LoginActivity.LOGIN_REQUEST);
	}
}
