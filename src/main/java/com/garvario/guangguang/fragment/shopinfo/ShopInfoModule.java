/*
 * Parses the batched reply to ShopInfoAction or ShopInfoNewsAction into the public fields the shop
 * screen reads. parseData walks the response array and sends each entry's Content to a parser
 * chosen by its Act: getShopDetail fills shopDetail, getInfoListByShop fills newInfoList, and any
 * other Act is treated as the comment list. A field whose Act is absent from the reply keeps its
 * previous value; that is null for the lists and detail, and "0" for the comment count. Every
 * parser uses getString, getJSONObject and getJSONArray, so any missing key throws and aborts the
 * whole parse. Entries parsed before the failure stay assigned.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.shareclass.ShopDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopInfoModule extends AbsModule{
	public ShopDetail shopDetail;
	public List<DiscountInfo> newInfoList;
	public List<ShopCommentary> shopCommentList;
	/**
	 * Stored as text exactly as the server sends DataCount, and updated only when a comment reply
	 * carries DetailInfo.
	 */
	public String shopCommentNum = "0";

	
	public void parseData() throws Exception {
		try {
			backJson=(JSONArray) result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String sortOfAct=jsonObj.getString("Act");
				if(sortOfAct.equals("getShopDetail")){
					shopDetail = parseShopInfoDetail(jsonObj.getJSONObject("Content"));
				}else if(sortOfAct.equals("getInfoListByShop")){
					newInfoList = parseDiscountInfo(jsonObj.getJSONObject("Content"));
				}else{
					// This else branch catches every unmatched Act, not just getCommentListByShop,
					// so a new action added to the batch would be parsed as comments.
					shopCommentList = parseAllCommentInfo(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	

	/**
	 * DetailInfo and ListInfo are both optional here: without ListInfo the result is an empty
	 * list. Inside each comment, all five keys are required.
	 */
	private List<ShopCommentary> parseAllCommentInfo(JSONObject person) throws Exception {
		List<ShopCommentary> list = new ArrayList<ShopCommentary>();
		try {
			JSONObject stut = (JSONObject) person.get("Result");
			if(stut.has("DetailInfo")){
//				分页处理
				shopCommentNum = stut.getJSONObject("DetailInfo").getString("DataCount");
			}
			if(stut.has("ListInfo")){
				JSONArray ListInfo =stut.getJSONArray("ListInfo");
				for(int i=0;i<ListInfo.length();i++){
					// opt returns null for a missing index, but i stays within length(), so every
					// index exists.
					JSONObject jsonObj = (JSONObject) ListInfo.opt(i);
					 ShopCommentary  commentinfo = new ShopCommentary();				
					 commentinfo .setCommentContent(jsonObj.getString("CommentContent"));
					 commentinfo .setNickName(jsonObj.getString("NickName"));
					 commentinfo .setCreateTime(jsonObj.getString("CreateTime"));
					 commentinfo .setPictrueUrl(jsonObj.getString("PictureUrl"));
					 commentinfo .setUserAvatars(jsonObj.getString("UserAvatars"));
					 list.add(commentinfo );
				}			
			}
		} catch (Exception e) {			
			throw e;
		}
		
		return list;
	}


	private ShopDetail parseShopInfoDetail(JSONObject person) throws Exception {
		ShopDetail detail=new ShopDetail();
		List<String> list=new ArrayList<String>();
		try {
			JSONObject stut = (JSONObject) person.get("Result");
			// Unlike the list parsers, every detail field and PictureList are required; one
			// missing key fails the whole detail.
			JSONObject item = stut.getJSONObject("DetailInfo");
			detail.setAddress(item.getString("Address"));
			detail.setIntro(item.getString("Intro"));
			detail.setLatitude(item.getString("Latitude"));
			detail.setLogo(item.getString("Logo"));
			detail.setLongitude(item.getString("Longitude"));
			detail.setSimpleintro(item.getString("SimpleIntro"));
			detail.setShopID(item.getString("ShopID"));
			detail.setShopName(item.getString("ShopName"));
			detail.setWebSiteUrl(item.getString("WebSiteUrl"));
			detail.setDiscountCount(item.getString("DiscountCount"));
			detail.setAttentionCount(item.getString("AttentionCount"));
			detail.setChildShopCount(item.getString("ChildShopCount"));
			detail.setCommentCount(item.getString("CommentCount"));
			detail.setNewProductCount(item.getString("NewProductCount"));
			detail.setPhone(item.getString("Phone"));
			detail.setSignInCount(item.getString("SignInCount"));
			detail.setShopType(item.getString("ShopType"));
			detail.setWeibo(item.getString("Weibo"));
			detail.setDianpingShopID(item.getString("DianpingShopID"));
			detail.setIcon1(item.getString("Icon1"));
			detail.setIcon2(item.getString("Icon2"));
			detail.setIcon3(item.getString("Icon3"));
			detail.setIsAttented(item.getString("IsAttented"));
			JSONArray array=item.getJSONArray("PictureList");
			for (int i = 0; i < array.length(); i++) {
				// optString converts each entry to text, so non-string picture entries are kept as
				// their string form.
				String l=array.optString(i);
				list.add(l);
			}
			detail.setPictureList(list);
		} catch (Exception e) {
			throw e;
		}
		return detail;
	}




	/**
	 * ListInfo is read before the DetailInfo check, and either one missing throws. Each item must
	 * carry all six keys.
	 */
	private List<DiscountInfo> parseDiscountInfo(JSONObject person) throws Exception {
		List<DiscountInfo> list = new ArrayList<DiscountInfo>();
		try {
			JSONObject stut = (JSONObject) person.get("Result");
			JSONArray ListInfo =stut.getJSONArray("ListInfo");
			// 缺少DetailInfo时抛出异常
			stut.getJSONObject("DetailInfo");
			for(int i=0;i<ListInfo.length();i++){
					JSONObject jsonObj = (JSONObject) ListInfo.opt(i);				
					DiscountInfo discountInfo = new DiscountInfo();
					discountInfo.setInfoID(jsonObj.getString("InfoID"));
					discountInfo.setInfoTitle(jsonObj.getString("InfoTitle"));
					discountInfo.setInfoType(jsonObj.getString("InfoType"));
					discountInfo.setBeginTime(jsonObj.getString("BeginTime"));
					discountInfo.setEndTime(jsonObj.getString("EndTime"));
					discountInfo.setPictrueUrl(jsonObj.getString("PictureUrl"));
					list.add(discountInfo);
				}
			
		} catch (Exception e) {
			throw e;
		}
		return list;
	}

}
