/*
 * Parses the getInfoDetail response into a HomeDetailAllInfo holding the entry's status, its
 * detail fields and picture URLs, and the shops linked to it. parseData scans every element of the
 * inherited result array and hands the Content of each element whose Act is getInfoDetail to
 * parserHomedetailAllInfo; the fragment then reads homedetailAllInfo. The two inner classes are
 * plain holders filled by that parser.
 */
package com.garvario.guangguang.fragment.home.homedetail;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.HomeListInfoDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDetailModule extends AbsModule {
	/**
	 * Stays null until a matching element is parsed; if several elements match, the last one wins.
	 */
	public HomeDetailAllInfo homedetailAllInfo;
	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray)result;
		// Any parse error, including a missing Act key, is rethrown, so one bad element stops the
		// whole parse.
		for (int i = 0; i < backJson.length(); i++) {
			try {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("getInfoDetail")) {
					homedetailAllInfo = parserHomedetailAllInfo(jsonObj.getJSONObject("Content"));
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}
	/**
	 * Builds the holder from Content.Result: first Status, then the DetailInfo fields and
	 * pictures, then the ListInfo shops. A null Content returns a holder whose detail and shop
	 * list are both null.
	 */
	private HomeDetailAllInfo parserHomedetailAllInfo(JSONObject person)
	throws Exception {
		HomeDetailAllInfo homedetailAllInfo = new HomeDetailAllInfo();
		HomeDetail homeDetail = new HomeDetail();
		ArrayList<HomeListInfoDetail> homeListInfoDetail =new ArrayList<HomeListInfoDetail>();
		if (person != null) {
			try {
				JSONObject stut = (JSONObject) person.get("Result");
				homedetailAllInfo.setStatus(stut.getString("Status"));
				JSONObject item = (JSONObject) stut.get("DetailInfo");
				homeDetail.setInfoID(item.getString("InfoID"));
				homeDetail.setBegintime(item.getString("BeginTime"));
				homeDetail.setCollectCount(item.getString("CollectCount"));
				homeDetail.setCommentCount(item.getString("CommentCount"));
				homeDetail.setEndTime(item.getString("EndTime"));
				homeDetail.setInfoContent(item.getString("InfoContent"));
				List<String> piclist = new ArrayList<String>();
				// setPictureList runs once per URL with the same list, so three URLs leave all
				// three in the detail; an empty array leaves the field's own empty list in place.
				JSONArray array = item.getJSONArray("PictureUrl");
				for (int i=0; i<array.length(); i++) {
					String l = array.getString(i);
					piclist.add(l);
					homeDetail.setPictureList(piclist);
				}
			// Each ListInfo item becomes one HomeListInfoDetail, in array order; a missing key
			// throws and aborts the parse.
			JSONArray listinfo = stut.getJSONArray("ListInfo");
			for (int k = 0; k<listinfo.length(); k++) {
				JSONObject jDetail = (JSONObject) listinfo.opt(k);
				HomeListInfoDetail	shopDetail = new HomeListInfoDetail();
				shopDetail.setShopID(jDetail.getString("ShopID"));
				shopDetail.setShopName(jDetail.getString("ShopName"));
				shopDetail.setBrandID(jDetail.getString("BrandID"));
				shopDetail.setBrandName(jDetail.getString("BrandName"));
				shopDetail.setAddress(jDetail.getString("Address"));
				shopDetail.setPhone(jDetail.getString("Phone"));
				shopDetail.setWebSiteUrl(jDetail.getString("WebSiteUrl"));
				shopDetail.setShopType(jDetail.getString("ShopType"));
				homeListInfoDetail.add(shopDetail);
			}
			// The detail and shop list are attached only after both have parsed, so a failure
			// never returns a half-filled holder.
			homedetailAllInfo.setHomeDtail(homeDetail);
			homedetailAllInfo.setHomeListInfoDetail(homeListInfoDetail);
			} catch (Exception e) {
				throw e;
			}
		}
			return homedetailAllInfo;
	}
	/**
	 * The parser fills only Status, the detail and the shop list; Type, ErrorCodel and Message
	 * stay null.
	 */
	public class HomeDetailAllInfo {
		private String Type;
		private String Status;
		private String ErrorCodel;
		private String Message;
		private HomeDetail homeDtail;
		private ArrayList<HomeListInfoDetail> homeListInfoDetail;
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		public String getErrorCodel() {
			return ErrorCodel;
		}
		public void setErrorCodel(String errorCodel) {
			ErrorCodel = errorCodel;
		}
		public String getMessage() {
			return Message;
		}
		public void setMessage(String message) {
			Message = message;
		}
		public void setHomeDtail(HomeDetail homeDtail) {
			this.homeDtail = homeDtail;
		}
		public HomeDetail getHomeDtail() {
			return homeDtail;
		}
		public void setHomeListInfoDetail(
				ArrayList<HomeListInfoDetail> homeListInfoDetail) {
			this.homeListInfoDetail = homeListInfoDetail;
		}
		public ArrayList<HomeListInfoDetail> getHomeListInfoDetail() {
			return homeListInfoDetail;
		}
	}
	/**
	 * Holds one entry's detail. The parser never fills InfoTitle, and pictureList starts empty, so
	 * callers can test isEmpty without a null check.
	 */
	public class HomeDetail {
		String InfoID;
		String InfoTitle;
		String InfoContent;
		List<String> pictureList = new ArrayList<String>();
		String Begintime;
		String EndTime;
		String CollectCount;
		String CommentCount;
		public String getInfoID() {
			return InfoID;
		}
		public void setInfoID(String infoID) {
			InfoID = infoID;
		}
		public String getInfoTitle() {
			return InfoTitle;
		}
		public void setInfoTitle(String infoTitle) {
			InfoTitle = infoTitle;
		}
		public String getInfoContent() {
			return InfoContent;
		}
		public void setInfoContent(String infoContent) {
			InfoContent = infoContent;
		}
		public List<String> getPictureList() {
			return pictureList;
		}
		public void setPictureList(List<String> pictureList) {
			this.pictureList = pictureList;
		}
		public String getBegintime() {
			return Begintime;
		}
		public void setBegintime(String begintime) {
			Begintime = begintime;
		}
		public String getEndTime() {
			return EndTime;
		}
		public void setEndTime(String endTime) {
			EndTime = endTime;
		}
		public String getCollectCount() {
			return CollectCount;
		}
		public void setCollectCount(String collectCount) {
			CollectCount = collectCount;
		}
		public String getCommentCount() {
			return CommentCount;
		}
		public void setCommentCount(String commentCount) {
			CommentCount = commentCount;
		}
	}
}
