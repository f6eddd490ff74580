/*
 * Parses the reply to HistoryQueryAction's batched request and keeps the results in public fields
 * for the caller. parseData walks the reply array and routes each entry by its Act value.
 * HistoryQuery fills list, and GetRedPacketUseList fills list1. AutoLogin fills message and
 * loginInfo and writes the login data to two preference stores. Entries are handled in array
 * order, and each parser replaces its field with a fresh list or object, so a field that no entry
 * touches keeps its earlier value, which is null on a new module.
 */
package com.garvario.caipiao.presistence.historyquery;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.fragment.BaseFragment;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.hongbao.HongbaoInfo;
import com.garvario.caipiao.presistence.login.LoginInfo;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购彩记录查询数据接收-数据解析模块
 * 
 * */
public class HistoryQueryModule extends AbsModule {
	private static String TAG="log";
	public List<HistoryQueryInfo> list;
	public String message;
	public LoginInfo loginInfo;
	public ArrayList<HongbaoInfo>list1;
	/**
	 * The fragment is needed only for its activity, which parseLogin uses to open the preference
	 * stores.
	 */
	private BaseFragment context;
	public HistoryQueryModule(BaseFragment cont) {
		super();
		this.context=cont;
	}

	@Override
	public void parseData() throws Exception {
		try {
			// The inherited result must be a JSONArray; anything else fails the cast with
			// ClassCastException before any field is set.
			backJson = (JSONArray) result;// 取出交互数据
			// 设置解析模块中包含的实体域
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// An entry without an Act key gives null here, and the equals call below throws;
				// an Act with any other value is skipped.
				String sortOfAct = jsonObj.getString("Act");
				if(sortOfAct.equals("HistoryQuery")){
					parseHistoryQuery(jsonObj.getJSONArray("DetailInfo"));
				}else if(sortOfAct.equals("AutoLogin")){
					message=jsonObj.getString("Message");
					parseLogin(jsonObj.getJSONObject("DetailInfo"));
				}else if(sortOfAct.equals("GetRedPacketUseList")){
					parseHongbao(jsonObj.getJSONArray("DetailInfo"));
				}
			} 
			
		} catch (Exception e) {
			// Catching and rethrowing changes nothing: every failure reaches the caller of
			// parseData, and fields set by earlier entries stay set.
			throw e;
		}
	}
	
	/**
	 * 解析出用户登录信息
	 * 
	 * @param person
	 * @throws Exception
	 */
	private void parseLogin(JSONObject person) throws Exception {
		try {
			// A new LoginInfo is built for every AutoLogin entry; fields missing from DetailInfo
			// come back from getString as null.
			loginInfo=new LoginInfo();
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
			// The whole LoginInfo object is saved under the USERINFO key in the store opened with
			// the same name.
			SharePrefenceUtil su=new SharePrefenceUtil(context.getActivity(), SharePrefenceUtil.USERINFO);
			su.saveObject(SharePrefenceUtil.USERINFO, loginInfo);
			// The member centre reads money and score from the user store, as HistoryQueryModule1 writes them.
			UserSharePrefence1 usrSP = new UserSharePrefence1(context.getActivity(), IConstants.SP_USER_NEW);
			usrSP.setMoney(loginInfo.getMoney());
			usrSP.setScore(loginInfo.getScore());
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * 解析代付出用户购彩记录
	 * 
	 * @param person
	 * @throws Exception
	 */
	private void parseHistoryQuery(JSONArray person) throws Exception {
		try {
			
			// The list is recreated for each HistoryQuery entry, so an empty DetailInfo array
			// yields an empty list rather than null, and a second entry replaces the first.
			list=new ArrayList<HistoryQueryInfo>();
			for (int i = 0; i < person.size(); i++) {
				// Each element must be an object; its fields are copied one to one through the
				// HistoryQueryInfo key constants.
				JSONObject obj = person.getJSONObject(i);
				HistoryQueryInfo info=new HistoryQueryInfo();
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
				info.setOrderpayred(obj.getString(HistoryQueryInfo.ORDERPAYRED));
				info.setIssurepay(obj.getString(HistoryQueryInfo.ISSURPAY));
				list.add(info);
			}

		} catch (Exception e) {
			throw e;
		}
	}

	
	
	/**
	 * 解析红包列表信息
	 */
	private void parseHongbao(JSONArray jsonArray) throws Exception {
		try {
			// Red-packet keys are written inline rather than taken from constants. As with
			// history, each entry rebuilds list1, and a missing key gives null.
			this.list1 = new ArrayList<HongbaoInfo>();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				HongbaoInfo hongbaoInfo = new HongbaoInfo();
				hongbaoInfo.setId(obj.getString("id"));
				hongbaoInfo.setPacketid(obj.getString("packetid"));
				hongbaoInfo.setCtime(obj.getString("ctime"));
				hongbaoInfo.setActtype(obj.getString("acttype"));
				hongbaoInfo.setUid(obj.getString("uid"));
				hongbaoInfo.setOid(obj.getString("oid"));
				hongbaoInfo.setStatus(obj.getString("status"));
				hongbaoInfo.setOrderid(obj.getString("orderid"));
				hongbaoInfo.setDetail(obj.getString("detail"));
				hongbaoInfo.setFacevalue(obj.getString("facevalue"));
				hongbaoInfo.setValidity(obj.getString("validity"));

				list1.add(hongbaoInfo);
			}
		} catch (Exception e) {
			throw e;
		}

	}

}
