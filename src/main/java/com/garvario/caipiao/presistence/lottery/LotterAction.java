/*
 * Builds a lottery order request: seven constructor strings become named entries, constructJson
 * turns them into JSON, and one "Trade"/"Lotteryrequest" Parameter list is given to constructMod,
 * whose output becomes requestData.
 */
package com.garvario.caipiao.presistence.lottery;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotterAction extends AbsAction{
	String userID;
	String loginToken;
	String lotteryID;
	String issueID;
	String orderTimes;
	String playMethod;
	String lotteryNum;
	
	public LotterAction(String userID,String loginToken,String lotteryID,String issueID,String orderTimes
			,String playMethod,String lotteryNum){
		this.userID=userID;
		this.loginToken=loginToken;
		this.lotteryID=lotteryID;
		this.issueID=issueID;
		this.orderTimes=orderTimes;
		this.playMethod=playMethod;
		this.lotteryNum=lotteryNum;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> requestParam=new HashMap<String, String>();
		// Keys keep the casing of the fields, such as "userID" and "loginToken", unlike the "uid"
		// and "logintoken" keys in PhoneDetailAction.
		requestParam.put("userID", userID);
		requestParam.put("loginToken", loginToken);
		requestParam.put("lotteryID", lotteryID);
		requestParam.put("issueID",issueID );
		requestParam.put("orderTimes",orderTimes);
		requestParam.put("playMethod", playMethod);
		requestParam.put("lotteryNum", lotteryNum);
		String json=constructJson(requestParam);
		// "Lotteryrequest" differs in case from the "LotteryRequest" that LotteryModule looks for,
		// and that module compares ignoring case.
		Parameter param=new Parameter("Trade", "Lotteryrequest", json);

		List<Parameter> params=new ArrayList<Parameter>();
		params.add(param);
		this.requestData=constructMod(params);
	}

}
