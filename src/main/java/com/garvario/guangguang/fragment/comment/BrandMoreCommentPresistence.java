package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BrandMoreCommentPresistence extends HttpTask{
	// Taken when the task is built, so a later refresh or another screen can't reroute the reply.
	private final boolean isLoadMore = BrandMoreCommentFragment.isLoadMore;
	public BrandMoreCommentPresistence(BaseFragment activityBase) {
		baseFragment = activityBase;
		// Caching is off, so every page is fetched fresh.
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> map) {
		if (baseFragment != null) {
			if(isLoadMore == true)
			{	baseFragment.showLoadMore(map);}
			else{baseFragment.showLoaded(map);}
		}
	}

}
