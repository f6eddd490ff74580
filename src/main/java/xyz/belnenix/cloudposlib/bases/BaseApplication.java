package xyz.belnenix.cloudposlib.bases;

import android.app.Application;

import com.garvario.guangguang.module.statics.IConstants;

import java.net.URI;

import xyz.belnenix.cloudpos.pub.beans.MemberBean;
import xyz.belnenix.cloudpos.pub.db.service.LoginKeeper;
import xyz.belnenix.cloudposlib.util.Constant;

/**
 * Application base: points the PosRequest addresses at the server setting and holds the
 * signed-in member.
 */
public class BaseApplication extends Application {
	/** App type 1 is the merchant (POS) build; this is the customer build. */
	private static final int APP_TYPE = 2;

	private static MemberBean member = new MemberBean();

	@Override
	public void onCreate() {
		super.onCreate();
		// Both the plain and the "https" address are the one server of the setting.
		URI server = URI.create(IConstants.SERVER);
		int port = server.getPort();
		if (port == -1) {
			port = "https".equals(server.getScheme()) ? 443 : 80;
		}
		Constant.BASE_URL = server.getScheme() + "://" + server.getHost();
		Constant.BASE_HTTPS_URL = Constant.BASE_URL;
		Constant.HTTP_PORT = port;
		Constant.PORT = port;
		MemberBean kept = new LoginKeeper(this).read();
		if (kept != null) {
			member = kept;
		}
	}

	/**
	 * The signed-in member; an empty one when nobody is signed in. Never null.
	 */
	public static MemberBean getMember() {
		return member;
	}

	public static int getAppType() {
		return APP_TYPE;
	}
}
