/*
 * Builds the request for one page of a brand's comments. A map of device ID, brand ID, page index,
 * a fixed page size of 10 and the refresh time is turned into JSON, then wrapped as the
 * getCommentListByBrand call on commentInterface and stored in requestData.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Title: BrandMoreCommentAction
 * Description: 品牌获取更多评论
 */
public class BrandMoreCommentAction extends AbsAction {

	String brandID;
	String commentRefreshTime;
	String pageIndex;

	/**
	 * The page index and refresh time are kept as strings and sent exactly as given.
	 */
	public BrandMoreCommentAction(String brandID,
			String commentRefreshTime, String pagIndex) {
		this.brandID = brandID;
		this.commentRefreshTime = commentRefreshTime;
		this.pageIndex = pagIndex;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> commentmap = new HashMap<String, String>();
		commentmap.put("DeviceID", "2");
		commentmap.put("BrandID", brandID);//品牌评论传品牌ID
		commentmap.put("PageIndex", pageIndex);
		// Each page asks for 10 comments, so page 2 covers the 11th to 20th.
		commentmap.put("PageSize", "10");
		commentmap.put("RefreshTime", commentRefreshTime);
		String commentJson = constructJson(commentmap);
		Parameter commentParameter = new Parameter("commentInterface",
				"getCommentListByBrand", commentJson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(commentParameter);
		requestData = constructMod(list);
	}
}
