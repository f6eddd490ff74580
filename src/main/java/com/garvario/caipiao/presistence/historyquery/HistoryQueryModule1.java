/*
 * Reads the reply to a HistoryQuery-style batch only to refresh the user's balance. parseData
 * scans the reply array. An AutoLogin entry sets message and code and, unless the code is "5004",
 * writes money and score from DetailInfo into the UserSharePrefence1 store. Entries for
 * HistoryQuery and GetRedPacketUseList are matched but leave every field as it was, so list, list1
 * and loginInfo stay null after parseData.
 */
package com.garvario.caipiao.presistence.historyquery;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.hongbao.HongbaoInfo;
import com.garvario.caipiao.presistence.login.LoginInfo;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 购彩记录查询数据接收-数据解析模块
 * 
 * */
public class HistoryQueryModule1 extends AbsModule {
	private static String TAG="log";
	public List<HistoryQueryInfo> list;
	public String message;
	public String code;
	public LoginInfo loginInfo;
	public ArrayList<HongbaoInfo>list1;
	/**
	 * A plain Context is enough here, since the store is opened directly from it rather than
	 * through a fragment.
	 */
	private Context context;
	public HistoryQueryModule1(Context cont) {
		super();
		this.context=cont;
	}

	@Override
	public void parseData() throws Exception {
		try {
			// The inherited result must be a JSONArray, and each element a JSONObject with an Act
			// key; otherwise the cast or the equals call throws.
			backJson = (JSONArray) result;// 取出交互数据
			// 设置解析模块中包含的实体域
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String sortOfAct = jsonObj.getString("Act");
				if(sortOfAct.equals("HistoryQuery")){
				}else if(sortOfAct.equals("AutoLogin")){
					message=jsonObj.getString("Message");
					// A reply without a Code key makes code null, and the equals check below
					// throws.
					code=jsonObj.getString("Code");
					// Return leaves parseData entirely, so entries after this one are not examined
					// and nothing is written to the store; message and code already hold the
					// reply's values.
					if(code.equals("5004")){
						return;
					}
					parseLogin(jsonObj.getJSONObject("DetailInfo"));
				}else if(sortOfAct.equals("GetRedPacketUseList")){
				}
			} 
			
		} catch (Exception e) {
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
			// 修改本地用户信息
			UserSharePrefence1 usrSP = new UserSharePrefence1(context, IConstants.SP_USER_NEW);
			usrSP.setMoney(person.getString(LoginInfo.MONEY));
			usrSP.setScore(person.getString(LoginInfo.SCORE));
			
			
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
			
			// Each call rebuilds list from the given array, copying every field through the
			// HistoryQueryInfo key constants; missing keys give null.
			list=new ArrayList<HistoryQueryInfo>();
			for (int i = 0; i < person.size(); i++) {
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
			// Each call rebuilds list1 from the array, with one HongbaoInfo per element and the
			// keys named inline.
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
