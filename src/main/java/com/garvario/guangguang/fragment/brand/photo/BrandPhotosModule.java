/*
 * Parses the reply to getPhotoListByBrandAll into a PhotoAlbum kept in the public photoAlbum
 * field, which BrandPhotoAlbumFragment reads once loading finishes. parseData scans the reply
 * array for that entry and hands its Content to parseShopPhotoAlbum, which builds one Photo per
 * ListInfo item.
 */
package com.garvario.guangguang.fragment.brand.photo;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.Photo;
import com.garvario.guangguang.shareclass.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandPhotosModule extends AbsModule{
	public  PhotoAlbum photoAlbum;
	/**
	 * The album is taken from the entry whose Act matches. Parse errors are passed on to the
	 * caller.
	 */
	public void parseData() throws Exception {
		backJson = (JSONArray)result;
		try {
			// If several entries match, the last one wins; if none does, photoAlbum keeps its
			// earlier value.
			for(int i=0;i<backJson.length();i++){
				jsonObj = (JSONObject) backJson.get(i);
				if(jsonObj.getString("Act").equals("getPhotoListByBrandAll")){
					photoAlbum = parseShopPhotoAlbum(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Reads Content.Result, where DetailInfo and ListInfo are each optional; a missing ListInfo
	 * yields an album with an empty list. A null argument returns a new album with no list set,
	 * while a missing Result makes get throw.
	 */
	private PhotoAlbum parseShopPhotoAlbum(JSONObject person)
			throws Exception {
		PhotoAlbum album = new PhotoAlbum();
		if (person != null) {
			try {
				List<Photo> imageItems = new ArrayList<Photo>();
				JSONObject stut = (JSONObject)person.get("Result");
				if (stut.has("DetailInfo")) {
					JSONObject detailinfo = (JSONObject)stut.get("DetailInfo");
					album.setDataCount(detailinfo.getString("DataCount"));
					album.setRefreshTime(detailinfo.getString("RefreshTime"));
				}
				if (stut.has("ListInfo")) {
					JSONArray listinfo = stut.getJSONArray("ListInfo");
					for (int i = 0; i < listinfo.length(); i++) {
						JSONObject image = (JSONObject) listinfo.opt(i);
						Photo img = new Photo();
						// Every field is required. getString throws on a missing key, which is
						// rethrown and then passed on by parseData.
						img.setPhotoID(image.getString("PhotoID"));
						img.setPhotoTitle(image.getString("PhotoTitle"));
						img.setPhotoUrl(image.getString("PhotoUrl"));
						img.setCommentCount(image.getString("CommentCount"));
						img.setGalleryName(image.getString("GalleryName"));
						img.setPrice(image.getString("Price"));
						img.setRank(image.getString("Rank"));
						img.setUserAvatars(image.getString("UserAvatars"));
						img.setUserID(image.getString("UserID"));
						img.setUserNickName(image.getString("UserNickName"));
						img.setCreateTime(image.getString("CreateTime"));
						img.setVerifyStatus(image.getString("VerifyStatus"));
						imageItems.add(img);
					}
				}
				album.setList(imageItems);
			} catch (Exception e) {
				throw e;
			}
		}
		return album;
	}
}
