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
			
			// Flatten the JSON object text into "id:name" pairs
			String  json[] = person.toString().replace("{", "").replace("}", "").replace("\"", "").split(",");
			// For {"a":"b","c":"d"} the text becomes a:b,c:d and splits into two pairs.
			for (int i =0;i <json.length; i++){
				
				// A pair without ':' throws on bank[1], as an empty {} object does; text after a
				// second ':' is dropped.
				String bank [] = json[i].split(":");
				AddBankInfo info = new AddBankInfo();
				info.setBankId(bank[0]);
				info.setBankName(bank[1]);
				list.add(info);
				
			}

		} catch (Exception e) {
			throw e;
		}
	}

	

}
