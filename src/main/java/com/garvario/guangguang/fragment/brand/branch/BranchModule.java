/*
 * Turns the batched reply into data for the view. parseData walks the JSON array of replies and
 * routes each one by its Act name to a parser that fills shopDetail, newsList or shopCommenList.
 * The comment parser also updates shopCommentNum as a side effect. A missing required key makes
 * org.json throw, and each catch block rethrows, so a malformed reply stops parsing of the rest of
 * the batch, while fields filled before the failure keep their new values.
 */
package com.garvario.guangguang.fragment.brand.branch;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.shareclass.ShopCommentary;
import com.garvario.guangguang.shareclass.ShopDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchModule extends AbsModule{

	ShopDetail shopDetail;
	List<DiscountInfo> newsList;
	List<ShopCommentary> shopCommenList;
	/**
	 * Comment total as text; it stays "0" unless a comment reply carries DetailInfo with
	 * DataCount.
	 */
	String shopCommentNum = "0";
	
	@Override
	public void parseData() throws Exception {
		// result must be a JSONArray, otherwise this cast throws ClassCastException.
		backJson = (JSONArray) result;
		try {
			// Replies are matched by Act, not by index; if the same Act appears twice, the later
			// reply overwrites the field.
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String sortOfAct = jsonObj.getString("Act");
				if (sortOfAct.equals("getShopDetail")) {//商家详情
					shopDetail = parseShopInfoDetail(jsonObj.getJSONObject("Content"));
				} else if(sortOfAct.equals("getProductList")){//不解析
				}else if(sortOfAct.equals("getInfoListByShop")){//商家最新资讯
					newsList = parseDiscountInfo(jsonObj.getJSONObject("Content"));
				}else {//商家最新评论 
					shopCommenList = parseAllCommentInfo(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	private List<ShopCommentary> parseAllCommentInfo(JSONObject jsonObject) throws Exception{
		List<ShopCommentary> list = new ArrayList<ShopCommentary>();
		try {
			JSONObject resultObject = (JSONObject) jsonObject.get("Result");
			// DetailInfo is optional for comments: without it shopCommentNum keeps its previous
			// value.
			if (resultObject.has("DetailInfo")) shopCommentNum = resultObject.getJSONObject("DetailInfo").getString("DataCount");
			JSONArray ListInfo = resultObject.getJSONArray("ListInfo");
			for (int i = 0; i < ListInfo.length(); i++) {
				// Each entry must be a JSON object, otherwise the cast throws ClassCastException.
				JSONObject jsonObj = (JSONObject) ListInfo.opt(i);
				ShopCommentary commentinfo = new ShopCommentary();
				// All five keys are required; a missing one makes getString throw JSONException,
				// and the list built so far is discarded.
				commentinfo.setCommentContent(jsonObj.getString("CommentContent"));
				commentinfo.setNickName(jsonObj.getString("NickName"));
				commentinfo.setCreateTime(jsonObj.getString("CreateTime"));
				commentinfo.setPictrueUrl(jsonObj.getString("PictureUrl"));
				commentinfo.setUserAvatars(jsonObj.getString("UserAvatars"));
				list.add(commentinfo);
			}

		} catch (Exception e) {
			throw e;
		}
		return list;
	}
	
	private ShopDetail parseShopInfoDetail(JSONObject jsonObject) throws Exception{
		ShopDetail detail = new ShopDetail();
		List<String> list = new ArrayList<String>();
		try {
			JSONObject resultObject = (JSONObject) jsonObject.get("Result");
			// Every DetailInfo key read below and the PictureList array are required; the first
			// missing one throws, and no ShopDetail is returned.
			JSONObject item = resultObject.getJSONObject("DetailInfo");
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
			detail.setFloor(item.getString("Floor"));
			detail.setShopNo(item.getString("ShopNo"));
			detail.setSignInCount(item.getString("SignInCount"));
			detail.setShopType(item.getString("ShopType"));
			detail.setWeibo(item.getString("Weibo"));
			detail.setDianpingShopID(item.getString("DianpingShopID"));
			detail.setIcon1(item.getString("Icon1"));
			detail.setIcon2(item.getString("Icon2"));
			detail.setIcon3(item.getString("Icon3"));
			JSONArray array = item.getJSONArray("PictureList");
			for (int i = 0; i < array.length(); i++) {
				// Indexes stay within the array, so pictures are added in array order.
				String pictureUrl = array.optString(i);
				list.add(pictureUrl);
			}
			detail.setPictureList(list);
		} catch (Exception e) {
			throw e;
		}
		return detail;
	}
	
	private List<DiscountInfo> parseDiscountInfo(JSONObject jsonObject) throws Exception{
		List<DiscountInfo> list = new ArrayList<DiscountInfo>();
		try {
			JSONObject resultObject = (JSONObject) jsonObject.get("Result");
			// An empty ListInfo gives an empty list rather than null.
			JSONArray ListInfo = resultObject.getJSONArray("ListInfo");
			// throws if DetailInfo is missing
			resultObject.getJSONObject("DetailInfo");
			for (int i = 0; i < ListInfo.length(); i++) {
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
