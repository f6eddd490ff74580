/*
 * Shows one info item: a title, a description and a swipeable strip of pictures that can be shared
 * to other apps. onCreate reads the infoID argument, and onCreateView inflates the layout, binds
 * views, sets listeners and starts loading. The loading task runs NewsAction and fills NewsModule,
 * and showLoaded then copies the parsed product into the views. number tracks the 1-based picture
 * on screen, which fling gestures move and setShare reads.
 */
package com.garvario.guangguang.fragment.newsinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.ShopAndBrandNewProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends BaseFragment implements GestureDetector.OnGestureListener,
View.OnTouchListener{
	ImageView back;
	TextView title,content,mark;
	/**
	 * 1-based position of the picture on screen, kept between 1 and the picture count by onFling.
	 */
	int number=1;
	String infoID;
	Button purchase,share;
	ViewFlipper viewFlipper;
	LayoutInflater inflater;
	DisplayMetrics metrics;	//获取分辨率
	ViewGroup.LayoutParams lp;
	View view;
	NewsPresistence newsPresistence;
	ShopAndBrandNewProduct shopNewProduct;
	NewsAction newsAction;
	NewsModule newsModule;
	int Image_height;
	List<String> list;
	GestureDetector detector;
	List<View> views=new ArrayList<View>();
	/**
	 * 0-based copy of number, always number - 1 after a fling.
	 */
	int  sharePictureWhich=0;//代表分享图片的位置
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=LayoutInflater.from(getActivity());
		this.options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo).resetViewBeforeLoading()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
		.build();
		// Throws a NullPointerException when the fragment was created without arguments.
		infoID=getArguments().getString("infoID");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.newproduct_info, container, false);
		// findView must run before showLoading, because it creates the action and module that the
		// task uses.
		this.findView();
		this.setOnClick();
		this.showLoading();
		return view;
	}
	@Override
	public void findView() {
		viewFlipper=(ViewFlipper)view.findViewById(R.id.new_product_info_viewflipper);
		lp=viewFlipper.getLayoutParams();
		title=(TextView)view.findViewById(R.id.new_product_info_title);
		content=(TextView)view.findViewById(R.id.new_product_info_content);
		mark=(TextView)view.findViewById(R.id.new_product_info_mark);
		back=(ImageView)view.findViewById(R.id.new_product_info_back);
		share=(Button)view.findViewById(R.id.new_product_info_share);
		// onDown returns false, so the flipper's own touch handling takes the down event. Because
		// the flipper is long-clickable it claims the gesture and keeps receiving move and up
		// events for the detector.
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		detector=new GestureDetector(this);
		newsAction=new NewsAction(infoID);
		newsModule=new NewsModule();
	}
	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShare();
			}
		});
	}
	/**
	 * Loads the large variant of picture i (its URL gets the _L suffix) into the ImageView. The
	 * progress bar shows while loading and hides on success or failure.
	 */
	private void loadImage(final ProgressBar pb, final ImageView im,int i){
		imageLoader.displayImage(IConstants.addSuffix(list.get(i),
				"_L"), im, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						pb.setVisibility(android.view.View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						pb.setVisibility(android.view.View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						pb.setVisibility(android.view.View.GONE);
					}
				});
	}
	@Override
	public void showLoading() {
		dataLoadDialog.show();
		// A new task is built on every call, since a task object is executed only once here. It is
		// given the same newsModule that showLoaded later reads.
		newsPresistence=new NewsPresistence(this);
		newsPresistence.setActitons(newsAction);
		newsPresistence.setModule(newsModule);
		newsPresistence.execute();
		// Cancelling the dialog stops the task and leaves this screen through the back stack.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (newsPresistence != null) {
					newsPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}
	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// Only a map holding key "0" leads to reading the product that the task parsed into
		// newsModule; any other map goes to refresh.
		if(map.containsKey("0")){
			shopNewProduct=newsModule.shopAndBrandNewProduct;
			setValuse();
		}else{
			this.refresh(map);
		}
	}
	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}
	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}
	private void setValuse(){
		
		// Adds one flipper page per picture URL, each sized with the flipper's own layout params.
		// The counter reads "1/n" only when at least one picture exists.
		list=shopNewProduct.getPictureUrlList();
		for(int i=0;i<list.size();i++){
			View view = inflater.inflate(R.layout.new_pro_im, null);
			view.setLayoutParams(lp);
			ProgressBar pb=(ProgressBar)view.findViewById(R.id.new_pro_pb);
			ImageView im=(ImageView) view.findViewById(R.id.new_pro_im);
			loadImage(pb, im, i);
		
			
			viewFlipper.addView(view);
		}
		if (list.size()!=0) {
			mark.setText("1/"+list.size());
		}
		title.setText(shopNewProduct.getInfoTitle());
		content.setText(shopNewProduct.getInfoContent());
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// With zero or one picture, swipes are ignored and the event is left to the view.
		if(list==null||list.size()<=1){
			return false;
		}
		return detector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {	
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,   
            float velocityX, float velocityY) {  
		boolean isReturn=false;
		// A horizontal move of more than 120 pixels counts as a swipe. Moving right to left shows
		// the next picture and moving left to right shows the previous one.
		if ((e1.getX() - e2.getX()) > 120) { 
			isReturn=true;
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),  
					R.anim.left_in));  
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),  
					R.anim.left_out));  
			viewFlipper.showNext();  
			number++;
			// Wraps past the end: at 3 of 3, a next swipe makes number 4, which resets to 1.
			if (number>list.size()) {
				number=1;
			}
			mark.setText(number+"/"+list.size());
			sharePictureWhich=number-1;
		}else if((e1.getX() - e2.getX()) < -120){
			isReturn=true;
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),  
					R.anim.right_in));  
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),  
	                R.anim.right_out)); 
			viewFlipper.showPrevious();  
			number--;
			// Wraps before the start: at 1 of 3, a previous swipe makes number 0, which becomes 3.
			if (number<1) {
				number=list.size();
			}
			mark.setText(number+"/"+list.size());
			sharePictureWhich=number-1;
		}
		return isReturn;
	
			
	} 
	private void setShare() {
		// nothing to share while no picture is loaded
		if (list == null || list.isEmpty()) {
			return;
		}
		// Shares the large variant of the picture on screen, using the same 1-based counter as the
		// flipper.
		String path = IConstants.addSuffix(list.get(number-1), "_L");
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");
		shareIntent.setType("image/*");
		
		Uri uri = Uri.parse(path);
		
		List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(
				shareIntent, 0);

		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();

			for (ResolveInfo info : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				targeted.setType("image/*");
				shareIntent.setType("text/plain");
				
				ActivityInfo activityInfo = info.activityInfo;

				// Bluetooth targets are left out of the chooser. Every other target gets the
				// description text and the picture URI as extras.
				if (activityInfo.packageName.contains("bluetooth")
						|| activityInfo.name.contains("bluetooth")) {
					continue;
				} 
				//邮件
				 else if (activityInfo.packageName.contains("gm")
						|| activityInfo.name.contains("mail")) {
					targeted.putExtra(Intent.EXTRA_TEXT, content.getText());
					targeted.putExtra(Intent.EXTRA_STREAM, uri);
				}
				else if (activityInfo.packageName.contains("zxing")) {
					targeted.putExtra(Intent.EXTRA_TEXT, content.getText());
					targeted.putExtra(Intent.EXTRA_STREAM, uri);
				} 
				else {
					targeted.putExtra(Intent.EXTRA_TEXT, content.getText());
					targeted.putExtra(Intent.EXTRA_STREAM, uri);
				}
				
				// Pins each intent to one app, so the chooser lists exactly the collected targets.
				targeted.setPackage(activityInfo.packageName);
				targetedShareIntents.add(targeted);
			}

			// The first targeted intent becomes the chooser's main intent, and the rest are passed
			// as extra initial intents.
			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), "选择程序分享");

			if (chooserIntent != null) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getActivity(), "没找到分享的应用", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
	}

}
