/*
 * Parses a login response, and when its code is "0000" saves the account details to two user
 * preference stores, a payment member cache and the global BaseApplication member. parseData walks
 * the JSONArray held in the inherited result field and hands each element to parseUser. parseUser
 * reads the same JSON object twice: once through Gson into a MemberBean for the payment cache, and
 * once by hand through parseDetail into a Detail for the preference stores. The public user field
 * keeps the outcome of the last element parsed.
 */
package com.garvario.guangguang.fragment.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.guangguang.fragment.user.UserSharePrefence;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.belnenix.cloudpos.pub.beans.MemberBean;
import xyz.belnenix.cloudpos.pub.db.service.LoginKeeper;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.ResponseBean;

public class UserModule extends AbsModule {
	/**
	 * Needed to open the preference stores and the LoginKeeper inside parseUser.
	 */
	private Context context;
	public UserModule(Context context){
		this.context = context;
	}
	@Override
	public void parseData() throws Exception {
		try {
			// The inherited result must be a JSONArray; any other type throws ClassCastException,
			// which is printed and rethrown to the caller.
			backJson = (JSONArray) result;
			//循环拿到的JSONArray对象,并依次取值
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// Each call replaces user, so with two elements only the second one's data remains
				// in user, though both may have written to the stores.
				parseUser(jsonObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void parseUser(JSONObject jsonObj) {
        MemberBean mb = null;
        //解析成功帐号
        try{
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds the
            // detail as a MemberBean rather than an untyped value.
            Type type = new TypeToken<ResponseBean<MemberBean>>() {}.getType();
            ResponseBean<MemberBean> rb = new Gson().fromJson(jsonObj.toString(), type);
            // A Gson failure, or a null code here, is caught below and leaves mb null; that only
            // skips the member cache, and the manual parse still runs.
            if(rb.getCode().equals("0000")) {
                mb= rb.getDetailInfo();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

		try {
			user = new User();
			// getString throws JSONException when a key is missing, which jumps to the catch at
			// the end; user then stays half filled (for example code set but message null) and
			// nothing is stored.
			user.code = jsonObj.getString("Code");
			user.message = jsonObj.getString("Message");
			// Throws JSONException if DetailInfo is absent or not an object, so detail is never
			// null on the path that reaches the stores.
			Detail detail = parseDetail(jsonObj.getJSONObject("DetailInfo"));
			user.detailInfo = detail;

			// code cannot be null here because getString returned it; only "0000" counts as a
			// successful login.
			if(user.code.equals("0000")){
				//唯一化账号后的登录账号值
				UserSharePrefence1 sp = new UserSharePrefence1(context,IConstants.SP_USER_NEW);
				sp.setId(detail.getId());
				sp.setUserLoginName(detail.getUserLoginName());
				sp.setUserPass(detail.getUserPass());
				sp.setUserNickName(detail.getUserNickName());
				sp.setUserPicAssetId(detail.getUserPicAssetId());
				sp.setSignWords(detail.getSignWords());
				sp.setLastLoginIp(detail.getLastLoginIp());
				sp.setLastLoginTime(detail.getLastLoginTime());
				sp.setLogintoken(detail.getLogintoken());
				sp.setScore(detail.getScore());
				sp.setMoney(detail.getMoney());
				sp.setDevicetype(detail.getDevicetype());
				sp.setLevel(detail.getLevel());
				sp.setVerify(detail.getVerify());
				sp.setStatus(detail.getStatus());
				sp.setBirthday(detail.getBirthday());
				sp.setUsertype(detail.getUsertype());
				sp.setShopids(detail.getShopids());
				sp.setSex(detail.getSex());

				//同时写入旧版用户信息
				UserSharePrefence usp  =  new UserSharePrefence(context,IConstants.SP_USER);
				usp.setUserID(detail.getId());
				usp.setUserLoginToken(detail.getLogintoken());
				usp.setLoginToken(detail.getLogintoken());
				usp.setUserSex(detail.getSex());
				usp.setUserBirthday(detail.getBirthday());
				usp.setVerifyType(detail.getVerify());
				usp.setUserType(detail.getUsertype());
				usp.setUserStatus(detail.getStatus());
				usp.setUserNickName(detail.getUserNickName());
				usp.setUserPoint(detail.getScore());
				usp.setUserLoginName(detail.getUserLoginName());
                usp.setUserPassword(detail.getUserPass());

                System.out.println(mb);
                //支付-缓存Member数据
                if(mb!=null){
                    // The phone on the cached member is overwritten with the login name from the
                    // manual parse before it is written.
                    mb.setPhone(detail.getUserLoginName());
                    System.out.println(mb);
                    LoginKeeper keeper = new LoginKeeper(context);
                    keeper.write(mb);

                    //把用户信息存放到全局的BaseApplication中
                    BaseApplication.getMember().setId(mb.getId());
                    BaseApplication.getMember().setLogintoken(mb.getLogintoken());
                    BaseApplication.getMember().setPhone(mb.getPhone());
                    BaseApplication.getMember().setUser_type(mb.getUser_type());
                }




			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only for null input. Keys are read in order and a missing key stops reading
	 * there: without "money", id through score are set, money through sex stay null, and the
	 * partly filled Detail is still returned.
	 */
	private Detail parseDetail(JSONObject jsonObject) {
		Detail detail = null;
		if(jsonObject == null){
			return detail;
		}else{
			detail = new Detail();
			try {
				detail.setId(jsonObject.getString("id"));
				detail.setUserLoginName(jsonObject.getString("user_login_name"));
				detail.setUserPass(jsonObject.getString("user_pass"));
				detail.setUserNickName(jsonObject.getString("user_nickname"));
				detail.setUserPicAssetId(jsonObject.getString("user_pic_assetid"));
				detail.setSignWords(jsonObject.getString("sign_words"));
				detail.setLastLoginIp(jsonObject.getString("last_login_ip"));
				detail.setLastLoginTime(jsonObject.getString("last_login_time"));
				// createTime and redpacket are read here, but parseUser writes neither of them to
				// a store.
				detail.setCreateTime(jsonObject.getString("create_time"));
				detail.setLogintoken(jsonObject.getString("logintoken"));
				detail.setScore(jsonObject.getString("score"));
				detail.setMoney(jsonObject.getString("money"));
				detail.setRedpacket(jsonObject.getString("redpacket"));
				detail.setDevicetype(jsonObject.getString("devicetype"));
				detail.setLevel(jsonObject.getString("level"));
				detail.setVerify(jsonObject.getString("verify"));
				detail.setStatus(jsonObject.getString("status"));
				detail.setBirthday(jsonObject.getString("birthday"));
				detail.setUsertype(jsonObject.getString("usertype"));
				detail.setShopids(jsonObject.getString("shopids"));
				detail.setSex(jsonObject.getString("sex"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return detail;
		}
	}

	/**
	 * Set by parseUser for each array element; null until parseData has parsed at least one
	 * element.
	 */
	public User user;
	
	/**
	 * Its fields are package-private and filled only by parseUser.
	 */
	public class User{
		String code;
		String message;
		UserModule.Detail detailInfo;
	}

	/**详细信息
	 */
	public class Detail{
	
		/**
		 * Every value is kept as the raw string from the JSON, numbers and times included.
		 */
		private String id;//用户Id
		private String userLoginName;//登录唯一账号
		private String userPass;//用户密码
		private String userNickName;//显示名称
		private String userPicAssetId;//头像
		private String signWords;//个性签名
		private String lastLoginIp;//最后登录Ip
		private String lastLoginTime;// 最后登录时间
		private String createTime;//用户创建时间
		private String logintoken;//登录令牌
		private String score;//积分
		private String money;//艾络币
		private String redpacket;//艾络红包
		private String devicetype;
		
		private String level;//等级
		private String verify;//认证信息
		private String status;//用户状态
		private String birthday;//生日
		private String usertype;//用户类型
		private String shopids;//用户店铺id
		private String sex;//用户性别
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUserLoginName() {
			return userLoginName;
		}
		public void setUserLoginName(String userLoginName) {
			this.userLoginName = userLoginName;
		}
		public String getUserPass() {
			return userPass;
		}
		public void setUserPass(String userPass) {
			this.userPass = userPass;
		}
		public String getUserNickName() {
			return userNickName;
		}
		public void setUserNickName(String userNickName) {
			this.userNickName = userNickName;
		}
		public String getUserPicAssetId() {
			return userPicAssetId;
		}
		public void setUserPicAssetId(String userPicAssetId) {
			this.userPicAssetId = userPicAssetId;
		}
		public String getSignWords() {
			return signWords;
		}
		public void setSignWords(String signWords) {
			this.signWords = signWords;
		}
		public String getLastLoginIp() {
			return lastLoginIp;
		}
		public void setLastLoginIp(String lastLoginIp) {
			this.lastLoginIp = lastLoginIp;
		}
		public String getLastLoginTime() {
			return lastLoginTime;
		}
		public void setLastLoginTime(String lastLoginTime) {
			this.lastLoginTime = lastLoginTime;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getLogintoken() {
			return logintoken;
		}
		public void setLogintoken(String logintoken) {
			this.logintoken = logintoken;
		}
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public String getRedpacket() {
			return redpacket;
		}
		public void setRedpacket(String redpacket) {
			this.redpacket = redpacket;
		}
		public String getDevicetype() {
			return devicetype;
		}
		public void setDevicetype(String devicetype) {
			this.devicetype = devicetype;
		}
		public String getLevel() {
			return level;
		}
		public void setLevel(String level) {
			this.level = level;
		}
		public String getVerify() {
			return verify;
		}
		public void setVerify(String verify) {
			this.verify = verify;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getBirthday() {
			return birthday;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public String getUsertype() {
			return usertype;
		}
		public void setUsertype(String usertype) {
			this.usertype = usertype;
		}
		public String getShopids() {
			return shopids;
		}
		public void setShopids(String shopids) {
			this.shopids = shopids;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}

	}
}
