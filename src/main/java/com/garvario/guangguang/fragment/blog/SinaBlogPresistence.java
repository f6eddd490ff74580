/*
 * An HttpTask that sends its request through a JsonHttpRequest and, when it finishes, passes the
 * parsed result map to the fragment that created it.
 */
package com.garvario.guangguang.fragment.blog;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class SinaBlogPresistence extends HttpTask
{
	public SinaBlogPresistence(BaseFragment baseFragment)
	{
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result)
	{
		// Lets the base HttpTask finish its own handling before the fragment is called back.
		super.onPostExecute(result);
		// Skips the callback if the task was built without a fragment.
		if (baseFragment != null)
			baseFragment.showLoaded(result);
	}
}
