/*
 * Shows a redemption entry as a QR code with its name, code and expiry date, all read from the
 * fragment arguments. onCreate sizes the QR generator and reads the QR text, and onCreateView
 * later binds the image and labels and draws the code, so the generator must exist before the view
 * is built. The back button pops this fragment off the back stack.
 */
package com.garvario.guangguang.zxing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;

import java.util.HashMap;

public class ORFragment extends BaseFragment {
	TextView name, code, time;
	String orStr;
	View view;
	CreateQRImage crt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager wind = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The QR image is sized to three quarters of the display width, so a 1080 px wide display
		// gives 810 px.
		int width = wind.getDefaultDisplay().getWidth();
		crt = new CreateQRImage((int) (width * 0.75));
		orStr = getArguments().getString("or");
		
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		view = arg0.inflate(R.layout.or_image, arg1, false);
		ImageView im = (ImageView) view.findViewById(R.id.or_iamge);
		Button back = (Button) view.findViewById(R.id.or_image_back);
		
		try {
			name = (TextView) view.findViewById(R.id.or_name);
			code = (TextView) view.findViewById(R.id.or_code);
			time = (TextView) view.findViewById(R.id.or_time);
			
			String orName = getArguments().getString("name");
			String orCode = getArguments().getString("code");
			String orTime = getArguments().getString("time");
			// Only the first ten characters of the time argument are shown; if it is missing,
			// substring throws before any label is set and the catch below swallows it.
			String goodTime = orTime.substring(0, 10) ;
			
			name.setText(orName);
			code.setText("兑换码：" + orCode);
			time.setText("有效期至：" + goodTime);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		// The QR code is drawn even when the labels failed, since this runs outside the try.
		crt.setImageView(im);
		crt.createQRImage(orStr);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getFragmentManager().popBackStack();
			}
		});
		
		return view;
	}

	@Override
	public void findView() {
		
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void setOnClick() {
		
	}
	
}
