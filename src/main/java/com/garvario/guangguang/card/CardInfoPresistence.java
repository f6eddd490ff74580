/*
 * Runs a card request as an uncached JSON HTTP task, then, after the base class's post-execute
 * step, hands the parsed modules to the fragment's showLoaded.
 */
package com.garvario.guangguang.card;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class CardInfoPresistence extends HttpTask
{	
	public CardInfoPresistence(BaseFragment fragment)
	{
		baseFragment = fragment;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result)
	{
		super.onPostExecute(result);
		if (baseFragment != null)
		{
			baseFragment.showLoaded(result);
		}
	}
}
