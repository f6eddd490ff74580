package com.garvario.caipiao.wiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The lottery screens' pull-to-refresh list: the same list as the shopping screens' XListView
 * (IXListViewListener included).
 */
public class XListView extends com.garvario.guangguang.wiget.XListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
