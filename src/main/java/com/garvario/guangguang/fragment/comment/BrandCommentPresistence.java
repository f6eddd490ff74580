/*
 * Runs the brand comment request as an HTTP task with caching off and a JSON request. When it
 * finishes, it hands the result map to the fragment's showLoaded once, then drops the fragment
 * reference.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * Title          : BrandCommentPresistence
 * Description   : 品牌戳戳评论
 */
public class BrandCommentPresistence extends HttpTask {


	public BrandCommentPresistence(BaseFragment fragment) {
		baseFragment = fragment;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
			baseFragment = null;
		}
	}
}
