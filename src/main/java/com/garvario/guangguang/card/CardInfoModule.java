/*
 * Turns one JSON array response into the bank list and the card-offer list that the fragment
 * displays. Each element names its request under "Act" and carries its payload under "DetailInfo";
 * elements with any other Act are skipped.
 */
package com.garvario.guangguang.card;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one response array holding the results of several Acts. banklist stays null if
 * getBankList is absent from the response; cardInfoList stays empty if getCardListByCondition is.
 */
public class CardInfoModule extends AbsModule {
	public List<Bank> banklist;
	public List<CardInfo> cardInfoList = new ArrayList<CardInfo>();

	@Override
	public void parseData() throws Exception {
		// result must be a JSONArray; any other type throws ClassCastException, which propagates
		// to the caller.
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String sortOfAct = jsonObj.getString("Act");
				if (sortOfAct.equals("getCardListByCondition")) {
					parseCardInfo(jsonObj.getJSONObject("DetailInfo"));
				} else if (sortOfAct.equals("getBankList")) {
					parseBankList(jsonObj.getJSONObject("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}

	}

	/** 解析Json */
	private void parseBankList(JSONObject jsonObject) throws Exception {
		// Each call builds a new list, so if an Act repeats only the last element's data is kept.
		banklist = new ArrayList<Bank>();
		try {
			// The payload is nested: a DetailInfo object holding a DetailInfo array.
			JSONArray arry = jsonObject.getJSONArray("DetailInfo");
			// The extra first entry with an empty ID is added only when banks exist, so an empty
			// array gives an empty list.
			if (arry.length() != 0) {
				Bank bank = new Bank();
				bank.setID("");
				bank.setBankName("全部优惠");
				banklist.add(bank);
			}

			for (int i = 0; i < arry.length(); i++) {
				JSONObject opt = (JSONObject) arry.opt(i);
				Bank bank = new Bank();
				bank.setID(opt.getString("ID"));
				bank.setBankName(opt.getString("BankName"));
				bank.setLogo(opt.getString("Logo"));
				banklist.add(bank);
			}
		} catch (JSONException e) {
			throw e;
		}

	}

	private void parseCardInfo(JSONObject jsonObject) throws Exception {
		cardInfoList = new ArrayList<CardInfo>();
		try {
			JSONArray arry = jsonObject.getJSONArray("DetailInfo");
			for (int i = 0; i < arry.length(); i++) {
				JSONObject opt = (JSONObject) arry.opt(i);
				CardInfo cardInfo = new CardInfo();
				// getString throws on a missing key, so a single incomplete entry fails the whole
				// parse.
				cardInfo.setBankName(opt.getString("BankName"));
				cardInfo.setCinfoID(opt.getString("CinfoID"));
				cardInfo.setDiscount(opt.getString("Discount"));
				cardInfo.setShopName(opt.getString("ShopName"));
				cardInfo.setShopType(opt.getString("ShopType"));
				cardInfo.setDistance(opt.getString("Distance"));
				cardInfo.setLogo(opt.getString("Logo"));
				cardInfoList.add(cardInfo);
			}
		} catch (Exception e) {
			throw e;
		}
	}

}
