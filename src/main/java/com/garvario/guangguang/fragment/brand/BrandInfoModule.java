/*
 * Turns a batched server reply into the data behind a brand page: brand details, latest offers,
 * part of the brand's shop list and its comments. parseData walks the reply array and uses each
 * entry's Act value to pick one of four private parsers. It passes that entry's Content object to
 * the parser and stores the result in the matching package-visible field. Only the offers parser
 * passes errors on. The other three catch everything and return whatever they had filled in so
 * far, so a caller can get half-populated objects instead of an exception.
 */
package com.garvario.guangguang.fragment.brand;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandCommentary;
import com.garvario.guangguang.shareclass.BrandCommentaryResult;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandInfoModule extends AbsModule{
	//品牌详细信息
	BrandInfo brandInfo;
	//最新优惠
	List<DiscountInfo> newsInfoList;
	//部分分店列表
	List<Shop> partShopList;
	//品牌评论列表
	BrandCommentaryResult brandCommentary;
	
 	/**
 	 * Each array element must be an object with a string Act and an object Content. A missing key
 	 * or wrong type throws out of the loop, and fields set by earlier entries stay in place. A
 	 * later entry with the same Act replaces the earlier result.
 	 */
 	@Override
	public void parseData() throws Exception {
		try {
			// The inherited result must be a JSONArray; anything else fails here with a
			// ClassCastException.
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String sortOfAct = jsonObj.getString("Act");
				if (sortOfAct.equals("getBrandDetail")) {
					brandInfo = parseBrandInfo(jsonObj.getJSONObject("Content"));
				}else if (sortOfAct.equals("getInfoListByBrand")) {
					newsInfoList = parseNewProductInfoList(jsonObj.getJSONObject("Content"));
				}else if (sortOfAct.equals("getShopListByBrand")) {
					partShopList=parseBrandShopList(jsonObj.getJSONObject("Content"));
				}else{
					// Any Act not matched above, including an unexpected one, is parsed as the
					// comment list.
					brandCommentary=parseBrandAllCommentInfo(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			// Rethrown unchanged, so the caller sees the original parse error.
			throw e;
		}
	}
	
	
	/**
	 * 最新优惠/推荐
	 */
	private List<DiscountInfo> parseNewProductInfoList(JSONObject content) throws Exception {
		// Null content yields an empty list. Otherwise Result must hold both ListInfo and
		// DetailInfo, and each item needs all six keys, or a JSONException escapes and the items
		// read so far are discarded.
		List<DiscountInfo> list = new ArrayList<DiscountInfo>();
		if (content != null) {
			try {
				JSONObject resultObj = (JSONObject) content.get("Result");
				JSONArray jsonArray = resultObj.getJSONArray("ListInfo");
				JSONObject detailInfo=(JSONObject) resultObj.get("DetailInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.opt(i);
					DiscountInfo shopNewProduct = new DiscountInfo();
					shopNewProduct.setInfoID(item.getString("InfoID"));
					shopNewProduct.setInfoTitle(item.getString("InfoTitle"));
					shopNewProduct.setInfoType(item.getString("InfoType"));
					shopNewProduct.setPictrueUrl(item.getString("PictureUrl"));
					shopNewProduct.setBeginTime(item.getString("BeginTime"));
					shopNewProduct.setEndTime(item.getString("EndTime"));
					// Every item copies the same RefreshTime from the shared DetailInfo, so three
					// offers all carry one refresh stamp.
					shopNewProduct.setLatestInfoTime(detailInfo.getString("RefreshTime"));
					list.add(shopNewProduct);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		return list;
	}
	
	/**
	 * 品牌详情
	 */
	private BrandInfo parseBrandInfo(JSONObject content){
		// This object is returned even when parsing stops part way; fields after the failing key
		// stay null and BrandID stays 0.
		BrandInfo brandInfo=new BrandInfo();
		try {
			JSONObject item = ((JSONObject) content.get("Result")).getJSONObject("DetailInfo");
			JSONArray pictureArray=item.getJSONArray("PictureList");
			brandInfo.setAttentionCount(item.getString("AttentionCount"));
			// BrandID arrives as a string and is parsed to int. A non-numeric value throws
			// NumberFormatException, which the empty catch swallows. In that case AttentionCount
			// is set, but BrandName, Intro and every later field are left unset.
			brandInfo.setBrandID(Integer.valueOf(item.getString("BrandID")));
			brandInfo.setBrandName(item.getString("BrandName"));
			brandInfo.setIntro(item.getString("Intro"));
			brandInfo.setLogo(item.getString("Logo"));
			brandInfo.setPhone(item.getString("Phone"));
			brandInfo.setWebSiteUrl(item.getString("WebSiteUrl"));
			brandInfo.setWeiboUrl(item.getString("WeiboUrl"));
			brandInfo.setBrandNameEn(item.getString("BrandNameEn"));
			brandInfo.setBrandSimpleName(item.getString("BrandSimpleName"));
			List<String> brandLogolist=new ArrayList<String>();
			for(int i=0;i<pictureArray.length();i++){
				String picture=pictureArray.getString(i);
				brandLogolist.add(picture);
				// The same list object is handed over on every pass. With an empty PictureList the
				// field keeps its initial empty list.
				brandInfo.setPictureList(brandLogolist);
			}
		} catch (Exception e) {
		}
		return brandInfo;
	}
	
	/**
	 * 商家列表
	 */
	private List<Shop> parseBrandShopList(JSONObject content){
		// Errors are swallowed, so shops parsed before a bad item are kept and the rest are
		// dropped. For example, a missing Distance in the third item returns a two-shop list. A
		// missing Result or ListInfo returns an empty list.
		ArrayList<Shop> list=new ArrayList<Shop>();
		try {
			JSONArray jsonArray= ((JSONObject) content.get("Result")).getJSONArray("ListInfo");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject item=(JSONObject) jsonArray.opt(i);
				Shop shop=new Shop();
				shop.setBrandID(item.getString("BrandID"));
				shop.setAddress(item.getString("Address"));
				shop.setLogo(item.getString("Logo"));
				shop.setDistance(item.getString("Distance"));
				shop.setLatitude(item.getString("Latitude"));
				shop.setLongitude(item.getString("Longitude"));
				shop.setSimpleIntro(item.getString("SimpleIntro"));
				shop.setShopID(item.getString("ShopID"));
				shop.setShopName(item.getString("ShopName"));
				shop.setShopType(item.getString("ShopType"));
				shop.setPhone(item.getString("Phone"));
				list.add(shop);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * 评论
	 */
	private BrandCommentaryResult parseBrandAllCommentInfo(JSONObject content) {
		BrandCommentaryResult comment = new BrandCommentaryResult();
		List<BrandCommentary> list = new ArrayList<BrandCommentary>();
		try {
			JSONObject resultObj = (JSONObject) content.get("Result");
			// Without DetailInfo the count is forced to "0" and RefreshTime is left unset.
			if (resultObj.has("DetailInfo")) {
				JSONObject detailInfo = resultObj.getJSONObject("DetailInfo");
				String lastTime = detailInfo.getString("RefreshTime");
				String dataCount = detailInfo.getString("DataCount");
				comment.setRefreshTime(lastTime);
				comment.setDataCount(dataCount);
			} else {
				comment.setDataCount("0");
			}
			if (resultObj.has("ListInfo")) {
				JSONArray listInfo = resultObj.getJSONArray("ListInfo");
				for (int i = 0; i < listInfo.length(); i++) {
					JSONObject jsonObj = (JSONObject) listInfo.opt(i);
					BrandCommentary commentinfo = new BrandCommentary();
					commentinfo.setCommentContent(jsonObj
							.getString("CommentContent"));
					commentinfo.setNickName(jsonObj.getString("NickName"));
					commentinfo.setCreateTime(jsonObj.getString("CreateTime"));
					commentinfo.setPictrueUrl(jsonObj
							.getString("PictureUrl"));
					commentinfo.setUserAvatars(jsonObj
							.getString("UserAvatars"));
					list.add(commentinfo);
				}
				// Attached only after the loop completes. An exception on any item therefore
				// leaves no list on the result, even though earlier comments were read.
				comment.setBrandCommentList(list);
			}
		} catch (Exception e) {
		}
		return comment;
	}
	
	//品牌信息实体类
	public class BrandInfo {
		//品牌ID
		private int    BrandID;
		//品牌名字
		private String BrandName;
		//logo
		private String Logo;
		private String Phone;
		//品牌官网
		private String WebSiteUrl;
		//微博地址
		private String WeiboUrl;
		//关注数
		private String AttentionCount;
		//简介
		private String Intro;
		//品牌英文名字
		private String BrandNameEn;
		//品牌简称
		private String BrandSimpleName;
		/**
		 * Starts as an empty list, so getPictureList is non-null unless setPictureList is given
		 * null.
		 */
		private List<String>  PictureList=new ArrayList<String>();
		public int getBrandID() {
			return BrandID;
		}
		public void setBrandID(int brandID) {
			BrandID = brandID;
		}
		public String getBrandName() {
			return BrandName;
		}
		public void setBrandName(String brandName) {
			BrandName = brandName;
		}
		public String getLogo() {
			return Logo;
		}
		public void setLogo(String logo) {
			Logo = logo;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
		public String getWebSiteUrl() {
			return WebSiteUrl;
		}
		public void setWebSiteUrl(String webSiteUrl) {
			WebSiteUrl = webSiteUrl;
		}
		public String getWeiboUrl() {
			return WeiboUrl;
		}
		public void setWeiboUrl(String weiboUrl) {
			WeiboUrl = weiboUrl;
		}
		public String getAttentionCount() {
			return AttentionCount;
		}
		public void setAttentionCount(String attentionCount) {
			AttentionCount = attentionCount;
		}
		public String getIntro() {
			return Intro;
		}
		public void setIntro(String intro) {
			Intro = intro;
		}
		public String getBrandNameEn() {
			return BrandNameEn;
		}
		public void setBrandNameEn(String brandNameEn) {
			BrandNameEn = brandNameEn;
		}
		public String getBrandSimpleName() {
			return BrandSimpleName;
		}
		public void setBrandSimpleName(String brandSimpleName) {
			BrandSimpleName = brandSimpleName;
		}
		public List<String> getPictureList() {
			return PictureList;
		}
		public void setPictureList(List<String> pictureList) {
			PictureList = pictureList;
		}
		
		
	}
}
