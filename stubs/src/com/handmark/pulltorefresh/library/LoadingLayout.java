// Stand-in for Chris Banes' Android-PullToRefresh (handmark; not served by any registry): the line
// of text above (or below) the list that tells the state of a pull; hidden when there is none.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class LoadingLayout extends TextView implements ILoadingLayout {

	private CharSequence pullLabel = "Pull to refresh…";
	private CharSequence refreshingLabel = "Loading…";
	private CharSequence releaseLabel = "Release to refresh…";

	LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setVisibility(View.GONE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	void pullToRefresh() {
		show(pullLabel);
	}

	void releaseToRefresh() {
		show(releaseLabel);
	}

	void refreshing() {
		show(refreshingLabel);
	}

	void reset() {
		setVisibility(View.GONE);
	}

	private void show(CharSequence label) {
		setText(label);
		setVisibility(View.VISIBLE);
	}
}
