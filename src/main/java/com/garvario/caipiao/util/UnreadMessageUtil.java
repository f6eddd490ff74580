package com.garvario.caipiao.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.views.BadgeView;

/**
 * Badge helpers. Only the first setBackgroundImg overload uses the badgeView field; the other
 * methods style whatever badge they are given.
 */
public class UnreadMessageUtil {
	private BadgeView badgeView;

	public boolean isUnreadMessage(int num) {
		return num > 0 ? true : false;
	}

	public void setBackgroundImg(Context context, View v, int num,
			int position, int xTopMargin, int yTopMargin) {
		if (isUnreadMessage(num)) {
			if (null == badgeView) {
				// Created once and bound to the first v passed. Later calls with another view
				// still update this same badge.
				badgeView = new BadgeView(context, v);
			}
			badgeView.setBadgePosition(position);
			badgeView.setWidth(13);
			badgeView.setHeight(13);
			badgeView.setBadgeMargin(xTopMargin,yTopMargin);
			Drawable bgImg = context.getResources().getDrawable(
					R.drawable.msg_tishi);
			badgeView.setBackgroundDrawable(bgImg);
			badgeView.setGravity(Gravity.CENTER);
			badgeView.show();
		} else {
			if (null != badgeView) {
				badgeView.hide();
			}
		}
	}

	/**
	 * Styles the given badge but never shows it, and does not touch the badgeView field.
	 */
	public void setBackgroundImg(Context context, BadgeView badgeView, int position,
			int xTopMargin, int yTopMargin) {
	
			badgeView.setBadgePosition(position);
			badgeView.setWidth(13);
			badgeView.setHeight(13);
			badgeView.setBadgeMargin(xTopMargin,yTopMargin);
			Drawable bgImg = context.getResources().getDrawable(
					R.drawable.msg_tishi);
			badgeView.setBackgroundDrawable(bgImg);
			badgeView.setGravity(Gravity.CENTER);
		}

	public void setImgUnreadCounts(Context context, BadgeView badgeView, int num,
			int position, int xTopMargin, int yTopMargin, boolean isFlag) {
		if (isFlag) {
			Drawable bgImg = context.getResources().getDrawable(
					R.drawable.shop_car_img);
			badgeView.setBackgroundDrawable(bgImg);
			badgeView.setTextColor(Color.RED);
		}
		// Height is 15sp in pixels; for example, a scaledDensity of 2.0 gives 30 px.
		int pxSize = sp2px(context, 15);
		badgeView.setHeight(pxSize);
		
		// Counts of 100 or more show "99+". Zero or negative counts leave the text unchanged.
		if (num > 0 && num < 100) {
			// Single digits get a square badge; two-digit counts keep their current width.
			if(num < 10){
				badgeView.setWidth(pxSize);
				badgeView.setGravity(Gravity.CENTER);
			}
			badgeView.setText(num+"");
			badgeView.setTextSize(10);
			badgeView.setMaxLines(1);
			badgeView.setBadgeMargin(xTopMargin,yTopMargin);
			badgeView.setGravity(Gravity.CENTER);
		} else if(num >= 100) {
			badgeView.setText("99+");
			badgeView.setTextSize(10);
			badgeView.setMaxLines(1);
			badgeView.setGravity(Gravity.CENTER);
		}
	}
	
	/**
	 * Like setImgUnreadCounts, but this sets the position, leaves the size alone, and uses text
	 * size 8 for "99+".
	 */
	public void setCount(Context context, BadgeView badgeView, int num,
			int position, int xTopMargin, int yTopMargin, boolean isFlag) {
		if (isFlag) {
			Drawable bgImg = context.getResources().getDrawable(
					R.drawable.shop_car_img);
			badgeView.setBackgroundDrawable(bgImg);
			badgeView.setTextColor(Color.RED);
		}
		if (num > 0 && num < 100) {
			badgeView.setBadgePosition(position);
			badgeView.setText(num+"");
			badgeView.setTextSize(10);
			badgeView.setMaxLines(1);
			badgeView.setBadgeMargin(xTopMargin,yTopMargin);
			badgeView.setGravity(Gravity.CENTER);
		} else if(num >= 100) {
			badgeView.setBadgePosition(position);
			badgeView.setText("99+");
			badgeView.setTextSize(8);
			badgeView.setMaxLines(1);
			badgeView.setGravity(Gravity.CENTER);
		}
	}
	
	public int sp2px(Context context,float spValue) {
		final float scale =context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 rounds to the nearest pixel. For example, 15sp at scale 1.5 is 22.5 + 0.5,
		// which casts to 23 px.
		return (int) (spValue * scale + 0.5f);
	}
}
