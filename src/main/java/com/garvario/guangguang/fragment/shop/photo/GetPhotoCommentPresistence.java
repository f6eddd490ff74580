/*
 * Runs the photo-comment request as an uncached JSON HTTP task with 8000 ms connect and socket
 * timeouts. It then hands the result map to the owning fragment's showLoaded, skipping that step
 * when no fragment was given.
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 照片详情——获取照片评论网络请求
 *
 */
public class GetPhotoCommentPresistence extends HttpTask {

	public GetPhotoCommentPresistence(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		mUseCache = false;
		this.connectTimeout = 8000;
		this.soTimeOut = 8000;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}
}
