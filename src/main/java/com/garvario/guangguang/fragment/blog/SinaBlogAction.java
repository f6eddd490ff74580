/*
 * Builds the request body for the "WeiboPage" act, sending a fixed DeviceID of "2" and the city
 * given to the constructor as RegionID, and leaves it in requestData for the task to send.
 */
package com.garvario.guangguang.fragment.blog;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SinaBlogAction extends AbsAction
{
	String cityID;
	public SinaBlogAction(String cityID)
	{
		this.cityID = cityID;
	}

	@Override
	public void constructRequest()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("RegionID", cityID);
		String data = constructJson(map);
		// SinaBlogModule picks out the response entry whose "Act" matches this "WeiboPage" name.
		Parameter request = new Parameter("weiboInterface", "WeiboPage", data);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(request);
		requestData = constructMod(list);
	}
}
