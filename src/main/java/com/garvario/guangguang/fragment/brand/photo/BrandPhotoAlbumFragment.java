/*
 * Shows a brand's photo album as a paged grid with five tab filters. showLoading starts a
 * background task whose request asks for up to 10000 photos in one page. showLoaded splits the
 * result into per-tab lists keyed 0 to 4 in list_map. The grid adapter renders list_group, which
 * holds the leading pages of the selected tab's list; further pages are appended locally by
 * tapping the footer or by scrolling to the bottom, and the footer's enabled flag records whether
 * any remain. Static flags in IConstants decide, when the view is rebuilt, whether to refetch or
 * to restore the last tab, page and scroll position.
 */
package com.garvario.guangguang.fragment.brand.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.BrandUpLoadPhotoChoiceActivity;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.shop.photo.PhotoViewFlipperFragment;
import com.garvario.guangguang.fragment.shop.uploadphoto.BrandUploadPhotoFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Photo;
import com.garvario.guangguang.shareclass.PhotoAlbum;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandPhotoAlbumFragment extends BaseFragment implements View.OnClickListener{

	private Bundle b;
	private String brandID;
	private BrandPhotosModule brandPhotosModule;
	private BrandPhotosPresistence brandPhotosPresistence;
	private BrandPhotosAction brandPhotosAction; 
	private PhotoAlbum photoAlbum; 
	private GridItemAdapter adapter;
	private View view;
	private Button back;
	private Button photo_upLoad;
	private MyGridView myGridView;
	private TextView brand_photo_all;
	private TextView brand_photo_dianmian;
	private TextView brand_photo_product;
	private TextView brand_photo_huodong;
	private TextView brand_photo_others;
	private TextView loading_more;
	private LinearLayout llfooter;
	private ImageView brand_no_photo_im;
	/**
	 * PageIndex is the 1-based count of pages already shown from the current tab's list and
	 * PageSize the photos per page, so page n covers indices (n-1)*6 to n*6-1.
	 */
	private int PageIndex = 1;
	private int PageSize = 6;
	private List<Photo> list_huodong;
	private List<Photo> list_product;
	private List<Photo> list_temp;
	private List<Photo> list_others;
	private List<Photo> list_group;
	private List<Photo> list_dianmian;
	private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int count=0;
    private int index = 0;
    /**
     * Last resting scroll offset, saved when a scroll stops and reapplied after the view is
     * rebuilt.
     */
    private int scrollY = 0;
    private int scrollX = 0;
    boolean isScoll = false;
	private ScrollView sv;
	private LinearLayout ll;
	/**
	 * Maps a tab index (0 for the full list, 1 to 4 for the gallery lists) to that tab's whole
	 * photo list; filled by showLoaded and read when loading more or restoring a tab.
	 */
	private HashMap<Integer, List<Photo>> list_map = new HashMap<Integer, List<Photo>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		// The arguments must carry brandID; it is passed to the fetch action and to the upload
		// fragment.
		b = getArguments();
		brandID = b.getString("brandID");
		IConstants.isBrandPhotoComment = false;      //是否进入评论页面
		IConstants.isUpLoadBrandPhoto = false;       //是否有上传品牌的图片
		list_temp = new ArrayList<Photo>();
		list_dianmian = new ArrayList<Photo>();
		list_product = new ArrayList<Photo>();
		list_huodong = new ArrayList<Photo>();
		list_others = new ArrayList<Photo>();
		list_group = new ArrayList<Photo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.brand_photo_album, container,false);
		findView();
		setOnClick();
		// Either flag forces a full refetch, and both are cleared first so it happens once.
		// Otherwise the view is being rebuilt on this same instance, for example after returning
		// from the photo viewer, so the kept lists, index, PageIndex and scrollY restore the last
		// tab without a network call.
		if(IConstants.isFromInfo || IConstants.isUpLoadBrandPhoto){
			IConstants.isFromInfo = false;
			IConstants.isUpLoadBrandPhoto = false;
			showLoading();
		}else{
			setImageResouce(index);
			setGridValueState(list_map.get(index));
		}
		return view;
	}

	@Override
	public void findView() {
		IConstants.hideInputMethodAways(getActivity(), view);
		loading_more = (TextView) view.findViewById(R.id.loading_more);
		back = (Button) view.findViewById(R.id.back_focuse_ims);
		photo_upLoad = (Button) view.findViewById(R.id.photo_update);
		brand_photo_all = (TextView) view.findViewById(R.id.brand_photo_all);
		brand_photo_dianmian = (TextView) view.findViewById(R.id.brand_photo_dianmian);
		brand_photo_product = (TextView) view.findViewById(R.id.brand_photo_product);
		brand_photo_huodong = (TextView) view.findViewById(R.id.brand_photo_huodong);
		brand_photo_others = (TextView) view.findViewById(R.id.brand_photo_others);
		brand_no_photo_im = (ImageView) view.findViewById(R.id.brand_no_photo_im);
		
		sv = (ScrollView) view.findViewById(R.id.MainGridViewScroll);
		ll = (LinearLayout) view.findViewById(R.id.MainGridViewScrollLinear);
		myGridView = (MyGridView) view.findViewById(R.id.MainGridViewGrid);
		llfooter = (LinearLayout) view.findViewById(R.id.MainGridViewFooterLinear);
		llfooter.setVisibility(View.GONE);
		// Detects the end of a fling: on finger lift the handler polls the scroll offset every 1
		// ms until two readings match, then handleStop checks whether the bottom was reached and
		// loads the next page.
		sv.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			// Tag that marks this listener's own polling messages.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						// An offset unchanged since the last poll means scrolling has stopped;
						// otherwise it polls again and records the new offset.
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
							lastY = scroller.getScrollY();
						}
					}
				}
			};
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isScoll = false;
				int eventAction = event.getAction();
				int y = v.getScrollY();
				switch (eventAction) {
				case MotionEvent.ACTION_UP:
					// Polling starts only if the view moved at least 20 pixels since the last
					// recorded offset, so taps and tiny drags do not trigger a load. Returning
					// false leaves the event to the ScrollView so it still scrolls.
					if (Math.abs(lastY - y) >= 20) {
						handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
					}
					break;
				}
				return false;
			}

			private void handleStop(Object view) {
				lastY = sv.getScrollY();
				scrollY = sv.getScrollY();
				// The offset equals content height minus viewport height only when scrolled fully
				// down; for example 1800 px of content in a 1200 px viewport stops at 600. The
				// footer's enabled flag keeps an exhausted list from being paged further.
				if (lastY == (ll.getHeight() - sv.getHeight())) {
					if(llfooter.isEnabled()){
						addMoreData(index,list_map.get(index));
					}
				}
			}}); 
		// list_group is handed to the adapter once and afterwards only cleared and appended to,
		// each time followed by notifyDataSetChanged.
		adapter = new GridItemAdapter(getActivity(), list_group, imageLoader);
		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This first listener is replaced by setGridValueState, setGridValue or showLoaded
				// once data is shown.
				photoAlbum.setList(list_group);
				intentToViewFlipper(position);
			}
		});
		brandPhotosModule = new BrandPhotosModule();
	}

	/**
	 * Advances PageIndex and appends that page of list to list_group. Example: with PageIndex 1
	 * and a 9-photo list, PageIndex becomes 2 and indices 6 to 8 are copied, so num is 3 and the
	 * footer switches to its no-more state. A null list copies nothing and also disables the
	 * footer.
	 */
	protected void addMoreData(int index,List<Photo> list) {
		int num = 0;
		PageIndex++;
		if(list!=null){
		count = list.size();
		for (int i = (PageIndex-1) * PageSize; i < count && i < (PageIndex) * PageSize; i++) {
			list_group.add(list.get(i));
			num++;
		}
		}
		if (num < PageSize) {
			setLoadingMoreState();
		}else{
			setLoadingStateEnable();
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * A disabled footer is read by both the footer click and the scroll-to-bottom check as no
	 * pages left.
	 */
	public void setLoadingMoreState(){
		loading_more.setText(getResources().getString(R.string.brand_photo_noloading));
		llfooter.setEnabled(false);
	}
	/**
	 * Re-enables further page loads and shows the loading text.
	 */
	public void setLoadingStateEnable(){
		loading_more.setText(getResources().getString(R.string.brand_photo_loading));
		llfooter.setEnabled(true);
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(this);
		photo_upLoad.setOnClickListener(this);
		brand_photo_all.setOnClickListener(this);
		brand_photo_dianmian.setOnClickListener(this);
		brand_photo_product.setOnClickListener(this);
		brand_photo_huodong.setOnClickListener(this);
		brand_photo_others.setOnClickListener(this);
		brand_no_photo_im.setOnClickListener(this);
		llfooter.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// A non-null static picture on BrandUpLoadPhotoChoiceActivity switches to
		// BrandUploadPhotoFragment for the same brand, pushed on the back stack.
		if(BrandUpLoadPhotoChoiceActivity.brandUpLoadPicture != null){
			BrandUploadPhotoFragment uploadPhotoFragment = new BrandUploadPhotoFragment();
			Bundle b = new Bundle();
			b.putString("brandID", brandID);
			uploadPhotoFragment.setArguments(b);
			getFragmentManager().beginTransaction().replace(R.id.fragment, uploadPhotoFragment).addToBackStack(null).commit();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_focuse_ims:
			FragmentManager fm = getFragmentManager();
            fm.popBackStack();
			break;
		case R.id.photo_update:
			SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
			// An empty login token leads to UserLogin instead of the upload chooser.
			if(!su.getUserLoginToken().equals("")){
				Intent intent = new Intent(getActivity(), BrandUpLoadPhotoChoiceActivity.class);
				startActivity(intent);
			}else{
				UserLogin();
			}
			break;
		// The no-photo placeholder acts as a second upload button with the same login check.
		case R.id.brand_no_photo_im:
			SharePrefenceUtil su1 = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
			if(!su1.getUserLoginToken().equals("")){
				Intent intent = new Intent(getActivity(), BrandUpLoadPhotoChoiceActivity.class);
				startActivity(intent);
			}else{
				UserLogin();
			}
			break;
		case R.id.MainGridViewFooterLinear:
			if(llfooter.isEnabled()){
				addMoreData(index,list_map.get(index));
			}
			break;
		case R.id.brand_photo_all:
			// Each tab sets index to its list_map key, highlights itself, resets to the first page
			// and rebuilds the grid from its list.
			index = 0;
			setImageResouce(index);
			PageIndex = 1;
			setGridValue(list_temp);
			break;
		case R.id.brand_photo_dianmian:
			index = 1;
			setImageResouce(index);
			PageIndex = 1;
			setGridValue(list_dianmian);
			break;
		case R.id.brand_photo_product:
			PageIndex = 1;
			index = 2;
			setImageResouce(index);
			setGridValue(list_product);
			break;
		case R.id.brand_photo_huodong:
			PageIndex = 1;
			index = 3;
			setImageResouce(index);
			setGridValue(list_huodong);
			break;
		case R.id.brand_photo_others:
			index = 4;
			setImageResouce(index);
			PageIndex = 1;
			setGridValue(list_others);
			break;
		default:
			break;
		}
	}
	/**
	 * Restores a tab after the view is rebuilt without rebuilding list_group, which still holds
	 * the pages shown before. It counts the items in page PageIndex to set the footer: with 14
	 * photos, page 2 covers indices 6 to 11 (count 6, more allowed) and page 3 covers 12 and 13
	 * (count 2, no more). The placeholder appears only when both that page and list_group are
	 * empty.
	 */
	private void setGridValueState(List<Photo>list){
		int count = 0;
		if(list!=null){
			for (int i = (PageIndex-1)*PageSize; i < list.size() && i < (PageIndex)*PageSize; i++) {
				count++;
			} 
			}
		if(count == 0 && list_group.isEmpty()){
			brand_no_photo_im.setVisibility(View.VISIBLE);
			sv.setVisibility(View.GONE);
		}else if(count < PageSize){
			llfooter.setVisibility(View.VISIBLE);
			sv.setVisibility(View.VISIBLE);
			brand_no_photo_im.setVisibility(View.GONE);
			setLoadingMoreState();
		}else{
			sv.setVisibility(View.VISIBLE);
			llfooter.setVisibility(View.VISIBLE);
			brand_no_photo_im.setVisibility(View.GONE);
			setLoadingStateEnable();
		}
		
		// Copies comment counts from IConstants.singlePhotoComment, keyed by photo ID, into both
		// the tab list and the grid list at the same positions; this works because list_group
		// holds a prefix of list. The flag is cleared on the first match.
		if(IConstants.isBrandPhotoComment){
        	for (int i = 0; i < list.size() && i < list_group.size(); i++) {
				if(IConstants.singlePhotoComment.containsKey(list_group.get(i).getPhotoID())){
        		list.get(i).setCommentCount(IConstants.singlePhotoComment.get(list_group.get(i).getPhotoID()));
        		list_group.get(i).setCommentCount(IConstants.singlePhotoComment.get(list_group.get(i).getPhotoID()));
        	    IConstants.isBrandPhotoComment = false;
				}
			}
       }
		adapter.notifyDataSetChanged();
		// Posted so the scroll runs after the rebuilt grid is laid out and the saved offset can be
		// reached.
		sv.post(new Runnable() {    
            @Override    
            public void run() {    
                sv.scrollTo(0, scrollY);    
            }    
        }); 
		// The viewer gets the whole tab list, so a grid position maps to the same photo even for
		// pages not yet appended.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				photoAlbum.setList(list);
				intentToViewFlipper(position);
			}
		});
	}
	
	/**
	 * Rebuilds list_group with the first page of list; every caller resets PageIndex to 1 first,
	 * so indices 0 to 5 are copied. Three photos give count 3 and a disabled footer, six or more
	 * leave it enabled, and none shows the placeholder.
	 */
	private void setGridValue(List<Photo> list){
		list_group.clear();
		int count = 0;
		for (int i = (PageIndex-1)*PageSize; i < list.size() && i < PageSize; i++) {
			list_group.add(list.get(i));
			count++;
		} 
		if(count == 0){
			brand_no_photo_im.setVisibility(View.VISIBLE);
			sv.setVisibility(View.GONE);
		}else if(count < PageSize){
			llfooter.setVisibility(View.VISIBLE);
			brand_no_photo_im.setVisibility(View.GONE);
			sv.setVisibility(View.VISIBLE);
			setLoadingMoreState();
		}else{
			sv.setVisibility(View.VISIBLE);
			llfooter.setVisibility(View.VISIBLE);
			brand_no_photo_im.setVisibility(View.GONE);
			setLoadingStateEnable();
		}
		adapter.notifyDataSetChanged();
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				photoAlbum.setList(list);
				intentToViewFlipper(position);
			}
		});
	
	}

	/**
	 * Highlights tab i, numbered like the list_map keys, with brand_photo_bj and clears the other
	 * four backgrounds by passing resource 0; values outside 0 to 4 change nothing.
	 */
	private void setImageResouce(int i){
		if(i==0){
			brand_photo_all.setBackgroundResource(R.drawable.brand_photo_bj);
			brand_photo_dianmian.setBackgroundResource(0);
			brand_photo_product.setBackgroundResource(0);
			brand_photo_huodong.setBackgroundResource(0);
			brand_photo_others.setBackgroundResource(0);
		}else if(i==1){
			brand_photo_dianmian.setBackgroundResource(R.drawable.brand_photo_bj);
			brand_photo_all.setBackgroundResource(0);
			brand_photo_product.setBackgroundResource(0);
			brand_photo_huodong.setBackgroundResource(0);
			brand_photo_others.setBackgroundResource(0);
		}else if(i==2){
			brand_photo_product.setBackgroundResource(R.drawable.brand_photo_bj);
			brand_photo_dianmian.setBackgroundResource(0);
			brand_photo_all.setBackgroundResource(0);
			brand_photo_huodong.setBackgroundResource(0);
			brand_photo_others.setBackgroundResource(0);
		}else if(i==3){
			brand_photo_huodong.setBackgroundResource(R.drawable.brand_photo_bj);
			brand_photo_dianmian.setBackgroundResource(0);
			brand_photo_product.setBackgroundResource(0);
			brand_photo_all.setBackgroundResource(0);
			brand_photo_others.setBackgroundResource(0);
		}else if(i==4){
			brand_photo_others.setBackgroundResource(R.drawable.brand_photo_bj);
			brand_photo_dianmian.setBackgroundResource(0);
			brand_photo_product.setBackgroundResource(0);
			brand_photo_huodong.setBackgroundResource(0);
			brand_photo_all.setBackgroundResource(0);
		}
	
	}
	@Override
	public void showLoading() {
		// Resets to the first page of tab 0 before the fetch, so showLoaded fills an empty grid.
		list_temp.clear();
		list_group.clear();
		setLoadingStateEnable();
		PageIndex = 1;
		index = 0;
		setImageResouce(index);
		// showLoaded later reads the album from this same brandPhotosModule instance handed to the
		// task.
		brandPhotosAction = new BrandPhotosAction(brandID);
		brandPhotosPresistence =new BrandPhotosPresistence(this);
		((ManagerActivity)getActivity()).addCurrentTask(brandPhotosPresistence);
		brandPhotosPresistence.setActitons(brandPhotosAction);
		brandPhotosPresistence.setModule(brandPhotosModule);
		brandPhotosPresistence.execute();
		// Cancelling the progress dialog stops the task and leaves this screen by popping the back
		// stack.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(brandPhotosPresistence!=null){
					brandPhotosPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		dataLoadDialog.show();
	}
	@SuppressWarnings("static-access")
	@Override
	public void showLoaded(HashMap<String, AbsModule> modules) {
		dataLoadDialog.dismiss();
		// Only the "0" key leads to reading the album; any other result goes to the error branch.
		if(modules.containsKey("0")){
			photoAlbum = brandPhotosModule.photoAlbum;
			count = photoAlbum.getList().size();
			if (count != 0) {
				list_temp = photoAlbum.getList();
				list_dianmian.clear();
				list_product.clear();
				list_huodong.clear();
				list_others.clear();
				list_map.clear();
				// list_temp keeps the full list under key 0, and each photo whose gallery name is
				// "1" to "4" is also added to the matching tab list, so keys 0 to 4 line up with
				// the tab index. Photos with other names appear only in tab 0.
				list_map.put(0, list_temp);
				for (int i = 0; i < count; i++) {
					if(list_temp.get(i).getGalleryName().equals("1")){
						list_dianmian.add(list_temp.get(i));
					}
					if(list_temp.get(i).getGalleryName().equals("2")){
						list_product.add(list_temp.get(i));
					}
					if(list_temp.get(i).getGalleryName().equals("3")){
						list_huodong.add(list_temp.get(i));
					}
					if(list_temp.get(i).getGalleryName().equals("4")){
						list_others.add(list_temp.get(i));
					}
					list_map.put(1, list_dianmian);
					list_map.put(2, list_product);
					list_map.put(3, list_huodong);
					list_map.put(4, list_others);
				}
				int num = 0;
				// First page into list_group, which showLoading emptied: with 4 photos num is 4
				// and the footer is disabled; with 20, indices 0 to 5 are copied and it stays
				// enabled.
				for (int i = (PageIndex-1)*PageSize; i < count && i < PageSize; i++) {
					list_group.add(list_temp.get(i));
					num++;
				} 
				llfooter.setVisibility(View.VISIBLE);
				if(num<PageSize){
					sv.setVisibility(View.VISIBLE);
					llfooter.setVisibility(View.VISIBLE);
					brand_no_photo_im.setVisibility(View.GONE);
					setLoadingMoreState();
				}else{
					brand_no_photo_im.setVisibility(View.GONE);
					sv.setVisibility(View.VISIBLE);
					llfooter.setVisibility(View.VISIBLE);
					setLoadingStateEnable();
				}
				adapter.notifyDataSetChanged();
				// No setList here: photoAlbum still holds the full fetched list, of which
				// list_group is the leading part, so positions match.
				myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						intentToViewFlipper(position);
					}
				});
			}else{
				brand_no_photo_im.setVisibility(View.VISIBLE);
				sv.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "没有图片", Toast.LENGTH_SHORT).show();
			}
		}else{
			// Setting isFromInfo makes the next onCreateView refetch instead of restoring from the
			// old lists.
			IConstants.isFromInfo = true;
			showErrorTip(modules);
			refresh(modules);
		}
	}
	
	@Override
	public void showClick(HashMap<String, AbsModule> modules) {}
	@Override
	public void showLoadMore(HashMap<String, AbsModule> modules) {}
	
	
	/**
	 * Opens PhotoViewFlipperFragment with the whole album and the tapped position, replacing this
	 * fragment on the back stack so going back rebuilds this view and restores the grid.
	 */
	private void intentToViewFlipper(int position){
		PhotoViewFlipperFragment photoViewFlipperFragment = new PhotoViewFlipperFragment();
		Bundle b = new Bundle();
		b.putSerializable("photoAlbum", photoAlbum);
		b.putInt("position", position);
		photoViewFlipperFragment.setArguments(b);
		getFragmentManager().beginTransaction().replace(R.id.fragment, photoViewFlipperFragment).addToBackStack(null).commit();
	}
	@Override
	public void onPause() {
		// Stops pending image loads while the screen is not in the foreground.
		imageLoader.stop();
		super.onPause();
	}
	
}
