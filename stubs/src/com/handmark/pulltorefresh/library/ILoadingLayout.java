// Stand-in for Chris Banes' Android-PullToRefresh (handmark; not served by any registry): the texts
// a pull shows.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** Shown while the user pulls, before the pull is long enough. */
	void setPullLabel(CharSequence pullLabel);

	/** Shown while the refresh runs. */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** Shown once the pull is long enough that letting go refreshes. */
	void setReleaseLabel(CharSequence releaseLabel);
}
