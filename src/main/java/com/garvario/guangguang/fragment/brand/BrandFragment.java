/*
 * Shows a brand home screen: a three-image swipeable banner above four grids (shop, entertainment,
 * life, food) of up to twelve brand logos and names each, plus a brand count per category.
 * onCreateView finds the views, wires the click handlers and calls showLoading. That method reuses
 * the static brand lists if all four already hold at least twelve entries; otherwise it runs
 * BrandTask, which reads them from the brand database in the background and then calls
 * setBrandValuse on the UI thread to fill the grids and counts. Tapping a category, search, A-Z, a
 * logo or the banner replaces the R.id.fragment container with another fragment and adds it to the
 * back stack.
 */
package com.garvario.guangguang.fragment.brand;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.bhg.BhgActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.search.SearchBrandFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandDetail;
import com.garvario.guangguang.sql.BrandDataHelper;
import com.garvario.guangguang.sql.BrandSQLiteHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Listens to raw touches on the banner and passes them to its own GestureDetector, which calls
 * back into the gesture methods below; only onFling and onSingleTapUp do any work.
 */
public class BrandFragment extends BaseFragment implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	RelativeLayout shop_ll;
	RelativeLayout entertaiment_ll;
	RelativeLayout life_ll;
	RelativeLayout food_ll;
	Button search;
	Button atoz;
	/**
	 * Its children are the three images added in findView, in the same order as the drawables
	 * array, so child index and currentNum refer to the same image.
	 */
	ViewFlipper brand_adverse_image;// 品牌广告条
	ImageView point1, point2, point3;//广告条指向图标
	GestureDetector detector;
	TextView number_shop;
	TextView number_entertainment;
	TextView number_food;
	TextView number_life;
	Button back;// 返回按钮
	Button refresh;// 刷新按钮
	Button showMap;

	/**
	 * The most recent load task; showLoading starts a new one each time the cached lists are not
	 * enough.
	 */
	BrandTask task;
	/**
	 * These four lists are static, so they are shared by every instance and outlive this
	 * fragment's view; a later visit or refresh reuses them without touching the database as long
	 * as each holds at least BRANDMAINSHOWNUM entries.
	 */
	public static List<BrandDetail> shopBrandList;
	public static List<BrandDetail> entertaimentBrandList;
	public static List<BrandDetail> foodBrandList;
	public static List<BrandDetail> lifeBrandList;
	/**
	 * Opened and closed inside BrandTask.doInBackground.
	 */
	BrandDataHelper helper;
	View view;
	/**
	 * Banner images, built in findView; their count of three sets the wrap points 0 and 2 used by
	 * onFling and setPoint.
	 */
	Drawable[] drawables;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every displayImage call in the grid fillers; built in onCreate, which runs before
	 * onCreateView, so it is set before any grid is filled.
	 */
	DisplayImageOptions options;
	/**
	 * Looked up by onSingleTapUp with currentNum as the index, only when currentNum is 1 or 2;
	 * index 0 opens BhgActivity instead.
	 */
	int[] brandId = { 901, 901, 1234 };
	/**
	 * Index of the banner image on screen, kept in the range 0 to 2; changed only by onFling and
	 * onPause, alongside the flipper.
	 */
	int currentNum = 0;
	/**
	 * Matches the twelve slots in each grid: a list must hold at least this many entries before
	 * its grid is filled, because the fillers read indices 0 to 11.
	 */
	private static final int BRANDMAINSHOWNUM = 12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logos show the placeholder while loading, for an empty URI and on failure; downloads are
		// cached on disk and decoded as RGB_565 at the exact target size.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_photo) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.empty_photo) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.empty_photo) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading() // 设置图片在下载前是否重置，复位
				.cacheOnDisc() // 设置下载的图片是否缓存在Disc中
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: findView must set the fields before setOnClick attaches listeners to
		// them, and showLoading may call setBrandValuse, which writes to the count views found by
		// findView.
		view = inflater.inflate(R.layout.brand, container, false);
		findView();
		setOnClick();
		showLoading();
		return view;
	}

	@Override
	public void findView() {
		// The three banner images are local drawables, not loaded through the image loader.
		drawables = new Drawable[] { getResources().getDrawable(R.drawable.hualian),
				getResources().getDrawable( R.drawable.kadiya),
				getResources().getDrawable( R.drawable.xiangnaier) };

		search = (Button) view.findViewById(R.id.search_stroll_brand);
		atoz = (Button) view.findViewById(R.id.AtoZ);
		refresh = (Button) view.findViewById(R.id.brand_refresh);
		shop_ll = (RelativeLayout) view
				.findViewById(R.id.brand_classification_shop_ll);
		entertaiment_ll = (RelativeLayout) view
				.findViewById(R.id.brand_classification_entertaiment_ll);
		life_ll = (RelativeLayout) view
				.findViewById(R.id.brand_classification_life_ll);
		food_ll = (RelativeLayout) view
				.findViewById(R.id.brand_classification_food_ll);
		// The fragment is the listener, so gestures found on the banner come back to onFling and
		// onSingleTapUp.
		detector = new GestureDetector(this);
		brand_adverse_image = (ViewFlipper) view
				.findViewById(R.id.brand_adverse_image);
		point1 = (ImageView) view.findViewById(R.id.brand_point1);
		point2 = (ImageView) view.findViewById(R.id.brand_point2);
		point3 = (ImageView) view.findViewById(R.id.brand_point3);
		number_shop = (TextView) view
				.findViewById(R.id.brand_shopclass_number);
		number_entertainment = (TextView) view
				.findViewById(R.id.brand_entertainmentclass_number);
		number_food = (TextView) view.findViewById(R.id.brand_foodclass_number);
		number_life = (TextView) view.findViewById(R.id.brand_lifeclass_number);

		// Clears any children the flipper already has, so after the loop it holds exactly the
		// three images, which keeps its child index in step with currentNum.
		if (brand_adverse_image != null) {
			brand_adverse_image.removeAllViews();
		}
		// Images are added in array order, so child 0 is the first drawable; FIT_XY stretches each
		// to the banner's size.
		for (int i = 0; i < drawables.length; i++) {
			ImageView imageview = new ImageView(getActivity());
			imageview.setImageDrawable(drawables[i]);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			brand_adverse_image.addView(imageview);

		}
		// Long-clickable makes the view's own touch handling claim ACTION_DOWN even though onDown
		// returns false, so later move and up events keep arriving in onTouch and the detector can
		// see a whole fling or tap.
		brand_adverse_image.setOnTouchListener(this);
		brand_adverse_image.setLongClickable(true);

	}

	@Override
	public void onPause() {

		// 重置广告指针
		currentNum = 0;
		// Pausing rewinds the banner to its first image and matches the indicator to it, so
		// currentNum and the flipper agree again when the screen comes back.
		brand_adverse_image.setDisplayedChild(0);
		setPoint(0);
		super.onPause();
	}

	@Override
	public void setOnClick() {
		// The four category handlers below differ only in the "tag" string they pass;
		// MoreBrandFragment receives the category label under that key.
		shop_ll.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MoreBrandFragment fragment = new MoreBrandFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "购物类");
				fragment.setArguments(bundle);
				BrandFragment.this.getFragmentManager().beginTransaction()
						.replace(R.id.fragment, fragment).addToBackStack(null)
						.commit();

			}
		});
		entertaiment_ll.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MoreBrandFragment fragment = new MoreBrandFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "娱乐类");
				fragment.setArguments(bundle);
				BrandFragment.this.getFragmentManager().beginTransaction()
						.replace(R.id.fragment, fragment).addToBackStack(null)
						.commit();

			}
		});
		life_ll.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MoreBrandFragment fragment = new MoreBrandFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "生活类");
				fragment.setArguments(bundle);
				BrandFragment.this.getFragmentManager().beginTransaction()
						.replace(R.id.fragment, fragment).addToBackStack(null)
						.commit();
			}
		});
		food_ll.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MoreBrandFragment fragment = new MoreBrandFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "美食类");
				fragment.setArguments(bundle);
				BrandFragment.this.getFragmentManager().beginTransaction()
						.replace(R.id.fragment, fragment).addToBackStack(null)
						.commit();

			}
		});
		// Opens search with no arguments, replacing this screen and adding it to the back stack so
		// Back returns here.
		search.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				SearchBrandFragment fragment = new SearchBrandFragment();
				BrandFragment.this.getFragmentManager().beginTransaction()
						.replace(R.id.fragment, fragment).addToBackStack(null)
						.commit();

			}
		});
		// Opens the A-Z list with "tag" set to "0".
		atoz.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AtoZFragment fragment = new AtoZFragment();
				Bundle bundle = new Bundle();
				bundle.putString("tag", "0");
				fragment.setArguments(bundle);
				BrandFragment.this.getFragmentManager().beginTransaction()
						.replace(R.id.fragment, fragment).addToBackStack(null)
						.commit();
			}
		});
		// Refresh goes through the same cache check as the first load, so the database is read
		// again only when some list is null or shorter than BRANDMAINSHOWNUM.
		refresh.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
			}
		});
	}

	@Override
	public void showLoading() {
		// Every list must be non-null and hold at least twelve entries to take the cached path;
		// for example, three lists of 20 and one of 11 send control to a fresh BrandTask.
		if (entertaimentBrandList != null && shopBrandList != null
				&& foodBrandList != null && lifeBrandList != null
				&& entertaimentBrandList.size() >= BRANDMAINSHOWNUM
				&& shopBrandList.size() >= BRANDMAINSHOWNUM
				&& foodBrandList.size() >= BRANDMAINSHOWNUM
				&& lifeBrandList.size() >= BRANDMAINSHOWNUM) {
			setBrandValuse();
		} else {
			// A new AsyncTask object is created each time, since one instance can be executed only
			// once.
			task = new BrandTask();
			task.execute();
			// Cancelling the loading dialog, for example with Back, finishes the whole host
			// activity rather than leaving an empty screen.
			dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					getActivity().finish();

				}
			});
			// Shown right after the task starts; it is dismissed in setBrandValuse on success or
			// in onPostExecute on failure.
			dataLoadDialog.show();
		}
	}

	/**
	 * These three callbacks have empty bodies here; the screen gets its data from the local
	 * database, not from the network modules they carry.
	 */
	@Override
	public void showLoaded(HashMap<String, AbsModule> model) {
	}

	@Override
	public void showClick(HashMap<String, AbsModule> model) {
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> model) {
	}

	/**
	 * Reads all four category lists on a background thread and reports "success" or "false" to
	 * onPostExecute, which runs on the UI thread after doInBackground returns, so the static lists
	 * are fully written before setBrandValuse reads them.
	 */
	class BrandTask extends AsyncTask<String, android.R.integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Cleared first so the finally block closes only a helper opened by this run.
			helper = null;
			try {
				// Opens the brand data on the ATOZTABLE table; the helper is created with the
				// activity as its context.
				helper = new BrandDataHelper(getActivity(),
						BrandSQLiteHelper.ATOZTABLE, false);
				// Brand type codes map to categories as 1 shop, 2 entertainment, 3 life, 4 food;
				// an exception in any query returns "false" and leaves the lists already assigned
				// in place.
				shopBrandList = helper.getBrandListByBrandType("1");
				entertaimentBrandList = helper.getBrandListByBrandType("2");
				lifeBrandList = helper.getBrandListByBrandType("3");
				foodBrandList = helper.getBrandListByBrandType("4");

			} catch (Exception e) {
				return "false";
			} finally {
				// Runs on both the success and the exception path, so the database is closed
				// whether or not the reads worked.
				if (helper != null) {
					helper.Close();
				}
			}
			// Reached only when all four queries returned without throwing.
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			// Only "success" fills the grids; the "false" result from a caught exception leaves
			// the views as they are and only dismisses the dialog.
			if (result.equals("success")) {
				setBrandValuse();
			} else if (null != getActivity()) {
				dataLoadDialog.dismiss();
			}
		}
	}

	/**
	 * The task can finish after the fragment has left its activity; the null check skips all view
	 * updates then, and the loading dialog is dismissed here on success.
	 */
	private void setBrandValuse() {
		if(null!=getActivity()){
		// Each grid is filled only when its list has at least twelve entries; a shorter list
		// leaves that grid as the layout defines it, while its count below is still written.
		if (entertaimentBrandList.size() >= BRANDMAINSHOWNUM) {
			setEntertainmentValue(entertaimentBrandList);
		}
		if (foodBrandList.size() >= BRANDMAINSHOWNUM) {
			setFoodValue(foodBrandList);
		}
		if (lifeBrandList.size() >= BRANDMAINSHOWNUM) {
			setLifeValue(lifeBrandList);
		}
		if (shopBrandList.size() >= BRANDMAINSHOWNUM) {
			setShopValue(shopBrandList);
		}
		// Counts are written for every list whatever its size; for example, a food list of 7
		// leaves the food grid untouched but shows "7".
		number_shop.setText("" + shopBrandList.size());
		number_entertainment.setText("" + entertaimentBrandList.size());
		number_food.setText("" + foodBrandList.size());
		number_life.setText("" + lifeBrandList.size());
		dataLoadDialog.dismiss();
		}
	}

	/**
	 * Fills the twelve shop slots from the first twelve list entries in list order; the caller
	 * must ensure the list has at least twelve entries or list.get throws.
	 */
	protected void setShopValue(final List<BrandDetail> list) {

		// Every slot reuses the same child ids, so each lookup first finds the slot container and
		// then searches inside it; a single search on the whole view would find the first slot's
		// child every time.
		ImageView im1 = (ImageView) view.findViewById(R.id.classification_1)
				.findViewById(R.id.brand_image);
		TextView tv1 = (TextView) view.findViewById(R.id.classification_1)
				.findViewById(R.id.brand_item_name);
		// Slot n shows entry n-1: its short name as text and its logo URL loaded through the
		// shared image loader and options.
		tv1.setText(list.get(0).getBrandSimpleName());
		imageLoader.displayImage(list.get(0).getLogo(), im1, options);
		ImageView im2 = (ImageView) view.findViewById(R.id.classification_2)
				.findViewById(R.id.brand_image);
		TextView tv2 = (TextView) view.findViewById(R.id.classification_2)
				.findViewById(R.id.brand_item_name);
		tv2.setText(list.get(1).getBrandSimpleName());
		imageLoader.displayImage(list.get(1).getLogo(), im2, options);
		ImageView im3 = (ImageView) view.findViewById(R.id.classification_3)
				.findViewById(R.id.brand_image);
		TextView tv3 = (TextView) view.findViewById(R.id.classification_3)
				.findViewById(R.id.brand_item_name);
		tv3.setText(list.get(2).getBrandSimpleName());
		imageLoader.displayImage(list.get(2).getLogo(), im3, options);
		ImageView im4 = (ImageView) view.findViewById(R.id.classification_4)
				.findViewById(R.id.brand_image);
		TextView tv4 = (TextView) view.findViewById(R.id.classification_4)
				.findViewById(R.id.brand_item_name);
		tv4.setText(list.get(3).getBrandSimpleName());
		imageLoader.displayImage(list.get(3).getLogo(), im4, options);
		ImageView im5 = (ImageView) view.findViewById(R.id.classification_5)
				.findViewById(R.id.brand_image);
		TextView tv5 = (TextView) view.findViewById(R.id.classification_5)
				.findViewById(R.id.brand_item_name);
		tv5.setText(list.get(4).getBrandSimpleName());
		imageLoader.displayImage(list.get(4).getLogo(), im5, options);
		ImageView im6 = (ImageView) view.findViewById(R.id.classification_6)
				.findViewById(R.id.brand_image);
		TextView tv6 = (TextView) view.findViewById(R.id.classification_6)
				.findViewById(R.id.brand_item_name);
		tv6.setText(list.get(5).getBrandSimpleName());
		imageLoader.displayImage(list.get(5).getLogo(), im6, options);
		ImageView im7 = (ImageView) view.findViewById(R.id.classification_7)
				.findViewById(R.id.brand_image);
		TextView tv7 = (TextView) view.findViewById(R.id.classification_7)
				.findViewById(R.id.brand_item_name);
		tv7.setText(list.get(6).getBrandSimpleName());
		imageLoader.displayImage(list.get(6).getLogo(), im7, options);
		ImageView im8 = (ImageView) view.findViewById(R.id.classification_8)
				.findViewById(R.id.brand_image);
		TextView tv8 = (TextView) view.findViewById(R.id.classification_8)
				.findViewById(R.id.brand_item_name);
		tv8.setText(list.get(7).getBrandSimpleName());
		imageLoader.displayImage(list.get(7).getLogo(), im8, options);
		ImageView im9 = (ImageView) view.findViewById(R.id.classification_9)
				.findViewById(R.id.brand_image);
		TextView tv9 = (TextView) view.findViewById(R.id.classification_9)
				.findViewById(R.id.brand_item_name);
		tv9.setText(list.get(8).getBrandSimpleName());
		imageLoader.displayImage(list.get(8).getLogo(), im9, options);
		ImageView im10 = (ImageView) view.findViewById(R.id.classification_10)
				.findViewById(R.id.brand_image);
		TextView tv10 = (TextView) view.findViewById(R.id.classification_10)
				.findViewById(R.id.brand_item_name);
		tv10.setText(list.get(9).getBrandSimpleName());
		imageLoader.displayImage(list.get(9).getLogo(), im10, options);
		ImageView im11 = (ImageView) view.findViewById(R.id.classification_11)
				.findViewById(R.id.brand_image);
		TextView tv11 = (TextView) view.findViewById(R.id.classification_11)
				.findViewById(R.id.brand_item_name);
		tv11.setText(list.get(10).getBrandSimpleName());
		imageLoader.displayImage(list.get(10).getLogo(), im11, options);
		ImageView im12 = (ImageView) view.findViewById(R.id.classification_12)
				.findViewById(R.id.brand_image);
		TextView tv12 = (TextView) view.findViewById(R.id.classification_12)
				.findViewById(R.id.brand_item_name);
		tv12.setText(list.get(11).getBrandSimpleName());
		imageLoader.displayImage(list.get(11).getLogo(), im12, options);

		// Click handlers are bound only after all twelve slots are filled, each pairing a logo
		// with the same list index it displays.
		setImageClick(im1, list, 0);
		setImageClick(im2, list, 1);
		setImageClick(im3, list, 2);
		setImageClick(im4, list, 3);
		setImageClick(im5, list, 4);
		setImageClick(im6, list, 5);
		setImageClick(im7, list, 6);
		setImageClick(im8, list, 7);
		setImageClick(im9, list, 8);
		setImageClick(im10, list, 9);
		setImageClick(im11, list, 10);
		setImageClick(im12, list, 11);
	}

	/**
	 * Same layout pattern as setShopValue, using the life_1 to life_12 slot containers; the list
	 * must hold at least twelve entries.
	 */
	protected void setLifeValue(final List<BrandDetail> list) {

		ImageView im1 = (ImageView) view.findViewById(R.id.life_1)
				.findViewById(R.id.brand_image);
		TextView tv1 = (TextView) view.findViewById(R.id.life_1)
				.findViewById(R.id.brand_item_name);
		tv1.setText(list.get(0).getBrandSimpleName());
		imageLoader.displayImage(list.get(0).getLogo(), im1, options);
		ImageView im2 = (ImageView) view.findViewById(R.id.life_2).findViewById(
				R.id.brand_image);
		TextView tv2 = (TextView) view.findViewById(R.id.life_2).findViewById(
				R.id.brand_item_name);
		tv2.setText(list.get(1).getBrandSimpleName());
		imageLoader.displayImage(list.get(1).getLogo(), im2, options);
		ImageView im3 = (ImageView) view.findViewById(R.id.life_3).findViewById(
				R.id.brand_image);
		TextView tv3 = (TextView) view.findViewById(R.id.life_3).findViewById(
				R.id.brand_item_name);
		tv3.setText(list.get(2).getBrandSimpleName());
		imageLoader.displayImage(list.get(2).getLogo(), im3, options);
		ImageView im4 = (ImageView) view.findViewById(R.id.life_4).findViewById(
				R.id.brand_image);
		TextView tv4 = (TextView) view.findViewById(R.id.life_4).findViewById(
				R.id.brand_item_name);
		tv4.setText(list.get(3).getBrandSimpleName());
		imageLoader.displayImage(list.get(3).getLogo(), im4, options);
		ImageView im5 = (ImageView) view.findViewById(R.id.life_5).findViewById(
				R.id.brand_image);
		TextView tv5 = (TextView) view.findViewById(R.id.life_5).findViewById(
				R.id.brand_item_name);
		tv5.setText(list.get(4).getBrandSimpleName());
		imageLoader.displayImage(list.get(4).getLogo(), im5, options);
		ImageView im6 = (ImageView) view.findViewById(R.id.life_6).findViewById(
				R.id.brand_image);
		TextView tv6 = (TextView) view.findViewById(R.id.life_6).findViewById(
				R.id.brand_item_name);
		tv6.setText(list.get(5).getBrandSimpleName());
		imageLoader.displayImage(list.get(5).getLogo(), im6, options);
		ImageView im7 = (ImageView) view.findViewById(R.id.life_7).findViewById(
				R.id.brand_image);
		TextView tv7 = (TextView) view.findViewById(R.id.life_7).findViewById(
				R.id.brand_item_name);
		tv7.setText(list.get(6).getBrandSimpleName());
		imageLoader.displayImage(list.get(6).getLogo(), im7, options);
		ImageView im8 = (ImageView) view.findViewById(R.id.life_8).findViewById(
				R.id.brand_image);
		TextView tv8 = (TextView) view.findViewById(R.id.life_8).findViewById(
				R.id.brand_item_name);
		tv8.setText(list.get(7).getBrandSimpleName());
		imageLoader.displayImage(list.get(7).getLogo(), im8, options);
		ImageView im9 = (ImageView) view.findViewById(R.id.life_9).findViewById(
				R.id.brand_image);
		TextView tv9 = (TextView) view.findViewById(R.id.life_9).findViewById(
				R.id.brand_item_name);
		tv9.setText(list.get(8).getBrandSimpleName());
		imageLoader.displayImage(list.get(8).getLogo(), im9, options);
		ImageView im10 = (ImageView) view.findViewById(R.id.life_10)
				.findViewById(R.id.brand_image);
		TextView tv10 = (TextView) view.findViewById(R.id.life_10)
				.findViewById(R.id.brand_item_name);
		tv10.setText(list.get(9).getBrandSimpleName());
		imageLoader.displayImage(list.get(9).getLogo(), im10, options);
		ImageView im11 = (ImageView) view.findViewById(R.id.life_11)
				.findViewById(R.id.brand_image);
		TextView tv11 = (TextView) view.findViewById(R.id.life_11)
				.findViewById(R.id.brand_item_name);
		tv11.setText(list.get(10).getBrandSimpleName());
		imageLoader.displayImage(list.get(10).getLogo(), im11, options);
		ImageView im12 = (ImageView) view.findViewById(R.id.life_12)
				.findViewById(R.id.brand_image);
		TextView tv12 = (TextView) view.findViewById(R.id.life_12)
				.findViewById(R.id.brand_item_name);
		tv12.setText(list.get(11).getBrandSimpleName());
		imageLoader.displayImage(list.get(11).getLogo(), im12, options);

		setImageClick(im1, list, 0);
		setImageClick(im2, list, 1);
		setImageClick(im3, list, 2);
		setImageClick(im4, list, 3);
		setImageClick(im5, list, 4);
		setImageClick(im6, list, 5);
		setImageClick(im7, list, 6);
		setImageClick(im8, list, 7);
		setImageClick(im9, list, 8);
		setImageClick(im10, list, 9);
		setImageClick(im11, list, 10);
		setImageClick(im12, list, 11);
	}

	/**
	 * Same layout pattern as setShopValue, using the entertainment_1 to entertainment_12 slot
	 * containers and the same twelve-entry requirement.
	 */
	protected void setEntertainmentValue(final List<BrandDetail> list) {
		ImageView im1 = (ImageView) view.findViewById(R.id.entertainment_1)
				.findViewById(R.id.brand_image);
		TextView tv1 = (TextView) view.findViewById(R.id.entertainment_1)
				.findViewById(R.id.brand_item_name);
		tv1.setText(list.get(0).getBrandSimpleName());
		imageLoader.displayImage(list.get(0).getLogo(), im1, options);
		ImageView im2 = (ImageView) view.findViewById(R.id.entertainment_2)
				.findViewById(R.id.brand_image);
		TextView tv2 = (TextView) view.findViewById(R.id.entertainment_2)
				.findViewById(R.id.brand_item_name);
		tv2.setText(list.get(1).getBrandSimpleName());
		imageLoader.displayImage(list.get(1).getLogo(), im2, options);
		ImageView im3 = (ImageView) view.findViewById(R.id.entertainment_3)
				.findViewById(R.id.brand_image);
		TextView tv3 = (TextView) view.findViewById(R.id.entertainment_3)
				.findViewById(R.id.brand_item_name);
		tv3.setText(list.get(2).getBrandSimpleName());
		imageLoader.displayImage(list.get(2).getLogo(), im3, options);
		ImageView im4 = (ImageView) view.findViewById(R.id.entertainment_4)
				.findViewById(R.id.brand_image);
		TextView tv4 = (TextView) view.findViewById(R.id.entertainment_4)
				.findViewById(R.id.brand_item_name);
		tv4.setText(list.get(3).getBrandSimpleName());
		imageLoader.displayImage(list.get(3).getLogo(), im4, options);
		ImageView im5 = (ImageView) view.findViewById(R.id.entertainment_5)
				.findViewById(R.id.brand_image);
		TextView tv5 = (TextView) view.findViewById(R.id.entertainment_5)
				.findViewById(R.id.brand_item_name);
		tv5.setText(list.get(4).getBrandSimpleName());
		imageLoader.displayImage(list.get(4).getLogo(), im5, options);
		ImageView im6 = (ImageView) view.findViewById(R.id.entertainment_6)
				.findViewById(R.id.brand_image);
		TextView tv6 = (TextView) view.findViewById(R.id.entertainment_6)
				.findViewById(R.id.brand_item_name);
		tv6.setText(list.get(5).getBrandSimpleName());
		imageLoader.displayImage(list.get(5).getLogo(), im6, options);
		ImageView im7 = (ImageView) view.findViewById(R.id.entertainment_7)
				.findViewById(R.id.brand_image);
		TextView tv7 = (TextView) view.findViewById(R.id.entertainment_7)
				.findViewById(R.id.brand_item_name);
		tv7.setText(list.get(6).getBrandSimpleName());
		imageLoader.displayImage(list.get(6).getLogo(), im7, options);
		ImageView im8 = (ImageView) view.findViewById(R.id.entertainment_8)
				.findViewById(R.id.brand_image);
		TextView tv8 = (TextView) view.findViewById(R.id.entertainment_8)
				.findViewById(R.id.brand_item_name);
		tv8.setText(list.get(7).getBrandSimpleName());
		imageLoader.displayImage(list.get(7).getLogo(), im8, options);
		ImageView im9 = (ImageView) view.findViewById(R.id.entertainment_9)
				.findViewById(R.id.brand_image);
		TextView tv9 = (TextView) view.findViewById(R.id.entertainment_9)
				.findViewById(R.id.brand_item_name);
		tv9.setText(list.get(8).getBrandSimpleName());
		imageLoader.displayImage(list.get(8).getLogo(), im9, options);
		ImageView im10 = (ImageView) view.findViewById(R.id.entertainment_10)
				.findViewById(R.id.brand_image);
		TextView tv10 = (TextView) view.findViewById(R.id.entertainment_10)
				.findViewById(R.id.brand_item_name);
		tv10.setText(list.get(9).getBrandSimpleName());
		imageLoader.displayImage(list.get(9).getLogo(), im10, options);
		ImageView im11 = (ImageView) view.findViewById(R.id.entertainment_11)
				.findViewById(R.id.brand_image);
		TextView tv11 = (TextView) view.findViewById(R.id.entertainment_11)
				.findViewById(R.id.brand_item_name);
		tv11.setText(list.get(10).getBrandSimpleName());
		imageLoader.displayImage(list.get(10).getLogo(), im11, options);
		ImageView im12 = (ImageView) view.findViewById(R.id.entertainment_12)
				.findViewById(R.id.brand_image);
		TextView tv12 = (TextView) view.findViewById(R.id.entertainment_12)
				.findViewById(R.id.brand_item_name);
		tv12.setText(list.get(11).getBrandSimpleName());
		imageLoader.displayImage(list.get(11).getLogo(), im12, options);

		setImageClick(im1, list, 0);
		setImageClick(im2, list, 1);
		setImageClick(im3, list, 2);
		setImageClick(im4, list, 3);
		setImageClick(im5, list, 4);
		setImageClick(im6, list, 5);
		setImageClick(im7, list, 6);
		setImageClick(im8, list, 7);
		setImageClick(im9, list, 8);
		setImageClick(im10, list, 9);
		setImageClick(im11, list, 10);
		setImageClick(im12, list, 11);
	}

	/**
	 * Same as the other grid fillers with the food_1 to food_12 slots, except that each name is
	 * checked first.
	 */
	protected void setFoodValue(final List<BrandDetail> list) {

		ImageView im1 = (ImageView) view.findViewById(R.id.food_1).findViewById(
				R.id.brand_image);
		TextView tv1 = (TextView) view.findViewById(R.id.food_1).findViewById(
				R.id.brand_item_name);
		
		// A null or empty short name sets the slot text to the empty string; any other name is
		// shown as is.
		if (list.get(0).getBrandSimpleName() == null|| "".equals(list.get(0).getBrandSimpleName())) {
			tv1.setText("");
		} else {
			tv1.setText(list.get(0).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(0).getLogo(), im1, options);
		
		ImageView im2 = (ImageView) view.findViewById(R.id.food_2).findViewById(
				R.id.brand_image);
		TextView tv2 = (TextView) view.findViewById(R.id.food_2).findViewById(
				R.id.brand_item_name);
		if (list.get(1).getBrandSimpleName() == null|| "".equals(list.get(1).getBrandSimpleName())) {
			tv2.setText("");
		} else {
			tv2.setText(list.get(1).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(1).getLogo(), im2, options);
		
		ImageView im3 = (ImageView) view.findViewById(R.id.food_3).findViewById(
				R.id.brand_image);
		TextView tv3 = (TextView) view.findViewById(R.id.food_3).findViewById(
				R.id.brand_item_name);
		if (list.get(2).getBrandSimpleName() == null|| "".equals(list.get(2).getBrandSimpleName())) {
			tv3.setText("");
		} else {
			tv3.setText(list.get(2).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(2).getLogo(), im3, options);
		
		ImageView im4 = (ImageView) view.findViewById(R.id.food_4).findViewById(
				R.id.brand_image);
		TextView tv4 = (TextView) view.findViewById(R.id.food_4).findViewById(
				R.id.brand_item_name);
		if (list.get(3).getBrandSimpleName() == null|| "".equals(list.get(3).getBrandSimpleName())) {
			tv4.setText("");
		} else {
			tv4.setText(list.get(3).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(3).getLogo(), im4, options);
		
		ImageView im5 = (ImageView) view.findViewById(R.id.food_5).findViewById(
				R.id.brand_image);
		TextView tv5 = (TextView) view.findViewById(R.id.food_5).findViewById(
				R.id.brand_item_name);
		if (list.get(4).getBrandSimpleName() == null|| "".equals(list.get(4).getBrandSimpleName())) {
			tv5.setText("");
		} else {
			tv5.setText(list.get(4).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(4).getLogo(), im5, options);
		
		ImageView im6 = (ImageView) view.findViewById(R.id.food_6).findViewById(
				R.id.brand_image);
		TextView tv6 = (TextView) view.findViewById(R.id.food_6).findViewById(
				R.id.brand_item_name);
		if (list.get(5).getBrandSimpleName() == null|| "".equals(list.get(5).getBrandSimpleName())) {
			tv6.setText("");
		} else {
			tv6.setText(list.get(5).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(5).getLogo(), im6, options);
		
		ImageView im7 = (ImageView) view.findViewById(R.id.food_7).findViewById(
				R.id.brand_image);
		TextView tv7 = (TextView) view.findViewById(R.id.food_7).findViewById(
				R.id.brand_item_name);
		if (list.get(6).getBrandSimpleName() == null|| "".equals(list.get(6).getBrandSimpleName())) {
			tv7.setText("");
		} else {
			tv7.setText(list.get(6).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(6).getLogo(), im7, options);
		
		ImageView im8 = (ImageView) view.findViewById(R.id.food_8).findViewById(
				R.id.brand_image);
		TextView tv8 = (TextView) view.findViewById(R.id.food_8).findViewById(
				R.id.brand_item_name);
		if (list.get(7).getBrandSimpleName() == null|| "".equals(list.get(7).getBrandSimpleName())) {
			tv8.setText("");
		} else {
			tv8.setText(list.get(7).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(7).getLogo(), im8, options);
		
		ImageView im9 = (ImageView) view.findViewById(R.id.food_9).findViewById(
				R.id.brand_image);
		TextView tv9 = (TextView) view.findViewById(R.id.food_9).findViewById(
				R.id.brand_item_name);
		if (list.get(8).getBrandSimpleName() == null|| "".equals(list.get(8).getBrandSimpleName())) {
			tv9.setText("");
		} else {
			tv9.setText(list.get(8).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(8).getLogo(), im9, options);
		
		ImageView im10 = (ImageView) view.findViewById(R.id.food_10).findViewById(
				R.id.brand_image);
		TextView tv10 = (TextView) view.findViewById(R.id.food_10).findViewById(
				R.id.brand_item_name);
		if (list.get(9).getBrandSimpleName() == null|| "".equals(list.get(9).getBrandSimpleName())) {
			tv10.setText("");
		} else {
			tv10.setText(list.get(9).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(9).getLogo(), im10, options);
		
		ImageView im11 = (ImageView) view.findViewById(R.id.food_11).findViewById(
				R.id.brand_image);
		TextView tv11 = (TextView) view.findViewById(R.id.food_11).findViewById(
				R.id.brand_item_name);
		if (list.get(10).getBrandSimpleName() == null|| "".equals(list.get(10).getBrandSimpleName())) {
			tv11.setText("");
		} else {
			tv11.setText(list.get(10).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(10).getLogo(), im11, options);
		
		ImageView im12 = (ImageView) view.findViewById(R.id.food_12).findViewById(
				R.id.brand_image);
		TextView tv12 = (TextView) view.findViewById(R.id.food_12).findViewById(
				R.id.brand_item_name);
		if (list.get(11).getBrandSimpleName() == null|| "".equals(list.get(11).getBrandSimpleName())) {
			tv12.setText("");
		} else {
			tv12.setText(list.get(11).getBrandSimpleName());
		}
		imageLoader.displayImage(list.get(11).getLogo(), im12, options);
		
		setImageClick(im1, list, 0);
		setImageClick(im2, list, 1);
		setImageClick(im3, list, 2);
		setImageClick(im4, list, 3);
		setImageClick(im5, list, 4);
		setImageClick(im6, list, 5);
		setImageClick(im7, list, 6);
		setImageClick(im8, list, 7);
		setImageClick(im9, list, 8);
		setImageClick(im10, list, 9);
		setImageClick(im11, list, 10);
		setImageClick(im12, list, 11);
	}

	/**
	 * The listener captures the list object and index passed in, so the brand opened is the one
	 * bound at fill time even if the static field is later replaced by a new load.
	 */
	private void setImageClick(ImageView im, final List<BrandDetail> list,
			final int position) {
		im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				BrandInfoFragment brandShopFragment = new BrandInfoFragment();
				Bundle bundle = new Bundle();
				// The brand's id is passed to BrandInfoFragment as a string under "brandID".
				bundle.putString("brandID", String.valueOf(list.get(position).getBrandID()));
				brandShopFragment.setArguments(bundle);
				ft.replace(R.id.fragment, brandShopFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		// A fling counts only if the finger moved more than 120 pixels horizontally between the
		// down and up events; for example, down at x=400 and up at x=250 gives 150, a leftward
		// swipe, while a 100-pixel move falls through and returns false.
		if (arg0.getX() - arg1.getX() > 120) {
			// 向左滑动
			brand_adverse_image.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.left_in));
			brand_adverse_image.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.left_out));
			// Advancing past the last image wraps to the first: from 2, currentNum becomes 3 and
			// is reset to 0, matching showNext, which wraps the flipper from its last child to its
			// first.
			currentNum++;
			if (currentNum > 2) {
				currentNum = 0;
			}
			setPoint(currentNum);
			// Returning true after a fling marks the gesture as consumed.
			brand_adverse_image.showNext();

			return true;
		} else if (arg0.getX() - arg1.getX() < -120) {
			// 向右滑动
			brand_adverse_image.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.right_in));
			brand_adverse_image.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.right_out));
			// Going back from the first image wraps to the last: 0 becomes -1 and is reset to 2,
			// matching showPrevious.
			currentNum--;
			if (currentNum < 0) {
				currentNum = 2;
			}
			setPoint(currentNum);
			// The indicator is updated before the flip animates, so both end on the same index.
			brand_adverse_image.showPrevious();

			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		// A tap on the first banner image starts BhgActivity; a tap on image 1 or 2 opens the
		// brand whose id is stored at that index of brandId.
		if (currentNum == 0) {

			Intent intent = new Intent(getActivity(), BhgActivity.class);
			startActivity(intent);
		} else {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			BrandInfoFragment brandInfoFragment = new BrandInfoFragment();
			Bundle bundle = new Bundle();
			// For example, with currentNum 2, brandId[2] is passed as the string "1234".
			bundle.putString("brandID", String.valueOf(brandId[currentNum]));
			brandInfoFragment.setArguments(bundle);
			ft.replace(R.id.fragment, brandInfoFragment);
			ft.addToBackStack(null);
			ft.commit();
		}
		// Returns false whichever branch ran.
		return false;
	}

	/**
	 * Disables the one indicator for the current image and enables the other two, so exactly one
	 * of the three looks different; the layout decides how the disabled state is drawn.
	 */
	private void setPoint(int currentNum) {
		switch (currentNum) {
		case 0:
			point1.setEnabled(false);
			point2.setEnabled(true);
			point3.setEnabled(true);
			break;
		case 1:
			point1.setEnabled(true);
			point2.setEnabled(false);
			point3.setEnabled(true);
			break;
		case 2:
			point1.setEnabled(true);
			point2.setEnabled(true);
			point3.setEnabled(false);
			break;
		// Values outside 0 to 2 leave all three indicators as they were; currentNum never leaves
		// that range through onFling or onPause.
		default:
			break;
		}
	}

	/**
	 * Routes every touch on the banner through the gesture detector; its return value tells the
	 * view whether the event was consumed.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return detector.onTouchEvent(arg1);
	}

}
