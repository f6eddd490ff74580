package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.module.network.AbsAction;

public class ShopPicAction extends AbsAction{
	public ShopPicAction(){
		url ="http://interface.example/systemInterface/getShufPicList.php";
	}

	@Override
	public void constructRequest() {
		// The picture list request sends no parameters.
		requestData = "";
	}
}
