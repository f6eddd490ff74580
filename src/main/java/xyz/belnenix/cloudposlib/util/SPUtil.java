package xyz.belnenix.cloudposlib.util;

import android.content.Context;

import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

/**
 * Reads of the stored login.
 */
public class SPUtil {

	/**
	 * Login name of the signed-in user, "" when none.
	 */
	public static String getUsername(Context context) {
		UserSharePrefence1 userInfo = new UserSharePrefence1(context, IConstants.SP_USER_NEW);
		return userInfo.getUserLoginName();
	}
}
