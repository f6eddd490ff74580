package xyz.belnenix.cloudpos.p.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sort / distance drop-down of the nearby shops list. Same as PGDistanceButtons, but with the
 * labels PosGroupListFragments matches on: the three sorts and the 500M, 1000M and 1500M radii.
 */
public class NewPGDistanceButtons extends PGDistanceButtons {

	public NewPGDistanceButtons(Context context) {
		super(context);
		setLabels();
	}

	public NewPGDistanceButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLabels();
	}

	public NewPGDistanceButtons(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setLabels();
	}

	private void setLabels() {
		// The listener gets the row text itself, and the caller maps it to a distance.
		distanceBeans.clear();
		distanceBeans.add("智能排序");
		distanceBeans.add("按人气排序");
		distanceBeans.add("按效率排序");
		distanceBeans.add("500M");
		distanceBeans.add("1000M");
		distanceBeans.add("1500M");
	}
}
