package xyz.belnenix.cloudposlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for the next page when the last item comes into view. It asks again only
 * after setLoadingFinished(), and never while auto loading is switched off.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

	public interface AutoLoadingListener {
		void onLoadingData();
	}

	private AutoLoadingListener autoLoadingListener;
	private boolean canAutoLoading = true;
	private boolean isLoading = false;

	public EListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public EListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setAutoLoadingListener(AutoLoadingListener listener) {
		this.autoLoadingListener = listener;
	}

	public void setCanAutoLoading(boolean canAutoLoading) {
		this.canAutoLoading = canAutoLoading;
	}

	/**
	 * The page asked for has arrived (or failed); the next one may be asked for.
	 */
	public void setLoadingFinished() {
		isLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (autoLoadingListener != null && canAutoLoading && !isLoading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			autoLoadingListener.onLoadingData();
		}
	}
}
