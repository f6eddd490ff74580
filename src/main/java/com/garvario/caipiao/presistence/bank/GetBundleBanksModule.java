/*
 * Parses the two-part reply built by GetBundleBanksAction. Each element's Act decides whether its
 * DetailInfo is read as an object into an IdentityInfo or as an array into a BankInfo list.
 * message keeps the value from the last element. isSuccess turns true once either part parses, and
 * an exception inside either parse step sets it false before being rethrown.
 */
package com.garvario.caipiao.presistence.bank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.identity.IdentityInfo;

import java.util.ArrayList;
import java.util.List;

public class GetBundleBanksModule extends AbsModule {
	
	/**
	 * Null until a getBindBankList element is parsed; likewise baseinfo stays null without a
	 * MainInfoGet element.
	 */
	public BankInfo info;
	public IdentityInfo baseinfo;
	
	public boolean isSuccess = false;
	public String message = "";
	
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			String sortOfAct;
			
			
			for (int i = 0; i < backJson.size(); i++) {

				jsonObj = (JSONObject) backJson.get(i);
				message = jsonObj.getString("Message");
				sortOfAct = jsonObj.getString("Act");
				
				
				if (sortOfAct.equals("MainInfoGet")) {
					parseIdentity(jsonObj.getJSONObject("DetailInfo"));
				} else if (sortOfAct.equals("getBindBankList")) {
					parseBankList(jsonObj.getJSONArray("DetailInfo"));
				}
				
			}
		} catch (Exception e) {
			throw e;
		}
		
	}
	
	
	private void parseIdentity(JSONObject person) throws Exception {

		try {

				baseinfo = new IdentityInfo();

				baseinfo.setCardtype(person
						.getString("cardtype"));
				baseinfo.setCash(person.getString("cash"));
				baseinfo.setId(person.getString("id"));
				baseinfo.setIdcard(person.getString("idcard"));
				baseinfo.setPhone(person.getString("phone"));
				baseinfo.setRealname(person
						.getString("realname"));
				baseinfo.setVertify(person.getString("vertify"));
				
				isSuccess = true;
			

		} catch (Exception e) {
			isSuccess = false;
			throw e;
		}
	}
	
	

	
	
	
	

	private void parseBankList(JSONArray person) throws Exception {


		try {
			

			info = new BankInfo();
			List<BankItemInfo> list = new ArrayList<BankItemInfo>();
			BankItemInfo item;
			// An empty array gives a BankInfo with an empty list, and that still counts as
			// success.
			for ( int i = 0 ; i < person.size(); i++ ) {
				item = new BankItemInfo();
				JSONObject obj = person.getJSONObject(i);
				item.setBankicon(obj.getString(BankItemInfo.BANKICON));
				item.setBankname(obj
						.getString(BankItemInfo.BANKNAME));
				item.setCardid(obj.getString(BankItemInfo.CARDID));
				item.setDefitem(obj
						.getString(BankItemInfo.DEFITEM));
				item.setId(obj.getString(BankItemInfo.ID));
				item.setType(obj.getString(BankItemInfo.TYPE));
				item.setUid(obj
						.getString(BankItemInfo.UID));
				// Card fields are copied as strings without checks, so a key missing from the JSON
				// gives null in the item.
				list.add(item);
			}
			
			info.setList(list);
			isSuccess = true;
			

		} catch (Exception e) {
			isSuccess = false;
			throw e;
		}
	}
	

}
