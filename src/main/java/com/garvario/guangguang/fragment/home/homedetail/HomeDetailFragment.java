/*
 * Shows one entry's detail screen. onCreate reads infoID and sets the image options; onCreateView
 * inflates the layout, binds the views, builds the action and module, and starts a
 * HomeDetailPresistence task behind a loading dialog. The task reports back through showLoaded,
 * which fills the shop list, the first picture and the content text, or shows an error tip.
 */
package com.garvario.guangguang.fragment.home.homedetail;

import android.content.DialogInterface;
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
import com.garvario.guangguang.adapter.HomeDetailAdapter;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.HashMap;

public class HomeDetailFragment extends BaseFragment {
	ListView listView;
	Button back;
	ImageView im;
	TextView home_detail;
	HomeDetailModule homeDetailModule;
	HomeDetailAction homeDetailAction;
	View view;
	ImageLoader imageLoader = ImageLoader.getInstance();
	HomeDetailPresistence homeDetailPresistence;
	DisplayImageOptions options;
	String infoID;
	HomeDetailModule.HomeDetailAllInfo homeDetailAllInfo;
	HomeDetailAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry an "infoID" entry; with no arguments at all, getArguments()
		// returns null and this line throws.
		infoID = getArguments().getString("infoID");
		// The same placeholder image is used while loading, for a null or empty URL and on
		// failure; images are cached on disc and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.focuse_brand_discount)
		.showImageForEmptyUri(R.drawable.focuse_brand_discount)
		.showImageOnFail(R.drawable.focuse_brand_discount).resetViewBeforeLoading().cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_detail,container,false);
		// findView must run before setOnClick and showLoading, because both use the views, the
		// action and the module it creates.
		findView();
		setOnClick();
		showLoading();
		return view;
	}
	@Override
	public void findView() {
		listView = (ListView)view.findViewById(R.id.lv_home_detail);
		back = (Button)view.findViewById(R.id.home_detail_back);
		im = (ImageView)view.findViewById(R.id.home_detail_im);
		home_detail = (TextView)view.findViewById(R.id.home_detail_tv);
		homeDetailAction = new HomeDetailAction(infoID);
		homeDetailModule = new HomeDetailModule();
	}
	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the push flag is set without the self-push flag, it is cleared and the
				// activity closes; with the self-push flag the activity closes and the flags stay;
				// otherwise this fragment is popped off the back stack.
				if(IConstants.isHasPush && !IConstants.isHasSelfPush){
					IConstants.isHasPush = false;
			    	getActivity().finish();
				}else if(IConstants.isHasSelfPush){
					getActivity().finish();
				}else{
					getFragmentManager().popBackStack();
				}
			}
		});

	}
	@Override
	public void showLoading() {
		dataLoadDialog.show();
		homeDetailPresistence = new HomeDetailPresistence(this);
		homeDetailPresistence.setActitons(homeDetailAction);
		homeDetailPresistence.setModule(homeDetailModule);
		homeDetailPresistence.execute();
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog asks the running task to stop, then pops this fragment off
				// the back stack.
				if(null !=homeDetailPresistence){
					homeDetailPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}
	@Override
	public void showLoaded(HashMap<String, AbsModule> result) {
		dataLoadDialog.dismiss();
		// A result map is treated as loaded only if it holds key "0"; any other map goes to
		// showErrorTip.
		if(result.containsKey("0")){
			homeDetailAllInfo = homeDetailModule.homedetailAllInfo;
			adapter = new HomeDetailAdapter(getActivity(), homeDetailAllInfo.getHomeListInfoDetail());
			// An empty picture list leaves the URL null, so the empty-URI image is shown.
			String url = homeDetailAllInfo.getHomeDtail().getPictureList().isEmpty() ? null
					: homeDetailAllInfo.getHomeDtail().getPictureList().get(0);
			listView.setAdapter(adapter);
			// The list height is measured from its children, so this has to follow setAdapter.
			IConstants.setListViewHeightBasedOnChildren(listView);
			if(url != null){
				// Only a real URL gets the "_L1" suffix; a null one goes straight to the loader,
				// which then shows the empty-URI image.
				url = IConstants.addSuffix(url, "_L1");
			}
			imageLoader.displayImage(url, im, options);
			home_detail.setText(homeDetailAllInfo.getHomeDtail().getInfoContent());
		}else{
			showErrorTip(result);
		}
	}
	@Override
	public void showClick(HashMap<String, AbsModule> result) {

	}
	@Override
	public void showLoadMore(HashMap<String, AbsModule> result) {

	}
}
