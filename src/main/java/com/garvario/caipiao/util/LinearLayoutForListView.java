/*
 * Lays out an adapter's rows as fixed vertical children: setAdapter clears the old children and
 * builds every row once, passing no view to reuse. Nothing watches the adapter afterwards, so data
 * changes appear only after setAdapter is called again.
 */
package com.garvario.caipiao.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 放在 ScrollView 里的“列表”：setAdapter 时把适配器的每一行都加成子 View。
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			addView(view);
		}
	}
}
