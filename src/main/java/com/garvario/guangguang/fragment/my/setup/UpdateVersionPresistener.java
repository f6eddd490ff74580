/*
 * Network task that sends its request through a JsonHttpRequest and is built with either a
 * fragment or a plain context. When the task finishes, onPostExecute runs the base handling and
 * then passes the module map to the fragment's showLoaded. With the context constructor no
 * fragment is set, so no screen is notified.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.content.Context;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UpdateVersionPresistener extends HttpTask{
	
	public UpdateVersionPresistener(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
	}
	public UpdateVersionPresistener(Context context) {
		this.context = context;
		requestInstent = new JsonHttpRequest();
	}
	@Override  
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        super.onPostExecute(result);
        if(baseFragment!=null){
        	baseFragment.showLoaded(result);
        }
    }
}
