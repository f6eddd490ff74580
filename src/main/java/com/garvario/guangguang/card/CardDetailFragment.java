/*
 * Shows one card offer. On creation it starts a detail request for the CinfoID in its arguments,
 * using the stored coordinates and the first page of ten entries, then binds its views and the
 * back button. CardDetailPresistence runs the request and hands the parsed modules to showLoaded.
 * showLoaded closes the loading dialog and, when key "0" is present, fills the image, rule text,
 * date range and branch list from the shared CardDetailModule.
 */
package com.garvario.guangguang.card;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.adapter.CardDetailAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.HashMap;

/**
 * 信用卡详情页
 *
 */
public class CardDetailFragment extends BaseFragment {
	
	//图片加载
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	View view;
	Button back;
	ImageView imageView;
	TextView detail, time;
	
	ListView lv;
	CardDetailAdapter adapter;
	//网络请求
	CardDetailAction action;
	CardDetailPresistence presistence;
	CardDetailModule module;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same placeholder is used while loading, for an empty URI and on failure; RGB_565
		// stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()  
        .showStubImage(com.garvario.caipiao.R.drawable.focuse_brand_discount)
        .showImageForEmptyUri(com.garvario.caipiao.R.drawable.focuse_brand_discount)
        .showImageOnFail(com.garvario.caipiao.R.drawable.focuse_brand_discount) 
        .resetViewBeforeLoading()  
        .cacheOnDisc()  
        .imageScaleType(ImageScaleType.EXACTLY)  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build(); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.card_detail, container, false);
		// The request starts before findView runs; setMessage relies on the view fields, so they
		// must be bound before the task reports back.
		getCardDetail();
		findView();
		setOnClick();
		return view;
	}
	
	private void getCardDetail(){
		String CinfoID = getArguments().getString("CinfoID");
		action = new CardDetailAction(CinfoID, String.valueOf(IConstants.lat), String.valueOf(IConstants.lon), "1", "10");
		module = new CardDetailModule();
		presistence = new CardDetailPresistence(this);
		// Action and module are attached before execute; setMessage later reads the parsed values
		// from this same module instance.
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}

	@Override
	public void findView() {
		imageView = (ImageView) view.findViewById(R.id.card_im);
		detail = (TextView) view.findViewById(R.id.card_detail);
		time = (TextView) view.findViewById(R.id.card_time);
		back = (Button) view.findViewById(R.id.back_card_detail);
		lv = (ListView) view.findViewById(R.id.card_detail_ls);
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				getFragmentManager().popBackStack();
			}
			
		});
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// Any other map goes to refresh from BaseFragment instead of filling the views.
		if (map.containsKey("0")) {
			setMessage();
		}else{
			refresh(map);
		}
		
	}
	/**
	 * 设置信息
	 */
	private void setMessage(){
		imageLoader.displayImage(module.cardDetail.getPicture(), imageView, options);
		detail.setText(module.cardDetail.getRegular());
		// Each time string is cut to its first ten characters and the two are joined by 到; a
		// string shorter than ten characters makes substring throw.
		time.setText(module.cardDetail.getStartTime().substring(0, 10)+"到"+module.cardDetail.getEndTime().subSequence(0, 10));
		// The adapter is created only when there are branch entries, so an empty list leaves the
		// ListView without one.
		if (module.list.size()!=0) {
			adapter = new CardDetailAdapter(getActivity(), module.list);
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	
}
