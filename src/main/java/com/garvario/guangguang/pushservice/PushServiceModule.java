/*
 * Parses the push-poll reply into a single PushInfo, which PushService reads after the request
 * finishes.
 */
package com.garvario.guangguang.pushservice;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushServiceModule extends AbsModule{
	
	public PushInfo pushInfo;
 
	@Override
	public void parseData() throws Exception {
		// result must be a JSONArray, or the cast throws.
		backJson = (JSONArray) result;
		try {

			for (int i = 0; i < backJson.length(); i++)
			{
				jsonObj = (JSONObject) backJson.get(i);
				// Only entries whose Act matches the requested operation are parsed; if several
				// match, the last one wins, and with none pushInfo stays null.
				if(jsonObj.getString("Act").equals("getPushNotification")){
					// getJSONObject throws if Content is missing, and the exception is rethrown to
					// the caller.
					pushInfo = parsePushInfo(jsonObj.getJSONObject("Content"));
				}				
			}

		} catch (Exception e) {
			throw e;
		}
	}
	
	 /**
	  * Always sets a status: "null" for a null object, "Success" with the five message fields
	  * copied, or "Faile" for any other Result.Status.
	  */
	 private PushInfo parsePushInfo(JSONObject obj) throws Exception{
	    	
	    	PushInfo pushInfo = new PushInfo();
	    	
	    	try {
				if(obj == null){
					pushInfo.setStatus("null");
				}else{
					
					JSONObject stut = (JSONObject)obj.get("Result"); 
					// DetailInfo is read before Status is checked, so a reply without it throws
					// even when the status is not "Success".
					JSONObject data = (JSONObject)stut.get("DetailInfo");				
					
					if(stut.getString("Status").equals("Success")){
						pushInfo.setStatus(stut.getString("Status"));
						pushInfo.setMessage(data.getString("Message"));
						pushInfo.setObjectType(data.getString("ObjectType"));
						pushInfo.setObjectValue(data.getString("ObjectValue"));
						pushInfo.setReturnObjectType(data.getString("ReturnObjectType"));
						pushInfo.setReturnObjectValue(data.getString("ReturnObjectValue"));
					}else {
						pushInfo.setStatus("Faile");
					}
				}
				
				return pushInfo;
			} catch (Exception e) {
				e.printStackTrace();
				// Logs the failure, then still passes it up so parseData fails as well.
				throw e;
			} 
	    }
	 
	class PushInfo{
		/**
		 * Holds "Success", "Faile" or "null", as set by parsePushInfo.
		 */
		String status; //Success失败Faile
		String Message;//下发的消息
		String ObjectType;
		String ObjectValue;
		String ReturnObjectType;
		String ReturnObjectValue;
		String isRead;
		String data;
		
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getMessage() {
			return Message;
		}
		public void setMessage(String message) {
			Message = message;
		}
		public String getObjectType() {
			return ObjectType;
		}
		public void setObjectType(String objectType) {
			ObjectType = objectType;
		}
		public String getObjectValue() {
			return ObjectValue;
		}
		public void setObjectValue(String objectValue) {
			ObjectValue = objectValue;
		}
		public String getReturnObjectType() {
			return ReturnObjectType;
		}
		public void setReturnObjectType(String returnObjectType) {
			ReturnObjectType = returnObjectType;
		}
		public String getReturnObjectValue() {
			return ReturnObjectValue;
		}
		public void setReturnObjectValue(String returnObjectValue) {
			ReturnObjectValue = returnObjectValue;
		}
		public String getIsRead() {
			return isRead;
		}
		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
		
	}
}
