/*
 * Signs a user in by filling LoginActivity's own fields and pressing its button, then polls with
 * Wait.until until the login is stored. isSignedIn reads the same stored token for other tests.
 */
package com.garvario.caipiao;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import android.widget.EditText;

import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudposlib.bases.BaseApplication;

/** Signs the stand-in server's seeded user in through the app's own login screen. */
public final class SignIn {
	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "abc12345";

	private SignIn() {
	}

	public static LoginActivity asSeedUser() throws Exception {
		return as(PHONE, PASSWORD);
	}

	public static LoginActivity as(String phone, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_name)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Waits, up to Wait's 15-second limit, until the stored token and the application member's
		// token are both set and equal, so the test goes on only once both copies agree.
		assertTrue("signed in", Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The member that PosRequest takes its token from is set just after the stored token.
				String token = new UserSharePrefence1(login, IConstants.SP_USER_NEW).getLogintoken();
				// isSignedIn comes first, so a null token ends the && chain before equals is
				// called on it.
				return isSignedIn(login) && token.equals(BaseApplication.getMember().getLogintoken());
			}
		}));
		return login;
	}

	public static boolean isSignedIn(android.content.Context context) {
		String token = new UserSharePrefence1(context, IConstants.SP_USER_NEW).getLogintoken();
		// A null token and an empty token both count as signed out.
		return token != null && token.length() > 0;
	}
}
