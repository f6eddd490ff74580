/*
 * Points at the picture-list script on the server, which needs no parameters.
 */
package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

public class ShopPicAction extends AbsAction{
	public ShopPicAction(){
		url =IConstants.SERVER + "/systemInterface/getShufPicList.php";
	}

	@Override
	public void constructRequest() {
		// The request body is left empty on purpose.
		requestData = "";
	}
}
