/*
 * Runs the picture-list request with 5-second connect and read timeouts. When it finishes, it asks
 * the fragment to redraw its pictures.
 */
package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ShopPicPersisenter extends HttpTask{
	
	public ShopPicPersisenter(BaseFragment baseFragment){
		this.baseFragment = baseFragment;
		connectTimeout = 5000;
		soTimeOut = 5000;
		requestInstent = new JsonHttpRequest();
	}
	

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		
		// The result map is not passed on. Only a ShopFragment is notified, so any other fragment
		// is skipped.
		if(baseFragment != null&&baseFragment instanceof ShopFragment){
			
				((ShopFragment)baseFragment).updatePic();
		}
	}


	
}
