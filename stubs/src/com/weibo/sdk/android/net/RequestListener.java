// Stand-in for the Sina Weibo Android SDK (not served by any registry): the answer of one API call,
// heard on the worker thread that made it.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
