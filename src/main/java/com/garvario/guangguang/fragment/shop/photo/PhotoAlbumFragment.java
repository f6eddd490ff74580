/*
 * Shows a shop's photos as a paged grid with seven tabs: all photos, and six more for photos whose
 * gallery name is "1" to "6". showLoading starts a background task for the shop ID from the
 * arguments. showLoaded splits the returned album into per-tab lists kept in list_map and shows a
 * first page of six. Further pages are appended when a scroll comes to rest at the bottom, and the
 * footer's enabled flag records whether more remain. Static flags in IConstants decide whether
 * onCreateView reloads or rebuilds the grid from the lists already held, reopening the saved tab
 * and scroll offset.
 */
package com.garvario.guangguang.fragment.shop.photo;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.UpLoadPhotoChoiceActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.photo.GridItemAdapter;
import com.garvario.guangguang.fragment.brand.photo.MyGridView;
import com.garvario.guangguang.fragment.shop.uploadphoto.UploadPhotoFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Photo;
import com.garvario.guangguang.shareclass.PhotoAlbum;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoAlbumFragment extends BaseFragment implements View.OnClickListener
	// 相册页面
{
	private View view;
	private TextView shop_photo_zhenrenxiu, loading_more;
	private TextView shop_photo_all, shop_photo_waiguan, shop_photo_neijing, shop_photo_floor, shop_photo_dianpu, shop_photo_huodong;

	private VisitePhotosPresistence brandPhotosPresistence;
	private VisitePhotosModule brandPhotosModule;
	private VisitePhotosAction brandPhotosAction;

	private PhotoAlbum photoAlbum;

	/**
	 * list_group is the list the adapter is bound to, so it is only cleared and refilled in place,
	 * never replaced; list_temp holds every photo of the shop.
	 */
	private List<Photo> list_temp, list_group;
	private List<Photo> list_waiguan, list_neijing, list_floor, list_dianpu, list_huodong, list_zhenrenxiu;
	/**
	 * Maps a tab index (0 for all photos, 1 to 6 for the categories) to that tab's full photo
	 * list; addMoreData and reSetGridValue read the current tab's list from here.
	 */
	private HashMap<Integer, List<Photo>> list_map = new HashMap<Integer, List<Photo>>();

	private GridItemAdapter adapter;
	ImageView brand_no_photo_im;
	private String shopID;

	private ImageView back;
	private Bundle arguments;
	private Button photo_upLoad;
	private LinearLayout ll, llfooter;
	private ScrollView sv;
	/**
	 * PageIndex is a 1-based count of pages already copied into list_group, each of PageSize
	 * photos.
	 */
	private int PageIndex = 1;
	private int PageSize = 6;
	boolean isScoll = false;
	private MyGridView myGridView;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private int count = 0;
	/**
	 * Selected tab, 0 to 6. onCreate does not reset it, so a recreated view reopens on the same
	 * tab.
	 */
	private int index = 0;
	/**
	 * scrollY is recorded whenever a scroll stops and reapplied by reSetGridValue when the view is
	 * rebuilt.
	 */
	private int scrollY = 0, scrollX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		shopID = arguments.getString("shopID");
		// Both static flags are cleared whenever a new instance is created.
		IConstants.isBrandPhotoComment = false;
		IConstants.isUpLoadBrandPhoto = false;

		list_temp = new ArrayList<Photo>();
		list_waiguan = new ArrayList<Photo>();
		list_neijing = new ArrayList<Photo>();
		list_huodong = new ArrayList<Photo>();
		list_floor = new ArrayList<Photo>();
		list_dianpu = new ArrayList<Photo>();
		list_zhenrenxiu = new ArrayList<Photo>();
		list_group = new ArrayList<Photo>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.photo_album, container, false);
		findView();
		setOnClick();
		if (!IConstants.isFromShopFocuse && !IConstants.isShopUpLoadPhoto) {
			// Rebuilds from lists loaded earlier. A tab with no entry in list_map gives null,
			// which reSetGridValue shows as the empty-album image.
			setImageResouce(index);
			reSetGridValue(list_map.get(index));
		} else {
			// The flags are consumed here, so the next view creation reuses the cached lists
			// unless something sets them again.
			IConstants.isFromShopFocuse = false;
			IConstants.isShopUpLoadPhoto = false;
			showLoading();
		}
		return view;
	}

	@Override
	public void findView() {
		IConstants.hideInputMethodAways(getActivity(), view);
		loading_more = (TextView) view.findViewById(R.id.loading_more);
		back = (ImageView) view.findViewById(R.id.back_focuse_ims);
		photo_upLoad = (Button) view.findViewById(R.id.photo_update);
		shop_photo_all = (TextView) view.findViewById(R.id.tv_photo_sort_all);
		shop_photo_waiguan = (TextView) view.findViewById(R.id.tv_photo_sort_waiguan);
		shop_photo_neijing = (TextView) view.findViewById(R.id.tv_photo_sort_neijing);
		shop_photo_floor = (TextView) view.findViewById(R.id.tv_photo_sort_floor);
		shop_photo_huodong = (TextView) view.findViewById(R.id.tv_photo_sort_huodong);
		shop_photo_dianpu = (TextView) view.findViewById(R.id.tv_photo_sort_dianpu);
		shop_photo_zhenrenxiu = (TextView) view.findViewById(R.id.tv_photo_sort_zhenrenxiu);
		brand_no_photo_im = (ImageView) view.findViewById(R.id.brand_no_photo_im);
		sv = (ScrollView) view.findViewById(R.id.MainGridViewScroll);
		ll = (LinearLayout) view.findViewById(R.id.MainGridViewScrollLinear);
		myGridView = (MyGridView) view.findViewById(R.id.MainGridViewGrid);
		llfooter = (LinearLayout) view.findViewById(R.id.MainGridViewFooterLinear);
		// The footer stays hidden until a load or tab switch shows it.
		llfooter.setVisibility(View.GONE);
		// 界面上所有控件初始化

		sv.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			// Message code that tags this listener's polling messages, so removeMessages clears
			// only them.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							// Still moving: poll again, keeping the latest offset for the next
							// comparison.
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			public boolean onTouch(View v, MotionEvent event) {
				isScoll = false;
				int eventAction = event.getAction();
				switch (eventAction) {

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						// Dropping pending checks first keeps a single polling chain alive however
						// many touch events arrive.
						handler.removeMessages(touchEventId);
						handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
						break;
					default:
						break;
				}
				// Returning false lets the ScrollView still receive the event and scroll itself.
				return false;
			}

			private void handleStop(Object view) {
				lastY = sv.getScrollY();
				scrollY = sv.getScrollY();
				// ll's height minus sv's height is the largest scroll offset, e.g. 2000 - 800 =
				// 1200. The enabled footer means more photos remain, so loading stops once a short
				// page has been added.
				if (lastY == (ll.getHeight() - sv.getHeight()) && llfooter.isEnabled()) {
					addMoreData(index, list_map.get(index));
				}
			}
		});

		adapter = new GridItemAdapter(getActivity(), list_group, imageLoader);
		myGridView.setAdapter(adapter);

		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The album handed to the viewer gets the grid's own list, so the tapped position
				// picks the same photo there.
				photoAlbum.setList(list_group);
				intentToViewFlipper(position);
			}
		});

		brandPhotosModule = new VisitePhotosModule();

	}

	/**
	 * Advances PageIndex, then appends that page's slice. With 14 photos, PageIndex 1 → 2 copies
	 * indices 6 to 11, six items, and the footer stays enabled. Going to 3 copies 12 and 13, two
	 * items, fewer than six, so the footer is disabled and scrolling loads no more.
	 */
	protected void addMoreData(int index, List<Photo> list) {
		int num = 0;
		PageIndex++;
		if (list != null) {
			count = list.size();
			for (int i = (PageIndex - 1) * PageSize; i < count && i < (PageIndex) * PageSize; i++) {
				list_group.add(list.get(i));
				num++;
			}
		}
		if (num < PageSize) {
			setLoadingMoreState();
		} else {
			setLoadingStateEnable();
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * A disabled footer is the "nothing more to load" marker that handleStop checks.
	 */
	public void setLoadingMoreState() {
		loading_more.setText(getResources().getString(R.string.brand_photo_noloading));
		llfooter.setEnabled(false);
	}

	/**
	 * An enabled footer lets the next stop at the bottom call addMoreData.
	 */
	public void setLoadingStateEnable() {
		loading_more.setText(getResources().getString(R.string.brand_photo_loading));
		llfooter.setEnabled(true);
	}

	@Override
	public void setOnClick() {
		back.setOnClickListener(this);
		photo_upLoad.setOnClickListener(this);
		shop_photo_all.setOnClickListener(this);
		shop_photo_dianpu.setOnClickListener(this);
		shop_photo_floor.setOnClickListener(this);
		shop_photo_waiguan.setOnClickListener(this);
		shop_photo_huodong.setOnClickListener(this);
		shop_photo_neijing.setOnClickListener(this);
		shop_photo_zhenrenxiu.setOnClickListener(this);
		brand_no_photo_im.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A picture held in UpLoadPhotoChoiceActivity's static field opens the upload screen for
		// this shop, with the change added to the back stack.
		if (UpLoadPhotoChoiceActivity.shopUpLoadPicture != null) {
			UploadPhotoFragment uploadPhotoFragment = new UploadPhotoFragment();
			Bundle b = new Bundle();
			b.putString("shopID", shopID);
			uploadPhotoFragment.setArguments(b);
			getFragmentManager().beginTransaction().replace(R.id.fragment, uploadPhotoFragment).addToBackStack(null).commit();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
			// 切换页面
		{
			case R.id.back_focuse_ims:// 返回按钮
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
				break;
			case R.id.photo_update:
				// Uploading needs a stored login token. Without one, UserLogin is called instead
				// of opening the picker.
				SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
				if (!su.getUserLoginToken().equals("")) {
					Intent intent = new Intent(getActivity(), UpLoadPhotoChoiceActivity.class);
					startActivity(intent);
				} else {

					UserLogin();
				}
				break;
			case R.id.brand_no_photo_im:
				SharePrefenceUtil su1 = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
				if (!su1.getUserLoginToken().equals("")) {
					Intent intent = new Intent(getActivity(), UpLoadPhotoChoiceActivity.class);
					startActivity(intent);
				} else {

					UserLogin();
				}
				break;
			case R.id.tv_photo_sort_all:
				// Each tab case stores the index, highlights the tab and resets PageIndex to 1
				// before setGridValue, whose slice starts at (PageIndex - 1) * PageSize.
				index = 0;
				setImageResouce(index);
				PageIndex = 1;
				setGridValue(list_temp);
				break;
			case R.id.tv_photo_sort_waiguan:
				index = 1;
				setImageResouce(index);
				PageIndex = 1;
				setGridValue(list_waiguan);
				break;
			case R.id.tv_photo_sort_neijing:
				index = 2;
				setImageResouce(index);
				PageIndex = 1;
				setGridValue(list_neijing);
				break;
			case R.id.tv_photo_sort_floor:
				PageIndex = 1;
				index = 3;
				setImageResouce(index);
				setGridValue(list_floor);
				break;
			case R.id.tv_photo_sort_dianpu:
				index = 4;
				setImageResouce(index);
				PageIndex = 1;
				setGridValue(list_dianpu);
				break;
			case R.id.tv_photo_sort_huodong:
				index = 5;
				PageIndex = 1;
				setImageResouce(index);
				setGridValue(list_huodong);
				break;
			case R.id.tv_photo_sort_zhenrenxiu:
				index = 6;
				PageIndex = 1;
				setImageResouce(index);
				setGridValue(list_zhenrenxiu);
				break;
		}

	}

	/**
	 * Rebuilds every page shown before, not just one: the first PageIndex * PageSize photos, e.g.
	 * up to 18 when PageIndex is 3. The footer stays enabled only if that full count was reached.
	 */
	private void reSetGridValue(List<Photo> list) {
		list_group.clear();
		int num = 0;
		if (list != null) {
			for (int i = 0; i < list.size() && i < (PageIndex) * PageSize; i++) {
				list_group.add(list.get(i));
				num++;
			}
		}
		llfooter.setVisibility(View.VISIBLE);
		if (num == 0) {
			brand_no_photo_im.setVisibility(View.VISIBLE);
			sv.setVisibility(View.GONE);
		} else {
			if (num < PageIndex * PageSize) {
				setLoadingMoreState();
				brand_no_photo_im.setVisibility(View.GONE);
				sv.setVisibility(View.VISIBLE);
			} else {
				setLoadingStateEnable();
				brand_no_photo_im.setVisibility(View.GONE);
				sv.setVisibility(View.VISIBLE);
			}
		}
		// Applies comment counts kept in IConstants.singlePhotoComment by photo ID. list_group is
		// a prefix of list, so list.get(i) is the same photo as list_group.get(i).
		if (IConstants.isShopPhotoComment) {
			for (int i = 0; i < list_group.size(); i++) {
				if (IConstants.singlePhotoComment.containsKey(list_group.get(i).getPhotoID())) {
					list.get(i).setCommentCount(IConstants.singlePhotoComment.get(list_group.get(i).getPhotoID()));

				}
				IConstants.isShopPhotoComment = false;
			}
		}
		adapter.notifyDataSetChanged();
		// Posting defers the scroll until the refilled grid has been laid out, so the saved offset
		// can be reached.
		sv.post(new Runnable() {
			public void run() {
				sv.scrollTo(0, scrollY); // 改变滚动条的位置
			}
		});
	}

	/**
	 * Shows the first page of a tab. Callers set PageIndex to 1 first, so it copies indices 0 to 5
	 * at most, and a short page disables the footer at once.
	 */
	private void setGridValue(List<Photo> list) {
		list_group.clear();
		int num = 0;
		for (int i = (PageIndex - 1) * PageSize; i < list.size() && i < PageSize; i++) {
			list_group.add(list.get(i));
			num++;
		}
		llfooter.setVisibility(View.VISIBLE);
		if (num == 0) {
			brand_no_photo_im.setVisibility(View.VISIBLE);
			sv.setVisibility(View.GONE);
		} else {
			if (num < PageSize) {
				setLoadingMoreState();
				brand_no_photo_im.setVisibility(View.GONE);
				sv.setVisibility(View.VISIBLE);
			} else {
				setLoadingStateEnable();
				brand_no_photo_im.setVisibility(View.GONE);
				sv.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Gives the tab at index i the highlight background and clears it from the other six; an index
	 * outside 0 to 6 leaves every tab unchanged.
	 */
	private void setImageResouce(int i) {
		if (i == 0) {
			shop_photo_all.setBackgroundResource(R.drawable.brand_photo_bj);
			shop_photo_dianpu.setBackgroundResource(0);
			shop_photo_waiguan.setBackgroundResource(0);
			shop_photo_huodong.setBackgroundResource(0);
			shop_photo_neijing.setBackgroundResource(0);
			shop_photo_floor.setBackgroundResource(0);
			shop_photo_zhenrenxiu.setBackgroundResource(0);
		} else if (i == 1) {
			shop_photo_waiguan.setBackgroundResource(R.drawable.brand_photo_bj);
			shop_photo_dianpu.setBackgroundResource(0);
			shop_photo_all.setBackgroundResource(0);
			shop_photo_huodong.setBackgroundResource(0);
			shop_photo_neijing.setBackgroundResource(0);
			shop_photo_floor.setBackgroundResource(0);
			shop_photo_zhenrenxiu.setBackgroundResource(0);
		} else if (i == 2) {
			shop_photo_neijing.setBackgroundResource(R.drawable.brand_photo_bj);
			shop_photo_dianpu.setBackgroundResource(0);
			shop_photo_waiguan.setBackgroundResource(0);
			shop_photo_huodong.setBackgroundResource(0);
			shop_photo_all.setBackgroundResource(0);
			shop_photo_floor.setBackgroundResource(0);
			shop_photo_zhenrenxiu.setBackgroundResource(0);
		} else if (i == 3) {
			shop_photo_floor.setBackgroundResource(R.drawable.brand_photo_bj);
			shop_photo_dianpu.setBackgroundResource(0);
			shop_photo_waiguan.setBackgroundResource(0);
			shop_photo_huodong.setBackgroundResource(0);
			shop_photo_neijing.setBackgroundResource(0);
			shop_photo_all.setBackgroundResource(0);
			shop_photo_zhenrenxiu.setBackgroundResource(0);
		} else if (i == 4) {
			shop_photo_dianpu.setBackgroundResource(R.drawable.brand_photo_bj);
			shop_photo_all.setBackgroundResource(0);
			shop_photo_waiguan.setBackgroundResource(0);
			shop_photo_huodong.setBackgroundResource(0);
			shop_photo_neijing.setBackgroundResource(0);
			shop_photo_floor.setBackgroundResource(0);
			shop_photo_zhenrenxiu.setBackgroundResource(0);
		} else if (i == 5) {
			shop_photo_huodong.setBackgroundResource(R.drawable.brand_photo_bj);
			shop_photo_dianpu.setBackgroundResource(0);
			shop_photo_waiguan.setBackgroundResource(0);
			shop_photo_all.setBackgroundResource(0);
			shop_photo_neijing.setBackgroundResource(0);
			shop_photo_floor.setBackgroundResource(0);
			shop_photo_zhenrenxiu.setBackgroundResource(0);
		} else if (i == 6) {
			shop_photo_zhenrenxiu.setBackgroundResource(R.drawable.brand_photo_bj);
			shop_photo_dianpu.setBackgroundResource(0);
			shop_photo_waiguan.setBackgroundResource(0);
			shop_photo_huodong.setBackgroundResource(0);
			shop_photo_neijing.setBackgroundResource(0);
			shop_photo_floor.setBackgroundResource(0);
			shop_photo_all.setBackgroundResource(0);
		}

	}

	@Override
	public void showLoading() {
		// Resets the grid, paging and tab to a fresh state before the request, since showLoaded
		// appends to list_group.
		list_temp.clear();
		list_group.clear();
		setLoadingStateEnable();
		PageIndex = 1;
		index = 0;
		setImageResouce(index);
		brandPhotosAction = new VisitePhotosAction(shopID);
		brandPhotosPresistence = new VisitePhotosPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(brandPhotosPresistence);
		brandPhotosPresistence.setActitons(brandPhotosAction);
		brandPhotosPresistence.setModule(brandPhotosModule);
		brandPhotosPresistence.execute();
		// Cancelling the loading dialog also cancels the task and leaves this screen.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (brandPhotosPresistence != null) {
					brandPhotosPresistence.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});// 展示一个对话框

		dataLoadDialog.show();

	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		// The "0" key takes the success path. Otherwise isFromShopFocuse is set so the next view
		// creation reloads, and refresh handles the response.
		if (map.containsKey("0")) {
			photoAlbum = brandPhotosModule.photoAlbum;
			count = photoAlbum.getList().size();
			if (count != 0) {
				// list_temp now refers to the album's own list, which also becomes tab 0 in
				// list_map.
				list_temp = photoAlbum.getList();
				list_waiguan.clear();
				list_neijing.clear();
				list_floor.clear();
				list_dianpu.clear();
				list_huodong.clear();
				list_zhenrenxiu.clear();
				list_map.clear();
				list_map.put(0, list_temp);
				// Each photo lands in at most one category list, since the six names are distinct;
				// any other name appears only under tab 0.
				for (int i = 0; i < count; i++) {
					if (list_temp.get(i).getGalleryName().equals("1")) {
						list_waiguan.add(list_temp.get(i));
					}
					if (list_temp.get(i).getGalleryName().equals("2")) {
						list_neijing.add(list_temp.get(i));
					}
					if (list_temp.get(i).getGalleryName().equals("3")) {
						list_floor.add(list_temp.get(i));
					}
					if (list_temp.get(i).getGalleryName().equals("4")) {
						list_dianpu.add(list_temp.get(i));
					}
					if (list_temp.get(i).getGalleryName().equals("5")) {
						list_huodong.add(list_temp.get(i));
					}
					if (list_temp.get(i).getGalleryName().equals("6")) {
						list_zhenrenxiu.add(list_temp.get(i));
					}
					list_map.put(1, list_waiguan);
					list_map.put(2, list_neijing);
					list_map.put(3, list_floor);
					list_map.put(4, list_dianpu);
					list_map.put(5, list_huodong);
					list_map.put(6, list_zhenrenxiu);
				}
				int num = 0;
				// PageIndex is 1 here (showLoading reset it), so this takes indices 0 to 5.
				for (int i = (PageIndex - 1) * PageSize; i < count && i < PageSize; i++) {
					list_group.add(list_temp.get(i));
					num++;
				}
				// 默认显示第一页
				llfooter.setVisibility(View.VISIBLE);
				if (num == 0) {
					brand_no_photo_im.setVisibility(View.VISIBLE);
					sv.setVisibility(View.GONE);
				} else {
					if (num < PageSize) {
						setLoadingMoreState();
					} else {
						setLoadingStateEnable();
					}
					adapter.notifyDataSetChanged();
				}

			} else {
				brand_no_photo_im.setVisibility(View.VISIBLE);
				sv.setVisibility(View.GONE);
				// The message reads "no pictures".
				Toast.makeText(getActivity(), "没有图片", Toast.LENGTH_SHORT).show();
			}

		} else {
			IConstants.isFromShopFocuse = true;
			refresh(map);

		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	/**
	 * Opens the photo viewer on the album and the tapped position, replacing the shared fragment
	 * container and adding to the back stack.
	 */
	private void intentToViewFlipper(int position) {
		PhotoViewFlipperFragment photoViewFlipperFragment = new PhotoViewFlipperFragment();
		Bundle b = new Bundle();
		b.putSerializable("photoAlbum", photoAlbum);
		b.putInt("position", position);
		photoViewFlipperFragment.setArguments(b);
		getFragmentManager().beginTransaction().replace(R.id.fragment, photoViewFlipperFragment).addToBackStack(null).commit();
	}

}
