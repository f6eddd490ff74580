/*
 * A custom focusable view that fetches a drawable from a URL through AsyncImageLoader when
 * constructed and draws it on each onDraw pass.
 */
package com.garvario.guangguang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

public class Zoom extends View {
	private Drawable image;
	private int zoomControler=20;
	private AsyncImageLoader asyncImageLoader;
	public Zoom(Context context, String url) {
		super(context);
		asyncImageLoader = new AsyncImageLoader(context);
		image=asyncImageLoader.loadImageFromUrl(url);
		setFocusable(true);
	}

protected void onDraw(Canvas canvas)
{
	super.onDraw(canvas);
	image.draw(canvas);
	
}

/**
 * Steps zoomControler by 10 for two key codes and clamps it to at least 10, then requests a
 * redraw. It returns true for every key, so no key press is passed on to other handlers.
 */
public boolean onKeyDown(int keyCode,KeyEvent event)
{
	if(keyCode==KeyEvent.KEYCODE_UNKNOWN)
		zoomControler+=10;
	if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN)
		zoomControler-=10;
	if(zoomControler<10)
		zoomControler=10;
	invalidate();
	return true;
}

}
