/*
 * Parses the server reply to a shop photo upload. parseData walks the JSON array looking for the
 * uploadPhotoToShop entry. It then reads Content.Result.Status and Message, and stores whether the
 * upload succeeded and the server message for the fragment to read.
 */
package com.garvario.guangguang.fragment.shop.uploadphoto;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家图片解析类
 */
public class UploadPhotoModule extends AbsModule {
	public boolean isUploadSuccess = false;
	public String message;

	@Override
	public void parseData() throws Exception {
		// Errors inside the loop are passed on to the caller. A reply that is not a JSONArray throws from
		// this cast.
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// If several entries match, the last one decides isUploadSuccess and message.
				if (jsonObj.getString("Act").equals("uploadPhotoToShop")) {
					isUploadSuccess = parseShopPhotoUpLoad((jsonObj
							.getJSONObject("Content")));

				}

			}

		} catch (Exception e) {
			throw e;
		}
	}

	private boolean parseShopPhotoUpLoad(JSONObject person) throws Exception {
		boolean success = false;
		try {
			if (person != null) {
				/*
				 * 获取result对应的json对象
				 */
				JSONObject resultObj = (JSONObject) person.get("Result");
				/*
				 * 获取返回是否成功
				 */
				String status = resultObj.getString("Status");
				// The message is read before the status is checked, so it is also available when
				// the upload failed.
				message=resultObj.getString("Message");
				
				// Only the exact status "Success" counts as success. Any other value leaves
				// success set to false.
				if (status != null && status.equals("Success")) {

					success = true;
				} else {
					success = false;
				}
			}
		}

		catch (Exception e) {
			throw e;
		}
		return success;
	}

}
