/*
 * The network task for the shop photo upload. It sets its timeouts to 5000, turns off the cache,
 * and passes the parsed result map to the fragment that created it.
 */
package com.garvario.guangguang.fragment.shop.uploadphoto;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.IOHttpRequest;
import com.garvario.guangguang.module.network.IOHttpTask;

import java.util.HashMap;

/**
 * 商家图片task
 */
public class UploadPhotoPresistence extends IOHttpTask {

	public UploadPhotoPresistence(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		connectTimeout = 5000;
		soTimeOut = 5000;
		mUseCache = false;
		requestInstent = new IOHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The superclass handles the result first. After that, a fragment that is not null
		// receives the map through showLoaded.
		super.onPostExecute(result);

		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}

}
