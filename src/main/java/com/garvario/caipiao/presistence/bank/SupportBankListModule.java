package com.garvario.caipiao.presistence.bank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Turns the getSupportBankList object into a list of id and name pairs.
 */
public class SupportBankListModule extends AbsModule {
	public ArrayList<AddBankInfo> list;
    public LinkedHashMap<String, String> map;
	
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			String sortOfAct;
			// The list is rebuilt on every parse, so earlier results are dropped.
			list = new ArrayList<AddBankInfo>();
			
			for (int i = 0; i < backJson.size(); i++) {

				jsonObj = (JSONObject) backJson.get(i);
				sortOfAct = jsonObj.getString("Act");
				
				if (sortOfAct.equals("getSupportBankList")) {
					parseGetsupportBank(jsonObj.getJSONObject("DetailInfo"));
				} 
				
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	private void parseGetsupportBank(JSONObject person) throws Exception {

		try {
			
			// Read each key of the JSON object as an id and its value as the name
			// For {"a":"b","c":"d"} this gives the two pairs a:b and c:d.
			for (String key : person.keySet()){
				
				// An empty {} object gives no pairs; names are kept whole.
				AddBankInfo info = new AddBankInfo();
				info.setBankId(key);
				info.setBankName(person.getString(key));
				list.add(info);
				
			}

		} catch (Exception e) {
			throw e;
		}
	}

	

}
