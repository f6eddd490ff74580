/*
 * Runs the score upload as an uncached JSON HTTP task and, after the base class's post-processing,
 * hands the result map to the fragment's showLoaded.
 */
package dalnorio.android.jewels;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UploadPointPresistence extends HttpTask {
	
	public UploadPointPresistence(BaseFragment baseFragment) {
		super();
		this.baseFragment=baseFragment;
		this.requestInstent=new JsonHttpRequest();
		this.mUseCache=false;
	}

	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		
		// With no fragment set, the result is dropped.
		if(baseFragment != null){
			baseFragment.showLoaded(result);
		}
	}


}
