/*
 * Shows four on/off switches and keeps each switch's sliding thumb image in step with its checked
 * state. onCreate finds the rows, toggle buttons and thumb image buttons. init then wires the back
 * arrow, initViews reads each saved setting through SettingUtils and places its thumb with
 * setState, and setListeners attaches a ToggleListener to each toggle plus click handlers that
 * flip the toggle from its row or its thumb. The four groups are parallel, each row, toggle and
 * thumb sharing one suffix, so a change to one group has to be mirrored in the same place for the
 * other three.
 */
package com.garvario.caipiao.setup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.toggle.SettingUtils;
import com.garvario.caipiao.toggle.ToggleListener;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class PushActivtiy extends ThreadActivity {
	/**
	 * Back arrow; a click closes the activity.
	 */
	private ImageView back;
	/**
	 * Clickable rows; a click anywhere on a row flips that row's toggle through the shared click
	 * listener in setListeners.
	 */
	private LinearLayout layout_seven_color;
	private LinearLayout layout_lotto;
	private LinearLayout layout_array3;
	private LinearLayout layout_array5;
	/**
	 * The toggles hold the checked state; each gets its OnCheckedChangeListener, a ToggleListener,
	 * in setListeners.
	 */
	private ToggleButton toggle_seven_color;
	private ToggleButton toggle_lotto;
	private ToggleButton toggle_array3;
	private ToggleButton toggle_array5;
	/**
	 * Thumb images drawn over each toggle; setState moves them between the toggle's left and right
	 * edges.
	 */
	private ImageButton toggleButton_seven_color;
	private ImageButton toggleButton_lotto;
	private ImageButton toggleButton_array3;
	private ImageButton toggleButton_array5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with ActAllManage under its class name before the superclass
		// runs its own onCreate.
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setup_push_caipiao);
		layout_seven_color = (LinearLayout) this.findViewById(R.id.layout_seven_color);
		layout_lotto = (LinearLayout) this.findViewById(R.id.layout_lotto);
		layout_array3 = (LinearLayout) this.findViewById(R.id.layout_arrange_3);
		layout_array5 = (LinearLayout) this.findViewById(R.id.layout_arrange_5);
		
		toggle_seven_color = (ToggleButton) this.findViewById(R.id.toggle_seven_color);
		toggle_lotto = (ToggleButton) this.findViewById(R.id.toggle_lotto);
		toggle_array3 = (ToggleButton) this.findViewById(R.id.toggle_arrange_3);
		toggle_array5 = (ToggleButton) this.findViewById(R.id.toggle_arrange_5);
		
		toggleButton_seven_color = (ImageButton) this.findViewById(R.id.toggleButton_seven_color);
		toggleButton_lotto = (ImageButton) this.findViewById(R.id.toggleButton_lotto);
		toggleButton_array3 = (ImageButton) this.findViewById(R.id.toggleButton_arrange_3);
		toggleButton_array5 = (ImageButton) this.findViewById(R.id.toggleButton_arrange_5);
		
		// Order matters: all three calls need the views found above, and initViews runs before
		// setListeners, so the setChecked calls that restore saved state happen before any
		// OnCheckedChangeListener is attached and fire none.
		init();
		initViews();
		setListeners();
	}
	
	
	private void init() {
		back = (ImageView) this.findViewById(R.id.push_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PushActivtiy.this.finish();
			}
		});
	}

	private void initViews() {
		
		// Each setting is read with a default of true, so with nothing saved all four switches
		// start checked.
		boolean isSevenColor = SettingUtils.get(this, "seven_color", true);
		setState(isSevenColor, toggle_seven_color, toggleButton_seven_color, R.id.toggle_seven_color, R.id.toggleButton_seven_color);
		
		boolean isLOTTO = SettingUtils.get(this, "lotto", true);
		setState(isLOTTO, toggle_lotto, toggleButton_lotto, R.id.toggle_lotto, R.id.toggleButton_lotto);
		
		boolean isArray3 = SettingUtils.get(this, "array_3", true);
		setState(isArray3, toggle_array3, toggleButton_array3, R.id.toggle_arrange_3, R.id.toggleButton_arrange_3);
		
		boolean isArray5 = SettingUtils.get(this, "array_5", true);
		setState(isArray5, toggle_array5, toggleButton_array5, R.id.toggle_arrange_5, R.id.toggleButton_arrange_5);
	}
	
	/**
	 * Puts one toggle and its thumb into the given state: it checks or unchecks the toggle, then
	 * edits the thumb's existing layout params, which must be RelativeLayout.LayoutParams or the
	 * cast throws. For true, ALIGN_LEFT is anchored to the toggle and its gravity goes right; for
	 * false, ALIGN_RIGHT is anchored and gravity goes left. togglebtnid must be the id of
	 * togglebtn, or the thumb lines up with some other view.
	 */
	private void setState(boolean isPush, ToggleButton togglebtn, ImageButton im_toggle,
			int togglebtnid, int im_toggleid) {
		togglebtn.setChecked(isPush);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) im_toggle.getLayoutParams();
		if(isPush){
			// The alignment not used in this branch is overwritten with -1, so the id anchor it
			// held from the other state no longer points at the toggle.
			params.addRule(RelativeLayout.ALIGN_RIGHT, -1);
			params.addRule(RelativeLayout.ALIGN_LEFT, togglebtnid);
			// Setting the params back asks the view to lay itself out again with the changed
			// rules.
			im_toggle.setLayoutParams(params);
			im_toggle.setImageResource(R.drawable.progress_thumb_selector_caipiao);
			togglebtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			params.addRule(RelativeLayout.ALIGN_RIGHT, togglebtnid);
			params.addRule(RelativeLayout.ALIGN_LEFT, -1);
			im_toggle.setLayoutParams(params);
			im_toggle.setImageResource(R.drawable.progress_thumb_selector_caipiao);
			togglebtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}

	private void setListeners() {
		
		// Each ToggleListener gets the context, the key constant for its item, the toggle and its
		// thumb, and runs whenever that toggle's checked state changes, including changes made by
		// the click handlers below.
		toggle_seven_color.setOnCheckedChangeListener(new ToggleListener(this, IConstants.SEVEN_COLOR, toggle_seven_color, toggleButton_seven_color));
		toggle_lotto.setOnCheckedChangeListener(new ToggleListener(this, IConstants.LOTTO, toggle_lotto, toggleButton_lotto));
		toggle_array3.setOnCheckedChangeListener(new ToggleListener(this, IConstants.ARRANGE_3, toggle_array3, toggleButton_array3));
		toggle_array5.setOnCheckedChangeListener(new ToggleListener(this, IConstants.ARRANGE_5, toggle_array5, toggleButton_array5));
		
		// toggle() flips the checked state, which fires the ToggleListener above; one listener
		// instance is shared by the thumb and the row so a click on either behaves the same.
		View.OnClickListener clickToToggleSevenColorListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggle_seven_color.toggle();
			}
		};
		toggleButton_seven_color.setOnClickListener(clickToToggleSevenColorListener);
		layout_seven_color.setOnClickListener(clickToToggleSevenColorListener);
		
		View.OnClickListener clickToToggleLottoListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggle_lotto.toggle();
			}
		};
		toggleButton_lotto.setOnClickListener(clickToToggleLottoListener);
		layout_lotto.setOnClickListener(clickToToggleLottoListener);
		
		View.OnClickListener clickToToggleArray3Listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggle_array3.toggle();
			}
		};
		toggleButton_array3.setOnClickListener(clickToToggleArray3Listener);
		layout_array3.setOnClickListener(clickToToggleArray3Listener);
		
		View.OnClickListener clickToToggleArray5Listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toggle_array5.toggle();
			}
		};
		toggleButton_array5.setOnClickListener(clickToToggleArray5Listener);
		layout_array5.setOnClickListener(clickToToggleArray5Listener);
	}

	/**
	 * Left empty: this screen makes no requests and only shows locally stored settings, so
	 * showOnPost below has nothing to handle either.
	 */
	@Override
	public void startThread() {

	}

	/**
	 * Closes the screen, as the back arrow does.
	 */
	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		
	}
	
}
