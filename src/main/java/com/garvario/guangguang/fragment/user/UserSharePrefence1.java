/*
 * Keeps a second set of user fields as string entries, using lowerCamel keys such as
 * "userLoginName", "logintoken" and "shopids". Each setter writes through the inherited editor and
 * commits at once. Each getter falls back to the empty string.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.util.BaseSharePrefenceUtil;

/** 
 * 用户sp
 * 
 */
public class UserSharePrefence1 extends BaseSharePrefenceUtil{
	
	
	/**
	 * The key goes to the base class, which supplies sp and editor. If this class and
	 * UserSharePrefence are given the same key, they only share entries whose key strings match
	 * exactly.
	 */
	public UserSharePrefence1(Context context, String spkey) {
		super(context, spkey);
	}
	
	
	public String getId() {
		return sp.getString("id", "");
	}

	/**
	 * Overwrites the stored id. Reads return "" until this has been called.
	 */
	public void setId(String id) {
		editor.putString("id", id);
		editor.commit();
	}
	//用户名称
	public String getUserLoginName() {
		return sp.getString("userLoginName", "");
	}

	public void setUserLoginName(String userLoginName) {
		editor.putString("userLoginName", userLoginName);
		editor.commit();
	}
	//用户密码
		public String getUserPass() {
			return sp.getString("userPass", "");
		}

		/**
		 * Stored under "userPass", a separate key from the "password" entry in UserSharePrefence.
		 */
		public void setUserPass(String userPass) {
			editor.putString("userPass", userPass);
			editor.commit();
		}
			//用户昵称
		public String getUserNickName() {
			return sp.getString("userNickName", "");
		}

		public void setUserNickName(String userNickName) {
			editor.putString("userNickName", userNickName);
			editor.commit();
		}
		
		//用户头像
		public String getUserPicAssetId() {
			return sp.getString("userPicAssetId", "");
		}

		public void setUserPicAssetId(String userPicAssetId) {
			editor.putString("userPicAssetId", userPicAssetId);
			editor.commit();
		}
		//用户签名
		public String getSignWords() {
			return sp.getString("signWords", "");
		}

		public void setSignWords(String signWords) {
			editor.putString("signWords", signWords);
			editor.commit();
		}
		//最后登录IP
		public String getLastLoginIp() {
			return sp.getString("lastLoginIp", "");
		}

		public void setLastLoginIp(String lastLoginIp) {
			editor.putString("lastLoginIp", lastLoginIp);
			editor.commit();
		}
		
		//最后登录时间
		public String getLastLoginTime() {
			return sp.getString("lastLoginTime", "");
		}

		public void setLastLoginTime(String lastLoginTime) {
			editor.putString("lastLoginTime", lastLoginTime);
			editor.commit();
		}
		
		//创建时间
		public String getCreateTime() {
			return sp.getString("createTime", "");
		}

		public void setCreateTime(String createTime) {
			editor.putString("createTime", createTime);
			editor.commit();
		}
			
		//登录令牌
				public String getLogintoken() {
					return sp.getString("logintoken", "");
				}

				/**
				 * The key "logintoken" is lower case, so it is separate from the "LoginToken"
				 * entry in UserSharePrefence.
				 */
				public void setLogintoken(String logintoken) {
					editor.putString("logintoken", logintoken);
					editor.commit();
				}
				
				//用户积分
				public String getScore() {
					return sp.getString("score", "");
				}

				/**
				 * Score, money and red-packet values are kept as text, so callers must parse them
				 * before doing arithmetic.
				 */
				public void setScore(String score) {
					editor.putString("score", score);
					editor.commit();
				}
				
				//用户余额
				public String getMoney() {
					return sp.getString("money", "");
				}

				public void setMoney(String money) {
					editor.putString("money", money);
					editor.commit();
				}
					
				//用户红包
				public String getRedpacket() {
					return sp.getString("redpacket", "");
				}

				public void setRedpacket(String redpacket) {
					editor.putString("redpacket", redpacket);
					editor.commit();
				}
				
				
				//设备类型
				public String getDevicetype() {
					return sp.getString("devicetype", "");
				}

				public void setDevicetype(String devicetype) {
					editor.putString("devicetype", devicetype);
					editor.commit();
				}
				
				//用户等级
				public String getLevel() {
					return sp.getString("level", "");
				}

				public void setLevel(String level) {
					editor.putString("level", level);
					editor.commit();
				}
				
				//用户验证
				public String getVerify() {
					return sp.getString("verify", "");
				}

				public void setVerify(String verify) {
					editor.putString("verify", verify);
					editor.commit();
				}
					
				//用户状态	
				public String getStatus() {
					return sp.getString("status", "");
				}

				public void setStatus(String status) {
					
					editor.putString("status", status);
					editor.commit();
				}
			
				//用户生日
				public String getBirthday() {
					return sp.getString("birthday", "");
				}

				/**
				 * "birthday" is the same key string used by UserSharePrefence, so with a shared
				 * preferences key either class's setter changes what both read.
				 */
				public void setBirthday(String birthday) {
					editor.putString("birthday", birthday);
					editor.commit();
					
				}
			
				
				//用户类型
				public String getUsertype() {
					return sp.getString("usertype", "");
				}

				public void setUsertype(String usertype) {
					editor.putString("usertype", usertype);
					editor.commit();
				}
				
				//店铺ID
				public String getShopids() {
					return sp.getString("shopids", "");
				}

				/**
				 * "shopids" differs in case from the "ShopIds" key in UserSharePrefence and is
				 * stored separately.
				 */
				public void setShopids(String shopids) {
					editor.putString("shopids", shopids);
					editor.commit();
				}
				
				//用户性别
				public String getSex() {
					return sp.getString("sex", "");
				}

				/**
				 * The key "sex" is shared with UserSharePrefence when both use the same
				 * preferences. A missing value reads "" here but "-1" there.
				 */
				public void setSex(String sex) {
					editor.putString("sex", sex);
					editor.commit();
				}
				
}
