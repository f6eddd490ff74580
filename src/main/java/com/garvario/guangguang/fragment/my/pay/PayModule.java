/*
 * Parses a JSON array from the server, looking for entries whose "Act" is "payListCreate" and
 * reading their "DetailInfo" object into message and CCB_FOR_PAY_URL. A later matching entry
 * overwrites the values of an earlier one, and parse errors are rethrown.
 */
package com.garvario.guangguang.fragment.my.pay;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayModule extends AbsModule {
	public String CCB_FOR_PAY_URL;
	public String message;
	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("payListCreate")) {
					parserPayGoods(jsonObj.getJSONObject("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	private void parserPayGoods(JSONObject person) throws Exception {
    	if (person != null) {
    		try {
    		    String StatusCode = person.getString("StatusCode");
    		    message = person.getString("Message");
    		    // StatusCode "1" takes the payment URL from the nested "DetailInfo" string. Any
    		    // other code sets the URL to an empty string.
    		    if(StatusCode.equals("1")){
    		        CCB_FOR_PAY_URL = person.getString("DetailInfo");
    		    }else{
    		        CCB_FOR_PAY_URL = "";
    		    }
			} catch (Exception e) {
				throw e;
			}
		}
	}
}
