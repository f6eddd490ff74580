// Stand-in for the Sina Weibo Android SDK (not served by any registry): the friendship groups API.
// getIDS reads one page of a group's timeline: GET /weibo/friendships/groups/timeline.json
// ?list_id=<group id>&access_token=<token>&page=<page>&count=<count>&max_id=<max id>; the answer
// is {"statuses":[...]}, newest first, none with an id above max_id when max_id is not 0.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class FriendShipGroupAPI extends WeiboAPI {

	public FriendShipGroupAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void getIDS(long listId, String token, int page, int count, long maxId, RequestListener listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("list_id", String.valueOf(listId));
		params.put("access_token", token);
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		params.put("max_id", String.valueOf(maxId));
		request("friendships/groups/timeline.json", params, listener);
	}
}
