/*
 * Full-screen swipe viewer over a PhotoAlbum passed as a serialized argument, starting at a given
 * index. The ViewFlipper holds one page at a time: each fling inflates the next or previous page,
 * animates to it and removes the old one. Paging wraps at both ends. The comment button opens
 * PhotoCommentFragment for the visible photo, or calls UserLogin when the stored token is empty.
 * Each page shows the comment count from IConstants.singlePhotoComment when isBrandPhotoComment is
 * set, so a count changed in the comment screen is shown on return. This fragment sends no
 * requests itself.
 */
package com.garvario.guangguang.fragment.shop.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Photo;
import com.garvario.guangguang.shareclass.PhotoAlbum;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;
import java.util.List;

public class PhotoViewFlipperFragment extends BaseFragment implements GestureDetector.OnGestureListener {

	View view;
	Button back,comment;
	ViewFlipper viewFlipper;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * width is the screen width in pixels, and each photo's image area is given the same height.
	 */
	int width;
	String UserID,LoginToken;
	List<Photo> photoList;
	PhotoAlbum photoAlbum;
	DisplayMetrics metrics;
	GestureDetector detector;
	/**
	 * This holds the index of the page that was visible when the comment button was last tapped.
	 */
	public int viewFlipperCurrentPosition;
	/**
	 * position is the index of the page added last. Wrapping keeps it in 0 to size-1.
	 */
	int position=0;
	String tag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.empty_photo).cacheInMemory()
		.cacheOnDisc().build();

		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;

		Bundle b = getArguments();
		// The arguments must hold "photoAlbum"; getInt gives 0 when "position" is absent.
		photoAlbum = (PhotoAlbum) b.getSerializable("photoAlbum");
		photoList = photoAlbum.getList();
		position = b.getInt("position");
		viewFlipperCurrentPosition=position;

		// The detector receives touches from the flipper's touch listener, and its onFling drives
		// paging.
		detector = new GestureDetector(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.focuse_image_viewflipper, container, false);
		findView();
		setOnClick();
		return view;
	}

	private void setViewFlipper() {

		// Only the start page is added here; flings add the other pages one at a time.
		setViewFlipperItem(position);
		viewFlipper.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With no photo list, touches are passed on unconsumed.
				return photoList == null ? false : detector.onTouchEvent(event);
			}
		});
		// onDown returns false, so without a consumer the gesture's later events would not arrive.
		// Being long-clickable makes the view consume ACTION_DOWN, so the detector sees the whole
		// gesture and onFling can fire.
		viewFlipper.setLongClickable(true);
	}

	private void setViewFlipperItem(int index) {
		// The page is inflated without a parent and attached by addView at the end of this method.
		View photo_view = LayoutInflater.from(getActivity()).inflate(R.layout.photo_view_flipper, null);
		final ImageView im=(ImageView) photo_view.findViewById(R.id.photo_view_flipper_im);
		ViewGroup.LayoutParams lp=im.getLayoutParams();
		lp.height=width;
		im.setLayoutParams(lp);
		TextView shop_name=(TextView) photo_view.findViewById(R.id.title);
		TextView comment=(TextView) photo_view.findViewById(R.id.commend_number);
		TextView number=(TextView) photo_view.findViewById(R.id.number);
		final ProgressBar pb=(ProgressBar) photo_view.findViewById(R.id.photo_view_flipper_pb);
		TextView shop_user_and_time=(TextView) photo_view.findViewById(R.id.user_and_time);
		// The progress bar shows while the image loads and is hidden when loading completes, fails
		// or is cancelled.
		imageLoader.displayImage(photoList.get(index).getPhotoUrl(), im, options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				pb.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				pb.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				pb.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				pb.setVisibility(View.GONE);
			}
		});
		shop_name.setText(photoList.get(index).getUserNickName());
		
		// The album's count is the default. It is replaced by the count from the last comment list
		// loaded for this photo ID when the flag is set.
		comment.setText(photoList.get(index).getCommentCount());
		if(IConstants.isBrandPhotoComment&&IConstants.singlePhotoComment.containsKey(photoList.get(index).getPhotoID())){
			
			comment.setText(IConstants.singlePhotoComment.get(photoList.get(index).getPhotoID()));
			
		}
		
		shop_user_and_time.setText(photoList.get(index).getUserNickName()+" "+photoList.get(index).getCreateTime());
		// For example, index 0 in a 12-photo album shows "1/12".
		number.setText(index+1+"/"+photoList.size());
		// The tag records the page's index so the comment button can tell which photo is visible.
		photo_view.setTag(index);
		viewFlipper.addView(photo_view);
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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A drag of more than 120 px to the left moves forward. For example, x from 500 to 300 is
		// 200 > 120. From the last photo it wraps to index 0.
		if (e1.getX() - e2.getX() > 120) {
			if(position<photoList.size()-1){
				setViewFlipperItem(++position);
			}else{
				position=0;
				setViewFlipperItem(position);
			}
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.left_out));
			// The new page was added after the current one, so showNext moves to it. Removing
			// index 0 then drops the old page, leaving one child.
			viewFlipper.showNext();
			viewFlipper.removeViewAt(0);
			
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			if(position>0){
				setViewFlipperItem(--position);
			}else{
				position=photoList.size()-1;
				setViewFlipperItem(position);
			}
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.right_out));
			viewFlipper.showNext();
			viewFlipper.removeViewAt(0);
			
			return true;
		}
		// Shorter or vertical flings are not handled and are left to other listeners.
		return false;
	}

	@Override
	public void findView() {

		IConstants.hideInputMethodAways(getActivity(), view);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.focuse_ims);
		back = (Button) view.findViewById(R.id.back_focuse_ims);
		comment = (Button) view.findViewById(R.id.photo_comment);

		// This must run after viewFlipper is assigned, because setViewFlipper adds the first page
		// to it.
		setViewFlipper();

	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
			}
		});
		comment.setOnClickListener(click);
	}

	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharePrefenceUtil su_user=new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
			UserID=su_user.getUserID();
			LoginToken=su_user.getUserLoginToken();
			
			// An empty token means no login, so the user is sent to log in. A null token does not
			// equal "" and goes to the else branch.
			if("".equals(LoginToken)){
				UserLogin();
			}else{
				// The index comes from the visible page's tag rather than from position.
				viewFlipperCurrentPosition=(Integer) viewFlipper.getCurrentView().getTag();
				FragmentTransaction ft1 = getFragmentManager().beginTransaction();
				PhotoCommentFragment photoCommentFragment=new PhotoCommentFragment();
				Bundle b=new Bundle();
				// These keys match the ones read in PhotoCommentFragment.onCreate.
				b.putString("creatTime", photoList.get(viewFlipperCurrentPosition).getCreateTime());
				b.putString("refreshTime", photoAlbum.getRefreshTime());
				b.putString("photoID", photoList.get(viewFlipperCurrentPosition).getPhotoID());
				b.putString("nickName", photoList.get(viewFlipperCurrentPosition).getUserNickName());
				b.putString("content", photoList.get(viewFlipperCurrentPosition).getPhotoTitle());
				b.putString("picUrl", photoList.get(viewFlipperCurrentPosition).getPhotoUrl());
				b.putString("head", photoList.get(viewFlipperCurrentPosition).getUserAvatars());
				b.putString("count", photoList.get(viewFlipperCurrentPosition).getCommentCount());
				photoCommentFragment.setArguments(b);
				// The transaction is added to the back stack, so back returns here. The view is
				// then recreated from the kept position, which shows the refreshed comment count.
				ft1.replace(R.id.fragment, photoCommentFragment);
				ft1.addToBackStack(null);
				ft1.commit();
			}
		}
	};
	
	/**
	 * These network callbacks are left empty because this fragment starts no requests.
	 */
	@Override
	public void showLoading() {

	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {

	}

}
