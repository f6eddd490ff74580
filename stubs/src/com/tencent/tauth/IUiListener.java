// Stand-in for the Tencent QQ open SDK (not served by any registry): the callback of a sign-in or
// an open API call.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
