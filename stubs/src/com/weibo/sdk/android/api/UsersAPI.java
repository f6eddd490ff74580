// Stand-in for the Sina Weibo Android SDK (not served by any registry): the users API.
// show: GET /weibo/users/show.json?uid=<uid>&access_token=<token>; the answer is the user's JSON
// (the app reads screen_name, gender, profile_image_url).
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class UsersAPI extends WeiboAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void show(long uid, RequestListener listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("access_token", oAuth2accessToken.getToken());
		request("users/show.json", params, listener);
	}
}
