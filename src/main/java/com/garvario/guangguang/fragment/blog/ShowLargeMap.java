/*
 * Shows a picture full screen, first as a thumbnail and then at full size, loading both from URLs
 * passed in the Intent. Two background threads download and scale their image with
 * getBiggerBitmap, store it under the activity lock and post message 2 for the thumbnail or 1 for
 * the original to the handler. The handler puts the image either in the scroll view or in the
 * standalone view, depending on isScroll, and hides the progress bar once the original is shown.
 * onDestroy sets destroyed and recycles every stored bitmap under the same lock, and a thread that
 * finishes later recycles its own bitmaps through recycleLate.
 */
package com.garvario.guangguang.fragment.blog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.util.AsyncImageLoader;
import com.garvario.guangguang.wiget.DragImageView;

public class ShowLargeMap extends Activity
{
	DisplayMetrics dm;
	DragImageView im, im2;
	ScrollView scroll;
	/**
	 * Written by getBiggerBitmap on either loader thread, so the image scaled most recently
	 * decides which view the handler uses.
	 */
	boolean isScroll = false;
	/**
	 * Set after the original is shown, so that a thumbnail arriving later does not replace it.
	 */
	boolean isOriLoaded = false;
	private boolean isBack = false;
	/**
	 * Read and written under the activity lock by the loader threads and onDestroy, and also
	 * checked by the handler before it touches any bitmap.
	 */
	private boolean destroyed = false;
	/**
	 * Unscaled downloads, kept only so that onDestroy can recycle them; the screens show bmp and
	 * bmp1.
	 */
	private Bitmap originBitmap, thumbBitmap;
	Bitmap bmp;
	Bitmap bmp1;
	AsyncImageLoader asyncImageLoader;
	RelativeLayout ll_large;
	ProgressBar pb;
	String Url;
	// 缩略图
	String thrum;
	private ProgressBar showlarge_pb;

	RelativeLayout rl;
	private ViewTreeObserver viewTreeObserver;
	
	/**
	 * Stays zero until the first layout pass measures it, and getScaleImage uses that zero as its
	 * "not measured yet" flag.
	 */
	private int state_height;// 状态栏高度
	private int window_width, window_height;// 屏幕宽、高

	Handler handler = new Handler()
	{
		private LinearLayout ll;

		@Override
		public void handleMessage(Message msg)
		{
			// Messages queued before onDestroy can still be delivered afterwards, when the bitmaps
			// have already been recycled.
			if (destroyed)
			{
				return;
			}
			if (msg.what == 1)
			{
				if (!isScroll)
				{
					scroll.setVisibility(View.GONE);
					im2.setVisibility(View.VISIBLE);
					im2.setImageBitmap(bmp);
					if (bmp != null)
					{
						getScaleImage(im2, bmp);
					}
				}
				else
				{
					im2.setVisibility(View.GONE);
					scroll.setVisibility(View.VISIBLE);
					im.setImageBitmap(bmp);
					if (bmp != null)
					{
						getScaleImage(im, bmp);
					}
				}
				if (showlarge_pb != null)
				{
					showlarge_pb.setVisibility(View.GONE);
				}
				isOriLoaded = true;
			}
			if (msg.what == 2)
			{
				// Empty on purpose: once the original is on screen, a late thumbnail is ignored.
				if (isOriLoaded)
				{

				}
				else
				{
					if (showlarge_pb != null)
					{
						showlarge_pb.setVisibility(View.VISIBLE);
					}
					if (!isScroll)
					{
						scroll.setVisibility(View.GONE);
						im2.setVisibility(View.VISIBLE);
						im2.setImageBitmap(bmp1);
						getScaleImage(im2, bmp);
					}
					else
					{
						im2.setVisibility(View.GONE);
						scroll.setVisibility(View.VISIBLE);
						im.setImageBitmap(bmp1);
						getScaleImage(im, bmp1);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		WindowManager manager = this.getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		setContentView(R.layout.show_largemap);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		asyncImageLoader = new AsyncImageLoader(ShowLargeMap.this);
		im = (DragImageView) findViewById(R.id.largeImage);
		im2 = (DragImageView) findViewById(R.id.largeMiddleImage);
		scroll = (ScrollView) findViewById(R.id.scroll);
		showlarge_pb = (ProgressBar) findViewById(R.id.showlarge_pb);

		ll_large = (RelativeLayout) findViewById(R.id.ll_large);
		Intent intent = getIntent();
		// The Intent extra "origeMap" holds the full-size URL and "thumb" holds the thumbnail URL.
		Url = intent.getStringExtra("origeMap");
		thrum = intent.getStringExtra("thumb");

		new Thread()
		{
			public void run()
			{
				Bitmap loaded = asyncImageLoader.getBiggerBitmapFromURL(thrum);
				Bitmap scaled = loaded != null ? getBiggerBitmap(loaded) : null;
				// Checking destroyed and assigning the fields under one lock keeps onDestroy from
				// recycling before the assignment and then missing the new bitmaps.
				synchronized (ShowLargeMap.this)
				{
					if (destroyed)
					{
						recycleLate(loaded, scaled);
						return;
					}
					thumbBitmap = loaded;
					bmp1 = scaled;

					if (bmp1 != null)
					{
						// Sent only when scaling worked, so a failed load shows nothing and the
						// progress bar keeps whatever state it had.
						handler.sendEmptyMessage(2);
					}
				}

			};
		}.start();

		new Thread()
		{
			public void run()
			{
				Bitmap loaded = asyncImageLoader.getBiggerBitmapFromURL(Url);
				// 取的是大图
				Bitmap scaled = loaded != null ? getBiggerBitmap(loaded) : null;
				synchronized (ShowLargeMap.this)
				{
					if (destroyed)
					{
						recycleLate(loaded, scaled);
						return;
					}
					originBitmap = loaded;
					bmp = scaled;

					if (bmp != null)
					{
						handler.sendEmptyMessage(1);
					}
				}
			};
		}.start();
	}

	/**
	 * Adds a layout listener that, on the first layout, takes the status-bar height from the top
	 * of the visible window frame and gives the view a usable size of window height minus that
	 * height by the full window width.
	 */
	void getScaleImage(final DragImageView dImage, Bitmap bit)
	{
		dImage.setmActivity(ShowLargeMap.this);
		viewTreeObserver = dImage.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{

				if (state_height == 0)
				{
					
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					state_height = frame.top; // 状态栏高度
					dImage.setScreen_H(window_height - state_height);
					dImage.setScreen_W(window_width);

				}

			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.i("查看大图", "onDestroy");
		// Uses the same lock as the loader threads, so each bitmap is recycled exactly once,
		// either here or in recycleLate.
		synchronized (this)
		{
			destroyed = true;
			if (originBitmap != null && !originBitmap.isRecycled())
			{
				originBitmap.recycle();
				originBitmap = null;
			}
			if (bmp != null && !bmp.isRecycled())
			{
				bmp.recycle();
				bmp = null;
			}
			if (thumbBitmap != null && !thumbBitmap.isRecycled())
			{
				thumbBitmap.recycle();
				thumbBitmap = null;
			}
			if (bmp1 != null && !bmp1.isRecycled())
			{
				bmp1.recycle();
				bmp1 = null;
			}
		}
	}

	/** Frees the bitmaps of a load that finished after the screen was destroyed. */
	private static void recycleLate(Bitmap loaded, Bitmap scaled)
	{
		if (scaled != null)
		{
			scaled.recycle();
		}
		if (loaded != null)
		{
			loaded.recycle();
		}
	}

	/**
	 * Scales the image to the screen width and keeps its aspect ratio, capping the height at 2000
	 * px. Example on a 1080x1920 screen: a 500x1000 image has ratio 2.0, so 1080 wide gives 2160
	 * high, which sets isScroll; because 2160 > 2000 the scale becomes 2000/1000 = 2.0, giving a
	 * 1000x2000 bitmap. A 500x500 image gives 1080 high, which is below 1920, so isScroll is false
	 * and the scale 2.16 gives 1080x1080.
	 */
	public Bitmap getBiggerBitmap(Bitmap bitmap)
	{
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		Bitmap newMap = null;
		try
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// 高宽比
			float percent = (float) height / (float) width;

			// 按屏幕宽度等比例缩放后的宽、高
			int ori_scalewidth = w;
			int ori_scaleheight = (int) (w * percent);

			// 判断是否需要滚动
			if (ori_scaleheight >= h)
			{
				isScroll = true;
			}
			else
			{

				isScroll = false;
			}

			float scaleWidhtValue, scaleHeightValue;
			// 位图允许的最大高度
			int highpx = 2000;
			// Above the cap the scale comes from the height, so the result can be narrower than
			// the screen.
			if (ori_scaleheight > highpx)
			{
				ori_scaleheight = highpx;

				// 根据缩放比计算当前宽度
				ori_scalewidth = (int) (ori_scaleheight / percent);

				scaleHeightValue = (float) highpx / (float) height;

				// 缩放比例相同
				scaleWidhtValue = scaleHeightValue;

				if (ori_scalewidth - w < 0)
				{
					ori_scaleheight = (int) (w * scaleWidhtValue);
				}
			}
			else
			{
				scaleWidhtValue = (float) ori_scalewidth / (float) width;
				scaleHeightValue = scaleWidhtValue;
			}

			matrix.postScale(scaleWidhtValue, scaleHeightValue);
			newMap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

			return newMap;
		}

		catch (Exception e)
		{
			// A failure is logged and gives null, which both loader threads treat as "no image".
			Log.e("查看大图", "getBiggerBitmap failed", e);
		}
		return null;
	}

	@Override
	protected void onPause()
	{
		// isBack is set by onKeyUp for the Back key, so the back animation plays only when leaving
		// with Back, and the flag is reset after use.
		if (this.isBack)
		{
			this.isBack = false;
			this.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}

		super.onPause();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.isBack = true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
