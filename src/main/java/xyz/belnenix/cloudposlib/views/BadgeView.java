/*
 * The badge is a TextView that init() styles as bold white text on a red oval, and it stays GONE
 * until show(). When it is built with a target, applyTo() swaps the target for a FrameLayout that
 * holds both the target and the badge. setBadgePosition and setBadgeMargin only store values.
 * show() turns them into gravity and margins through applyLayoutParams, so a change takes effect
 * at the next show().
 */
package xyz.belnenix.cloudposlib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge drawn over a corner of a target view. The target is moved into a FrameLayout
 * that takes its place in the parent, and the badge sits in that frame. It starts hidden.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * Converted once in init(). For example, at density 2, (int)(5 * 2 + 0.5) gives 10 px for both
	 * the horizontal and the vertical margin.
	 */
	private static final int DEFAULT_MARGIN_DIP = 5;

	private int badgePosition;
	private int badgeMarginH;
	private int badgeMarginV;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The target must already sit in a ViewGroup, because applyTo casts getParent() and uses it
	 * directly. init() runs first so that the badge is styled and hidden before it joins the
	 * frame.
	 */
	public BadgeView(Context context, View target) {
		super(context);
		init();
		applyTo(target);
	}

	private void init() {
		badgePosition = POSITION_TOP_RIGHT;
		badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
		badgeMarginV = badgeMarginH;
		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPixels(5);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		ShapeDrawable background = new ShapeDrawable(new OvalShape());
		background.getPaint().setColor(Color.RED);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
	}

	private void applyTo(View target) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewGroup group = (ViewGroup) target.getParent();
		// Read before removal so that the frame goes into the same slot the target held.
		int index = group.indexOfChild(target);
		FrameLayout container = new FrameLayout(getContext());
		// The target has to leave its parent before the container can add it, because a view may
		// have only one parent. After removal, index points at the freed slot.
		group.removeView(target);
		group.addView(container, index, lp);
		// The frame takes the target's size and place; the target fills the frame.
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Added after the target, so the badge is drawn above it in the frame.
		container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		group.invalidate();
	}

	public void show() {
		applyLayoutParams();
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		this.badgeMarginH = horizontal;
		this.badgeMarginV = vertical;
	}

	private void applyLayoutParams() {
		// Keeps any width and height already set and only replaces gravity and margins. A position
		// value outside 1 to 5 matches no case, which leaves default gravity and no margins.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				getLayoutParams() != null ? getLayoutParams().width : FrameLayout.LayoutParams.WRAP_CONTENT,
				getLayoutParams() != null ? getLayoutParams().height : FrameLayout.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		}
		// Replacing the params makes the parent FrameLayout lay the badge out again with the new
		// gravity.
		setLayoutParams(lp);
	}

	/**
	 * Rounds to the nearest pixel. For example, 5 dip at density 1.5 gives (int)(7.5 + 0.5) = 8.
	 */
	private int dipToPixels(int dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
