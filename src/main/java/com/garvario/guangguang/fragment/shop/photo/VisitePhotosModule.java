/*
 * Parses the server's reply for a shop's photo album into a PhotoAlbum. parseData scans the reply
 * array for the entry whose Act is getPhotoListByShopAll and hands that entry's Content object to
 * parseShopPhotoAlbum. parseShopPhotoAlbum copies the DetailInfo counters and turns each ListInfo
 * item into a Photo. Any parse failure propagates to the caller of parseData.
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.Photo;
import com.garvario.guangguang.shareclass.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【类描述】：商家相册
 * 
 */
public class VisitePhotosModule extends AbsModule {
	/**
	 * Stays null until a reply entry with the matching Act has been parsed; if several entries
	 * match, the last one wins.
	 */
	public PhotoAlbum photoAlbum;

	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// Entries with any other Act value are skipped without error.
				if (jsonObj.getString("Act").equals("getPhotoListByShopAll")) {
					
					photoAlbum = parseShopPhotoAlbum(jsonObj
							.getJSONObject("Content"));
				} 
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * Builds the album from a Content object: reads Result, takes DataCount and RefreshTime from
	 * its DetailInfo, then turns each ListInfo element into a Photo with twelve string fields. A
	 * missing key makes getString throw, which aborts the whole album rather than skipping that
	 * one photo.
	 */
	private PhotoAlbum parseShopPhotoAlbum(JSONObject jsonObjContent)throws Exception{
		
		PhotoAlbum photoAlbum =new PhotoAlbum();
		// With null content the album is returned with no counters and no list set.
		if (null != jsonObjContent) {
			try {
				List<Photo> photos = new ArrayList<Photo>();
				
				JSONObject resultObj=(JSONObject) jsonObjContent.get("Result");
				JSONArray listInfo = resultObj.getJSONArray("ListInfo");
				 JSONObject	detailInfo=(JSONObject) resultObj.get("DetailInfo");
				 photoAlbum.setDataCount(detailInfo.getString("DataCount"));
				 photoAlbum.setRefreshTime(detailInfo.getString("RefreshTime"));
				for (int i = 0; i < listInfo.length(); i++) {
					// The cast expects every ListInfo element to be a JSON object.
					JSONObject job = (JSONObject) listInfo.opt(i);
					Photo photo =new Photo();
					photo.setPhotoID(job.getString("PhotoID"));
					photo.setPhotoTitle(job.getString("PhotoTitle"));
					photo.setPhotoUrl(job.getString("PhotoUrl"));
					photo.setCommentCount(job.getString("CommentCount"));
					photo.setGalleryName(job.getString("GalleryName"));
					photo.setPrice(job.getString("Price"));
					photo.setRank(job.getString("Rank"));
					photo.setUserAvatars(job.getString("UserAvatars"));
					photo.setUserID(job.getString("UserID"));
					photo.setUserNickName(job.getString("UserNickName"));
					photo.setCreateTime(job.getString("CreateTime"));
					photo.setVerifyStatus(job.getString("VerifyStatus"));
					photos.add(photo);
				}
				// The list is attached only after every item has parsed, so a partly filled list
				// is never set on the album.
				photoAlbum.setList(photos);

			} catch (Exception e) {
				throw e;
			}
		}
		return photoAlbum;
	}

}
