/*
 * Persists app settings, user profile fields, login and third-party account tokens, cache
 * timestamps and terminal counters in one private SharedPreferences file chosen by the caller. The
 * constructor opens that file and a single editor, and every setter writes through the shared
 * editor and commits straight away, so each call is persisted on its own. Simple getters read one
 * key and return a fixed per-key default when it is absent. Whole objects go through saveObject,
 * which turns them into fastjson text and runs it through Des3 before storing, and the typed
 * getters parse that JSON back.
 */
package com.garvario.guangguang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.garvario.caipiao.R;
import com.garvario.caipiao.presistence.login.LoginInfo;
import com.garvario.caipiao.presistence.quert.IssueQueryInfo;
import com.garvario.caipiao.presistence.quert.TypeQueryInfo;
import com.garvario.caipiao.util.Des3;

/**
 * One instance wraps exactly one preferences file, so instances built with the same filename read
 * and write the same stored values.
 */
public class SharePrefenceUtil {

    private static String TAG = "SharePrefenceUtil";
    /**
     * Kept only for resolving the brand_update_time string resource used as a default by the brand
     * update time getters.
     */
    Context context;
    /**
     * Both sp and ep stay null when the constructor receives a null context, so a non-null context
     * is a precondition for every getter and setter.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ep;
    /**
     * Keys under which saveObject entries are read back by getUserInfo, getLotteryTypeInfo and
     * getIssueQueryInfo. They are public and not final, so the lookup keys can be reassigned from
     * outside.
     */
    public static String USERINFO = "userinfo";
    public static String LOTTERYTYPE = "lotteryType";
    public static String ISSUEQUERYINFO = "issueQueryInfo";

    public SharePrefenceUtil(Context context, String filename) {
	super();
	this.context = context;
	if (context != null) {
	    sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
	    // The editor is created once and reused by every setter; each setter's own commit flushes
	    // whatever has been put on it so far.
	    ep = sp.edit();
	}
    }
    
    /**
     * Removes every key in the file, including stored objects, user fields and tokens, and commits
     * synchronously.
     */
    public void clear() {
	ep.clear();
	ep.commit();
    }
    
    /**
     * Serialises obj with fastjson and stores the Des3-encoded text under key.
     */
    public void saveObject(String key, Object obj) {
	String json = JSON.toJSONString(obj);
	try {
	    json = Des3.encode(json);
	} catch (Exception e) {
	    // When encoding throws, the exception is only printed and the plain JSON text is stored
	    // instead, so readers of this key may meet either form.
	    e.printStackTrace();
	}
	ep.putString(key, json);
	ep.commit();
    }
    
    /**
     * Returns null when nothing is stored under LOTTERYTYPE, otherwise the decoded JSON parsed as
     * TypeQueryInfo.
     */
    public TypeQueryInfo getLotteryTypeInfo() {
	TypeQueryInfo info = null;
	String s = sp.getString(LOTTERYTYPE, "");
	try {
	    s = Des3.decode(s);
	} catch (Exception e) {
	    // A failed decode is only printed, and s keeps the raw stored text, which is then parsed
	    // as JSON as it stands.
	    e.printStackTrace();
	}
	// Only a non-empty string is parsed; an empty result leaves info null.
	if (!s.equals("")) {
	    info = JSON.parseObject(s, TypeQueryInfo.class);
	}
	return info;
    }
    
    /**
     * Parses the stored ISSUEQUERYINFO string directly as JSON, with no Des3 step, and returns
     * null when the entry is missing or empty.
     */
    public IssueQueryInfo getIssueQueryInfo() {
	IssueQueryInfo info = null;
	String s = sp.getString(ISSUEQUERYINFO, "");
	if (!s.equals("")) {
	    info = JSON.parseObject(s, IssueQueryInfo.class);
	}
	return info;
    }
    
    /**
     * Decoding is tried only when something is stored, so a missing entry skips Des3 and yields
     * null. A failed decode falls back to parsing the raw stored text as LoginInfo.
     */
    public LoginInfo getUserInfo() {
	LoginInfo info = null;
	String s = sp.getString(USERINFO, "");
	if (!"".equals(s)) {
	    try {
		s = Des3.decode(s);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	if (!s.equals("")) {
	    info = JSON.parseObject(s, LoginInfo.class);
	}
	return info;
    }

    public String getLocationCityName() {
	// Returns the built-in default city name until setLocationCityName stores one. The located
	// city and the chosen city (ChoiceCityName) are separate keys.
	return sp.getString("CityName", "北京");
    }

    public void setLocationCityName(String cityName) {
	ep.putString("CityName", cityName);
	ep.commit();
    }

    public void setChoiceCityName(String choiceCityName) {
	ep.putString("ChoiceCityName", choiceCityName);
	ep.commit();
    }

    public String getChoiceCityName() {
	return sp.getString("ChoiceCityName", "");
    }

    public String getCityID() {
	// Returns a fixed city code until setCityID stores another.
	return sp.getString("CityID", "D0101");
    }

    public void setCityID(String cityID) {
	ep.putString("CityID", cityID);
	ep.commit();
    }

    /**
     * Stores both coordinates as ints in one commit. getLat and getLon return 0 when unset, which
     * cannot be told apart from a stored 0.
     */
    public void setGPS(int lat, int lon) {
	ep.putInt("lat", lat);
	ep.putInt("lon", lon);
	ep.commit();
    }

    public int getLat() {
	return sp.getInt("lat", 0);
    }

    public int getLon() {
	return sp.getInt("lon", 0);
    }

    /**
     * Saves the search keyword and distance together in one commit. getShopSearchDistance returns
     * -1 until a distance is saved.
     */
    public void setShopSearch(String key, int distance) {
	ep.putString("key", key);
	ep.putInt("distance", distance);
	ep.commit();
    }

    public String getShopSearchKey() {
	return sp.getString("key", "");
    }

    public int getShopSearchDistance() {
	return sp.getInt("distance", -1);
    }

    /**
     * Writes the same brandUpdateTime key as setBrandUpdateTime, so both setters and both
     * getUpdateTime and getBrandUpdateTime share one value.
     */
    public void setUpdateTime(String updateTime) {
	ep.putString("brandUpdateTime", updateTime);
	ep.commit();
    }

    public String getUpdateTime() {
	// The default comes from the brand_update_time string resource, which is why the stored
	// context must be non-null here.
	return sp.getString("brandUpdateTime", context.getResources()
		.getString(R.string.brand_update_time));
    }

    public void setHomeUpdateTime(String updateTime) {
	ep.putString("homeUpdateTime", updateTime);
	ep.commit();
    }

    public String getHomeUpdateTime() {
	return sp.getString("homeUpdateTime", "1900-1-1");
    }

    /**
     * Defaults to true, so this reports true until setIsInputBrandDb stores false under the same
     * isInputBrandDB key.
     */
    public boolean getIsInputBrandDB() {
	return sp.getBoolean("isInputBrandDB", true);
    }

    public void setIsInputBrandDb(boolean isInputBrandDb) {
	ep.putBoolean("isInputBrandDB", isInputBrandDb);
	ep.commit();
    }

    public boolean getIsInputHomeInfoDB() {
	// Defaults to true until setIsInputHomeInfoDB stores false.
	return sp.getBoolean("isInputHomeInfoDB", true);
    }

    public void setIsInputHomeInfoDB(boolean isInputHomeInfoDB) {
	ep.putBoolean("isInputHomeInfoDB", isInputHomeInfoDB);
	ep.commit();
    }

    public String getNewProductLastTime() {
	return sp.getString("newProductLastTime", "");
    }

    public void setNewProductLastTime(String LastTime) {
	ep.putString("newProductLastTime", LastTime);
	ep.commit();
    }

    public void setUserSex(String sex) {
	ep.putString("sex", sex);
	ep.commit();
    }

    public String getUserSex() {
	// Returns "-1" while no sex value has been stored.
	return sp.getString("sex", "-1");
    }

    public void setUserBirthday(String birthday) {
	ep.putString("birthday", birthday);
	ep.commit();
    }

    public String getUserBirthday() {
	return sp.getString("birthday", "");
    }

    public void setUserEmail(String email) {
	ep.putString("email", email);
	ep.commit();
    }

    public String getUserEmail() {
	return sp.getString("email", "");
    }

    public void setUserEmailVerified(String EmailVerified) {
	ep.putString("EmailVerified", EmailVerified);
	ep.commit();
    }

    public String getUserEmailVerified() {
	// Verification flags are kept as strings. They default to "False" and are not parsed as
	// booleans.
	return sp.getString("EmailVerified", "False");
    }

    public void setUserMobilePhone(String MobilePhone) {
	ep.putString("MobilePhone", MobilePhone);
	ep.commit();
    }

    public String getUserMobilePhone() {
	return sp.getString("MobilePhone", "");
    }

    public void setUserMobilePhoneVerified(String MobilePhoneVerified) {
	ep.putString("MobilePhoneVerified", MobilePhoneVerified);
	ep.commit();
    }

    public String getUserMobilePhoneVerified() {
	return sp.getString("MobilePhoneVerified", "False");
    }

    public void setUserID(String UserID) {
	ep.putString("UserID", UserID);
	ep.commit();
    }

    public String getUserID() {
	return sp.getString("UserID", "");
    }

    public void setUserLoginToken(String LoginToken) {
	ep.putString("LoginToken", LoginToken);
	ep.commit();
    }

    public String getUserLoginToken() {
	return sp.getString("LoginToken", "");
    }

    public void setUserErrorCode(String ErrorCode) {
	ep.putString("ErrorCode", ErrorCode);
	ep.commit();
    }

    public String getUserErrorCode() {
	return sp.getString("ErrorCode", "");
    }

    public void setUserMessage(String Message) {
	ep.putString("Message", Message);
	ep.commit();
    }

    public String getUserMessage() {
	return sp.getString("Message", "");
    }

    public void setUserType(String Type) {
	ep.putString("Type", Type);
	ep.commit();
    }

    public String getUserType() {
	return sp.getString("Type", "");
    }

    public void setUserStatus(String Status) {
	ep.putString("Status", Status);
	ep.commit();
    }

    public String getUserStatus() {
	return sp.getString("Status", "");
    }

    public void setUserNickName(String NickName) {
	ep.putString("NickName", NickName);
	ep.commit();
    }

    public String getUserNickName() {
	return sp.getString("NickName", "");
    }

    /**
     * An empty URL is stored as "1" rather than "", so getUserPictureUrl returns "1" after an
     * empty set. A null argument throws, because equals is called on it.
     */
    public void setUserPictureUrl(String PictureUrl) {
	// 如果设置为空 则不让空覆盖1
	if (PictureUrl.equals("")) {
	    ep.putString("PictureUrl", "1");
	    ep.commit();
	} else {
	    ep.putString("PictureUrl", PictureUrl);
	    ep.commit();
	}
    }

    public String getUserPictureUrl() {
	return sp.getString("PictureUrl", "");
    }

    public void setUserLoginName(String name) {
	ep.putString("username", name);
	ep.commit();
    }

    public String getUserLoginName() {
	return sp.getString("username", "");
    }

    public void setUserPassword(String passwrod) {
	ep.putString("password", passwrod);
	ep.commit();
    }

    public String getUserPasswrod() {
	return sp.getString("password", "");
    }

    public void setUserPoint(String point) {
	ep.putString("point", point);
	ep.commit();
    }

    public String getUserPoint() {
	return sp.getString("point", "");
    }

    public void setCityVersion(int cityVersion) {
	ep.putInt("CityVersion", cityVersion);
	ep.commit();
    }

    public int getCityVersion() {
	// Defaults to 1 when no city version has been stored.
	return sp.getInt("CityVersion", 1);
    }

    public void setSinaWeiboUserID(String SinaWeiboUserID) {
	ep.putString("SinaWeiboUserID", SinaWeiboUserID);
	ep.commit();
    }

    public String getSinaWeiboUserID() {
	return sp.getString("SinaWeiboUserID", "");
    }

    public void setSinaWeiboNickName(String SinaWeiboNickName) {
	ep.putString("SinaWeiboNickName", SinaWeiboNickName);
	ep.commit();
    }

    public String getSinaWeiboNickName() {
	return sp.getString("SinaWeiboNickName", "");
    }

    public void setSinaWeiboToken(String SinaWeiboToken) {
	ep.putString("SinaWeiboToken", SinaWeiboToken);
	ep.commit();
    }

    public String getSinaWeiboToken() {
	return sp.getString("SinaWeiboToken", "");
    }

    public void setSinaWeiboExpireTime(String SinaWeiboExpireTime) {
	ep.putString("SinaWeiboExpireTime", SinaWeiboExpireTime);
	ep.commit();
    }

    public String getSinaWeiboExpireTime() {
	return sp.getString("SinaWeiboExpireTime", "");
    }

    public void setQQNickName(String QQNickName) {
	ep.putString("QQNickName", QQNickName);
	ep.commit();
    }

    public String getQQNickName() {
	return sp.getString("QQNickName", "");
    }

    public void setQQOpenID(String QQOpenID) {
	ep.putString("QQOpenID", QQOpenID);
	ep.commit();
    }

    public String getQQOpenID() {
	return sp.getString("QQOpenID", "");
    }

    public void setQQToken(String QQToken) {
	ep.putString("QQToken", QQToken);
	ep.commit();
    }

    public String getQQToken() {
	return sp.getString("QQToken", "");
    }

    public void setQQExpireTime(String QQExpireTime) {
	ep.putString("QQExpireTime", QQExpireTime);
	ep.commit();
    }

    public String getQQExpireTime() {
	return sp.getString("QQExpireTime", "");
    }

    public void setVerifyType(String verifyType) {
	ep.putString("VerifyType", verifyType);
	ep.commit();
    }

    public String getVerifyType() {
	return sp.getString("VerifyType", "");
    }

    public void setRefreshTime(String refreshTime) {
	ep.putString("RefreshTime", refreshTime);
	ep.commit();
    }

    public String getRefreshTime() {
	return sp.getString("RefreshTime", "");
    }

    public void setBrandRefreshTime(String refreshTime) {
	ep.putString("BrandRefreshTime", refreshTime);
	ep.commit();
    }

    public String getBrandRefreshTime() {
	return sp.getString("BrandRefreshTime", "");
    }
    
    public void setVersion(String version) {
	ep.putString("version", version);
	ep.commit();
    }
    
    public String getVersion() {
	return sp.getString("version", "2013.7.3.1");
    }
    
    public void setShopUpdateTime(String shopUpdateTime) {
	ep.putString("shopUpdateTime", shopUpdateTime);
	ep.commit();
    }
    
    public String getshopUpdateTime() {
	// Returns a fixed early time string until setShopUpdateTime stores a newer one.
	return sp.getString("shopUpdateTime", "1900-1-1");
    }
    
    public void setBrandUpdateTime(String brandUpdateTime) {
	ep.putString("brandUpdateTime", brandUpdateTime);
	ep.commit();
    }

    public String getBrandUpdateTime() {
	return sp.getString("brandUpdateTime", context.getResources()
		.getString(R.string.brand_update_time));
    }
    
    public void setWeiBoToken(String weiBoToken) {
	ep.putString("weiBoToken", weiBoToken);
	ep.commit();
    }

    public String getWeiBoToken() {
	return sp.getString("weiBoToken", "");
    }

    
    public void setShopWeiBoId(String shopWeiBoId) {
	ep.putString("shopWeiBoId", shopWeiBoId);
	ep.commit();
    }
    
    public String getShopWeiBoId() {
	// Falls back to a fixed id string until setShopWeiBoId stores one.
	return sp.getString("shopWeiBoId", "3537610947578965");
    }
    
    public String getWeiboCityID() {
	return sp.getString("WeiboCityID", "");
    }

    public void setWeiboCityID(String weibocityID) {
	ep.putString("WeiboCityID", weibocityID);
	ep.commit();
    }

    public String getCityUpdateTime() {
	return sp.getString("cityUpdateTime", "2013-5-1");
    }

    public void setCityUpdateTime(String cityUpdateTime) {
	ep.putString("cityUpdateTime", cityUpdateTime);
	ep.commit();
    }

    public boolean getIsFirstLoadHome() {
	// Defaults to true until setIsFirstLoadHome stores false.
	return sp.getBoolean("isFirstLoadHome", true);
    }

    public void setIsFirstLoadHome(boolean isFirstLoadHome) {
	ep.putBoolean("isFirstLoadHome", isFirstLoadHome);
	ep.commit();
    }

    public String getHomeUpdateDateBase() {
	return sp.getString("homeUpdateDateBase", "19000101");
    }

    public void setHomeUpdateDateBase(String homeUpdateDateBase) {
	ep.putString("homeUpdateDateBase", homeUpdateDateBase);
	ep.commit();
    }
    public String getShopIds(){
    	return sp.getString("ShopIds", "");
    }
    public void setShopIds(String shopIds) {
	ep.putString("ShopIds", shopIds);
	ep.commit();
    }
    
    public boolean getIsGuide(){
    	// Defaults to true until setIsGuide stores false.
    	return sp.getBoolean("guide", true);
    }
    
    public void setIsGuide(boolean guide){
    	ep.putBoolean("guide", guide);
    	ep.commit();
    }
    
    public boolean getIsUpLoadToken() {
	// Unlike the other flags, this defaults to false until set.
	return sp.getBoolean("isUpLoadToken", false);
    }
    
    public void setIsUpLoadToken(boolean isUpLoadToken) {
	ep.putBoolean("isUpLoadToken", isUpLoadToken);
	ep.commit();
    }
    
    public int getServiceNum() {
	return sp.getInt("serviceNum", 0);
    }
    
    public void setServiceNum(int num) {
	ep.putInt("serviceNum", num);
	ep.commit();
    }
    
    public String getNormalTrace() {
	// Trace values are kept as strings with fixed-width defaults. They are only stored and
	// returned here, so any incrementing or padding is left to callers.
	return sp.getString("normaltrace", "1000000000");
    }
    
    public void setNormalTrace(String num) {
	ep.putString("normaltrace", num);
	ep.commit();
    }
    
    public String getPosIP() {
	return sp.getString("posIP", "");
    }
    
    public void setPosIP(String ip) {
	ep.putString("posIP", ip);
	ep.commit();
    }
    
    public String getPosMac() {
	return sp.getString("mac", "");
    }
    
    public void setPosMac(String mac) {
	ep.putString("mac", mac);
	ep.commit();
    }
    
    public String getPosTrace() {
	// Returns a fixed-width default of digits until setPosTrace stores a trace.
	return sp.getString("postrace", "000000000000000000");
    }
    
    public void setPosTrace(String trace) {
	ep.putString("postrace", trace);
	ep.commit();
    }

}
