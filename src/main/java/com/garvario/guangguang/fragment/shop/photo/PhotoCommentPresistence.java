/*
 * Runs the comment-post request as JSON with caching off. It delivers the parsed map to the
 * fragment's showClick, which is how PhotoCommentFragment tells a post reply apart from a list
 * reply.
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class PhotoCommentPresistence extends HttpTask{

public PhotoCommentPresistence(BaseFragment baseFragment) {
		
		this.baseFragment=baseFragment;
		mUseCache=false;
		requestInstent=new JsonHttpRequest();
		
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The null check skips delivery when no fragment was given.
		if(baseFragment!=null){
			baseFragment.showClick(result);
		}
	}

}
