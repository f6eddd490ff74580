/*
 * Shows the outcome of a password reset from the isSuccess extra. On the login tap it returns
 * RESULT_OK, so the recovery screens behind it close as well.
 */
package com.garvario.caipiao.presistence.findpsw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class ResetResultActivity extends Activity {
	Button login;
	TextView tv;
	ImageView im;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_psw_sucess_caipiao);
		login=(Button) findViewById(R.id.login);
		im=(ImageView) findViewById(R.id.result);
		tv=(TextView) findViewById(R.id.tv);
		// A missing extra reads as false, so the failure image and text are shown.
		boolean isSucess=this.getIntent().getBooleanExtra("isSuccess", false);
		if(!isSucess){
			im.setImageResource(R.drawable.find_psw_faile_caipiao);
			tv.setText("密码重置失败");
			// INVISIBLE hides the button on failure while keeping its space in the layout.
			login.setVisibility(View.INVISIBLE);
		}
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

}
