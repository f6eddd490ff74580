/*
 * Abstract base that registers each subclass instance with ActAllManage before super.onCreate;
 * subclasses must implement setMutiplyList, and clearAllNumbersList does nothing here.
 */
package com.garvario.caipiao.hall;

import android.os.Bundle;

import com.garvario.caipiao.ThreadActivity;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public abstract class CaiPiaoActivity extends ThreadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);

		super.onCreate(savedInstanceState);
	}
	public void clearAllNumbersList() {

	}

	public abstract void setMutiplyList();
}
