/*
 * Turns a server reply, held in the inherited result as a JSON array of action entries, into order
 * history records and a login profile. parseData walks the entries, reads each one's "Act" tag and
 * hands its "DetailInfo" payload to parseHistoryQuery or parseLogin; entries with any other tag
 * are skipped. Parsed values land in the public fields list, message and loginInfo for the caller
 * to read. A login entry is also saved to shared preferences through the activity given at
 * construction. Parse failures are rethrown to the caller unchanged.
 */
package com.garvario.caipiao.presistence.historyquery;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.login.LoginInfo;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryQueryModule2 extends AbsModule {

	/**
	 * Used only by parseLogin, to open the preference store.
	 */
	private ThreadActivity context;

	/**
	 * Message text from the AutoLogin entry; it stays null when the reply has no such entry.
	 */
	public String message;
	
	/**
	 * Replaced on each HistoryQuery entry, so if a reply carries two of them only the last one's
	 * records remain.
	 */
	public List<HistoryQueryInfo> list;
	
	public LoginInfo loginInfo;

	public HistoryQueryModule2(ThreadActivity cx) {
		context = cx;
	}

	public void parseData() throws Exception {
		try {
			// If result is not a JSON array this cast throws, and the exception leaves parseData.
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// An entry without "Act" yields null here, and the equals call below then throws.
				String sortOfAct = jsonObj.getString("Act");

				if (sortOfAct.equals("HistoryQuery")) {
					parseHistoryQuery(jsonObj.getJSONArray("DetailInfo"));
				}else if (sortOfAct.equals("AutoLogin")) {
					message = jsonObj.getString("Message");
					parseLogin(jsonObj.getJSONObject("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void parseLogin(JSONObject person) throws Exception {
		try {
			// A fresh object on every login entry; keys missing from the payload leave the
			// matching field null.
			loginInfo = new LoginInfo();
			loginInfo.setCreate_time(person.getString(LoginInfo.CREATE_TIME));
			loginInfo.setId(person.getString(LoginInfo.ID));
			loginInfo.setDevicetype(person.getString(LoginInfo.DEVICETYPE));
			loginInfo.setLast_login_ip(person.getString(LoginInfo.LAST_LOGIN_IP));
			loginInfo.setLast_login_time(person.getString(LoginInfo.LAST_LOGIN_TIME));
			loginInfo.setLevel(person.getString(LoginInfo.LEVEL));
			loginInfo.setLogintoken(person.getString(LoginInfo.LOGINTOKEN));
			loginInfo.setMoney(person.getString(LoginInfo.MONEY));
			loginInfo.setRedbox(person.getString(LoginInfo.REDBOX));
			loginInfo.setScore(person.getString(LoginInfo.SCORE));
			loginInfo.setSign_words(person.getString(LoginInfo.SIGN_WORDS));
			loginInfo.setStatus(person.getString(LoginInfo.STATUS));
			loginInfo.setUser_login_name(person.getString(LoginInfo.USER_LOGIN_NAME));
			loginInfo.setUser_nickname(person.getString(LoginInfo.USER_NICKNAME));
			loginInfo.setUser_pass(person.getString(LoginInfo.USER_PASS));
			loginInfo.setUser_pic_assetid(person.getString(LoginInfo.USER_PIC_ASSETID));
			loginInfo.setVerify(person.getString(LoginInfo.VERIFY));
			// Stored under the USERINFO key, so each login entry overwrites the profile saved
			// before it.
			SharePrefenceUtil su = new SharePrefenceUtil(context, SharePrefenceUtil.USERINFO);
			su.saveObject(SharePrefenceUtil.USERINFO, loginInfo);
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void parseHistoryQuery(JSONArray person) throws Exception {
		try {
			// Built anew on each call, so an empty DetailInfo array gives an empty list rather
			// than null.
			list = new ArrayList<HistoryQueryInfo>();
			for (int i = 0; i < person.size(); i++) {
				JSONObject obj = person.getJSONObject(i);
				HistoryQueryInfo info = new HistoryQueryInfo();
				info.setBacktime(obj.getString(HistoryQueryInfo.BACKTIME));
				info.setChannelid(obj.getString(HistoryQueryInfo.CHANNELID));
				info.setCtime(obj.getString(HistoryQueryInfo.CTIME));
				info.setDevicetype(obj.getString(HistoryQueryInfo.DEVICETYPE));
				info.setDrawback(obj.getString(HistoryQueryInfo.DRAWBACK));
				info.setId(obj.getString(HistoryQueryInfo.ID)); 
				info.setIspay(obj.getString(HistoryQueryInfo.ISPAY));
				info.setIssueid(obj.getString(HistoryQueryInfo.ISSUEID));
				info.setLotteryname(obj.getString(HistoryQueryInfo.LOTTERYNAME));
				info.setOrderid(obj.getString(HistoryQueryInfo.ORDERID));
				info.setOrderpaymoney(obj.getString(HistoryQueryInfo.ORDERPAYMONEY));
				info.setOrdertime(obj.getString(HistoryQueryInfo.ORDERTIME));
				info.setPtime(obj.getString(HistoryQueryInfo.PTIME));
				info.setStatus(obj.getString(HistoryQueryInfo.STATUS));
				info.setTradestatus(obj.getString(HistoryQueryInfo.TRADESTATUS));
				info.setUid(obj.getString(HistoryQueryInfo.UID));
				info.setOuttime(obj.getString(HistoryQueryInfo.OUTTIME));
				info.setIssurepay(obj.getString(HistoryQueryInfo.ISSURPAY));
				list.add(info);
			}
		} catch (Exception e) {
			throw e;
		}
	}

}
