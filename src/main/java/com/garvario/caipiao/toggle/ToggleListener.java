package com.garvario.caipiao.toggle;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.garvario.caipiao.R;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.application.MyApplication;

/**
 * Saves one lottery push setting and slides the thumb image when the toggle changes. settingName
 * should equal one of the four IConstants values; any other name still moves the thumb but saves
 * nothing and adds no alignment rule.
 */
public class ToggleListener implements CompoundButton.OnCheckedChangeListener{
   
	private Context c;
	private String settingName;
	private ToggleButton toggle;
	private ImageButton toggle_Button;
	
	public ToggleListener(Context c,String settingName,ToggleButton toggle,ImageButton toggle_Button) {
		this.c = c;
		this.settingName = settingName;
		this.toggle = toggle;
		this.toggle_Button = toggle_Button;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The preference keys differ from the constant names. The arrange settings are stored as
		// "array_3" and "array_5", so code reading them must use these keys.
		if(IConstants.SEVEN_COLOR.equals(settingName)){
			SettingUtils.set(c, "seven_color", isChecked);
		}else if(IConstants.LOTTO.equals(settingName)){
			SettingUtils.set(c, "lotto", isChecked);
		}else if(IConstants.ARRANGE_3.equals(settingName)){
			SettingUtils.set(c, "array_3", isChecked);
		}else if(IConstants.ARRANGE_5.equals(settingName)){
			SettingUtils.set(c, "array_5", isChecked);
		}
		// Edits the thumb's existing params in place, so rules from the previous state stay until
		// overwritten below.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toggle_Button.getLayoutParams();
		if(isChecked){
			params.addRule(RelativeLayout.ALIGN_RIGHT,-1);
			if(IConstants.SEVEN_COLOR.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_seven_color);
				// The MyApplication flags change only when settingName matches one of the four
				// constants.
				MyApplication.getInstance().isPushSevenColor = true;
			}else if(IConstants.LOTTO.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_lotto);
				MyApplication.getInstance().isPushLottery = true;
			}else if(IConstants.ARRANGE_3.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_arrange_3);
				MyApplication.getInstance().isPushThree = true;
			}else if(IConstants.ARRANGE_5.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_arrange_5);
				MyApplication.getInstance().isPushFive = true;
			}
			toggle_Button.setLayoutParams(params);
			toggle_Button.setImageResource(R.drawable.progress_thumb_selector_caipiao);
			toggle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// The thumb starts 40dp to the right of its new position and moves back to it over 200
			// ms.
			TranslateAnimation animation = new TranslateAnimation(
					DisplayUtils.dip2px(c, 40), 0, 0, 0);
			animation.setDuration(200);
			toggle_Button.startAnimation(animation);
		}else{
			if(IConstants.SEVEN_COLOR.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_seven_color);
				MyApplication.getInstance().isPushSevenColor = false;
			}else if(IConstants.LOTTO.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_lotto);
				MyApplication.getInstance().isPushLottery = false;
			}else if(IConstants.ARRANGE_3.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_arrange_3);
				MyApplication.getInstance().isPushThree = false;
			}else if(IConstants.ARRANGE_5.equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_arrange_5);
				MyApplication.getInstance().isPushFive = false;
			}
			params.addRule(RelativeLayout.ALIGN_LEFT,-1);
			toggle_Button.setLayoutParams(params);
			toggle_Button.setImageResource(R.drawable.progress_thumb_selector_caipiao);
			toggle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			
			// Mirrors the checked branch, with the start offset computed from -40 instead of 40.
			TranslateAnimation animation = new TranslateAnimation(
					DisplayUtils.dip2px(c, -40), 0, 0, 0);
			animation.setDuration(200);
			toggle_Button.startAnimation(animation);
		}
	}
}
