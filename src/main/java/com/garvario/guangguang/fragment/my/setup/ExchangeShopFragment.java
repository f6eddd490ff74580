/*
 * Shows an exchange shop split into four product categories. onCreateView binds the widgets and
 * starts an ExchangeShopPresistence request behind a cancelable loading dialog; the result comes
 * back through showLoaded. setList then sorts the products by type code into four static lists,
 * fills up to eight image tiles per category and writes each category's count. Tapping a tile
 * opens a product detail fragment, and tapping a category header opens a per-category list
 * fragment; both replace the R.id.fragment container and go on the back stack. The refresh button
 * repeats the whole load, and cancelling the dialog aborts it and leaves the screen.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeShopModule.ProdecuListDetail;
import com.garvario.guangguang.fragment.my.setup.ExchangeShopModule.ProductListInfo;
import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dalnorio.android.jewels.JewelsHome;

/**
 * The fragment itself listens only to the refresh button and the focus image; the four category
 * headers use the separate click field.
 */
public class ExchangeShopFragment extends BaseFragment implements OnClickListener{
	Button back;
	ImageView focusImage;  //跳转到JewelsHome
	Button refresh;
	ScrollView sv_myshopingmall;
	/**
	 * A new instance is stored on every showLoading, so the dialog's cancel listener reaches only
	 * the newest request.
	 */
	ExchangeShopPresistence exchangeShopPresistence;
	View view;
	/**
	 * findView creates this and exchangeShopModule once, and every request from showLoading
	 * receives the same two objects.
	 */
	ExchangeShopAction exchangeShopAction;
	/**
	 * showLoaded reads the parsed products from this module's productListInfo, not from the map
	 * passed to the callback.
	 */
	ExchangeShopModule exchangeShopModule;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate and applied to every tile image, so it must exist before the first result
	 * is shown.
	 */
	DisplayImageOptions options; 
	
	ImageView shop,entertement,lift,food;
	/**
	 * Static, so these four lists are shared by every instance of this fragment and outlive it;
	 * setList clears and refills all four on each load.
	 */
	public static List<ProdecuListDetail> shopProductList = new ArrayList<ProdecuListDetail>();
	public static List<ProdecuListDetail> entertaimentProductList = new ArrayList<ProdecuListDetail>();
	public static List<ProdecuListDetail> foodProductList = new ArrayList<ProdecuListDetail>();
	public static List<ProdecuListDetail> lifeProductList = new ArrayList<ProdecuListDetail>();
	
	RelativeLayout shop_ll;
	RelativeLayout entertaiment_ll;
	RelativeLayout life_ll;
	RelativeLayout food_ll;
	
	/**
	 * These show the full size of each category list, even though at most eight tiles are filled
	 * per category.
	 */
	TextView number_shop,number_entertainment,number_food,number_life;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every tile shows empty_photo while loading, when the logo URI is empty and when loading
		// fails. resetViewBeforeLoading clears a reused tile so an old logo does not linger during
		// a reload. Images are cached on disk, scaled exactly to the view and decoded as RGB_565,
		// which takes 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
				.resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();                            //自定义的图片异步加载
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment manager attaches the returned view itself.
		 view=inflater.inflate(R.layout.my_setup_exchangeshop, container,false);      
		 // findView must run before showLoading: it creates exchangeShopAction and
		 // exchangeShopModule, which showLoading hands to the request. In the reverse order the
		 // request would receive null for both.
		 findView();
		 setOnClick();
		 showLoading();
		 return view;
	}
	
	@Override
	public void showLoading() {
		dataLoadDialog.show();
		
		// Each call builds a fresh request with this fragment as the target of its callbacks.
		exchangeShopPresistence=new ExchangeShopPresistence(this);
		exchangeShopPresistence.setActitons(exchangeShopAction);
		exchangeShopPresistence.setModule(exchangeShopModule);
		exchangeShopPresistence.execute();
		// Cancelling the dialog cancels the running request with cancel(true) and pops this
		// fragment off the back stack, so the user leaves the screen instead of seeing a
		// half-filled one.
		dataLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(exchangeShopPresistence!=null){
					exchangeShopPresistence.cancel(true);
				}
				getFragmentManager().popBackStack(); 
			}
		});
		dataLoadDialog.show();
	}
	
	/**
	 *根据有多少图就显示多少
	 */	
	
	protected void setShopValue(List<ProdecuListDetail> shopProductList) { //购物
		// Shop tiles, fed with the products of type code "1". Tiles 1 to 4 and 5 to 8 are handled
		// as two groups. Filling tile 1 first hides 2 to 4, and filling tile 5 first hides 6 to 8;
		// the later blocks then show again each tile that has a product. With 6 products, tiles 1
		// to 6 are shown and 7 and 8 stay invisible. With fewer than 5 products, tiles 5 to 8 are
		// not touched at all, and products past the eighth get no tile.
		if(shopProductList.size()>=1) {
			View view1 = view.findViewById(R.id.classification_1);
			view1.setVisibility(View.VISIBLE);
			ImageView im1 = (ImageView) view1.findViewById(R.id.brand_image);
			TextView tv1 = (TextView) view1.findViewById(R.id.brand_item_name);
			tv1.setText(shopProductList.get(0).getProductName());
			imageLoader.displayImage(shopProductList.get(0).getLogo(), im1,options);
			// Binds this tile to the shared list and index 0, which are read again at click time.
			setImageClick(im1, shopProductList, 0);
			View view2 = view.findViewById(R.id.classification_2);
			// INVISIBLE rather than GONE keeps the hidden tiles' space, so the shown tiles keep
			// their positions in the row.
			view2.setVisibility(View.INVISIBLE);
			View view3 = view.findViewById(R.id.classification_3);
			view3.setVisibility(View.INVISIBLE);
			View view4 = view.findViewById(R.id.classification_4);
			view4.setVisibility(View.INVISIBLE);
		}
		if(shopProductList.size()>=2) {
			View view2 = view.findViewById(R.id.classification_2);
			view2.setVisibility(View.VISIBLE);
			ImageView im2 = (ImageView) view2.findViewById(R.id.brand_image);
			TextView tv2 = (TextView) view2.findViewById(R.id.brand_item_name);
			tv2.setText(shopProductList.get(1).getProductName());
			imageLoader.displayImage(shopProductList.get(1).getLogo(), im2,options);
			setImageClick(im2, shopProductList, 1);
		}
		if(shopProductList.size()>=3){
			View view3 = view.findViewById(R.id.classification_3);
			view3.setVisibility(View.VISIBLE);
			ImageView im3 = (ImageView) view3.findViewById(R.id.brand_image);
			TextView tv3 = (TextView) view3.findViewById(R.id.brand_item_name);
			tv3.setText(shopProductList.get(2).getProductName());
			imageLoader.displayImage(shopProductList.get(2).getLogo(), im3,options);
			setImageClick(im3, shopProductList, 2);
		}
		if(shopProductList.size()>=4){
			View view4 = view.findViewById(R.id.classification_4);
			view4.setVisibility(View.VISIBLE);
			ImageView im4 = (ImageView) view4.findViewById(R.id.brand_image);
			TextView tv4 = (TextView) view4.findViewById(R.id.brand_item_name);
			tv4.setText(shopProductList.get(3).getProductName());
			imageLoader.displayImage(shopProductList.get(3).getLogo(), im4,options);
			setImageClick(im4, shopProductList, 3);
		}
		if(shopProductList.size()>=5) {
			View view5 = view.findViewById(R.id.classification_5);
			view5.setVisibility(View.VISIBLE);
			ImageView im5 = (ImageView) view5.findViewById(R.id.brand_image);
			TextView tv5 = (TextView) view5.findViewById(R.id.brand_item_name);
			tv5.setText(shopProductList.get(4).getProductName());
			imageLoader.displayImage(shopProductList.get(4).getLogo(), im5,options);
			setImageClick(im5, shopProductList, 4);			
			View view6 = view.findViewById(R.id.classification_6);
			view6.setVisibility(View.INVISIBLE);
			View view7 = view.findViewById(R.id.classification_7);
			view7.setVisibility(View.INVISIBLE);
			View view8 = view.findViewById(R.id.classification_8);
			view8.setVisibility(View.INVISIBLE);
		}
		if(shopProductList.size()>=6) {
			View view6 = view.findViewById(R.id.classification_6);
			view6.setVisibility(View.VISIBLE);
			ImageView im6 = (ImageView) view6.findViewById(R.id.brand_image);
			TextView tv6 = (TextView) view6.findViewById(R.id.brand_item_name);
			tv6.setText(shopProductList.get(5).getProductName());
			imageLoader.displayImage(shopProductList.get(5).getLogo(), im6,options);
			setImageClick(im6, shopProductList, 5);
		}
		if(shopProductList.size()>=7) {
			View view7 = view.findViewById(R.id.classification_7);
			view7.setVisibility(View.VISIBLE);
			ImageView im7 = (ImageView) view7.findViewById(R.id.brand_image);
			TextView tv7 = (TextView) view7.findViewById(R.id.brand_item_name);
			tv7.setText(shopProductList.get(6).getProductName());
			imageLoader.displayImage(shopProductList.get(6).getLogo(), im7,options);
			setImageClick(im7, shopProductList, 6);
		}
		if(shopProductList.size()>=8) {
			View view8 = view.findViewById(R.id.classification_8);
			view8.setVisibility(View.VISIBLE);
			ImageView im8 = (ImageView) view8.findViewById(R.id.brand_image);
			TextView tv8 = (TextView) view8.findViewById(R.id.brand_item_name);
			tv8.setText(shopProductList.get(7).getProductName());
			imageLoader.displayImage(shopProductList.get(7).getLogo(), im8,options);
			setImageClick(im8, shopProductList, 7);
		  }
	    }
	
	/**
	 * Uses the same two-group tile rules as setShopValue, on the life_1 to life_8 tiles; setList
	 * passes it the products of type code "3".
	 */
	protected void setLifeValue(List<ProdecuListDetail> lifeProductList) { //生活
		if(lifeProductList.size()>=1) {//1
			View view1 = view.findViewById(R.id.life_1);
			view1.setVisibility(View.VISIBLE);
			ImageView im1 = (ImageView) view1.findViewById(R.id.brand_image);
			TextView tv1 = (TextView) view1.findViewById(R.id.brand_item_name);
			tv1.setText(lifeProductList.get(0).getProductName());
			imageLoader.displayImage(lifeProductList.get(0).getLogo(), im1,options);
			setImageClick(im1, lifeProductList, 0);
			View view2 = view.findViewById(R.id.life_2);
			view2.setVisibility(View.INVISIBLE);
			View view3 = view.findViewById(R.id.life_3);
			view3.setVisibility(View.INVISIBLE);
			View view4 = view.findViewById(R.id.life_4);
			view4.setVisibility(View.INVISIBLE);
		}
		if(lifeProductList.size()>=2) {//2
			View view2 = view.findViewById(R.id.life_2);
			view2.setVisibility(View.VISIBLE);
			ImageView im2 = (ImageView) view2.findViewById(R.id.brand_image);
			TextView tv2 = (TextView) view2.findViewById(R.id.brand_item_name);
			tv2.setText(lifeProductList.get(1).getProductName());
			imageLoader.displayImage(lifeProductList.get(1).getLogo(), im2,options);
			setImageClick(im2, lifeProductList, 1);
		}
		if(lifeProductList.size()>=3){//3
			View view3 = view.findViewById(R.id.life_3);
			view3.setVisibility(View.VISIBLE);
			ImageView im3 = (ImageView) view3.findViewById(R.id.brand_image);
			TextView tv3 = (TextView) view3.findViewById(R.id.brand_item_name);
			tv3.setText(lifeProductList.get(2).getProductName());
			imageLoader.displayImage(lifeProductList.get(2).getLogo(), im3,options);
			setImageClick(im3, lifeProductList, 2);
		}
		if(lifeProductList.size()>=4){//4
			View view4 = view.findViewById(R.id.life_4);
			view4.setVisibility(View.VISIBLE);
			ImageView im4 = (ImageView) view4.findViewById(R.id.brand_image);
			TextView tv4 = (TextView) view4.findViewById(R.id.brand_item_name);
			tv4.setText(lifeProductList.get(3).getProductName());
			imageLoader.displayImage(lifeProductList.get(3).getLogo(), im4,options);
			setImageClick(im4, lifeProductList, 3);
		}
		if(lifeProductList.size()>=5) {//5
			View view5 = view.findViewById(R.id.life_5);
			view5.setVisibility(View.VISIBLE);
			ImageView im5 = (ImageView) view5.findViewById(R.id.brand_image);
			TextView tv5 = (TextView) view5.findViewById(R.id.brand_item_name);
			tv5.setText(lifeProductList.get(4).getProductName());
			imageLoader.displayImage(lifeProductList.get(4).getLogo(), im5,options);
			setImageClick(im5, lifeProductList, 4);
			View view6 = view.findViewById(R.id.life_6);
			view6.setVisibility(View.INVISIBLE);
			View view7 = view.findViewById(R.id.life_7);
			view7.setVisibility(View.INVISIBLE);
			View view8 = view.findViewById(R.id.life_8);
			view8.setVisibility(View.INVISIBLE);
		}
		if(lifeProductList.size()>=6) {//6
			View view6 = view.findViewById(R.id.life_6);
			view6.setVisibility(View.VISIBLE);
			ImageView im6 = (ImageView) view6.findViewById(R.id.brand_image);
			TextView tv6 = (TextView) view6.findViewById(R.id.brand_item_name);
			tv6.setText(lifeProductList.get(5).getProductName());
			imageLoader.displayImage(lifeProductList.get(5).getLogo(), im6,options);
			setImageClick(im6, lifeProductList, 5);
		}
		if(lifeProductList.size()>=7) {//7
			View view7 = view.findViewById(R.id.life_7);
			view7.setVisibility(View.VISIBLE);
			ImageView im7 = (ImageView) view7.findViewById(R.id.brand_image);
			TextView tv7 = (TextView) view7.findViewById(R.id.brand_item_name);
			tv7.setText(lifeProductList.get(6).getProductName());
			imageLoader.displayImage(lifeProductList.get(6).getLogo(), im7,options);
			setImageClick(im7, lifeProductList, 6);
		}
		if(lifeProductList.size()>=8) {//8
			View view8 = view.findViewById(R.id.life_8);
			view8.setVisibility(View.VISIBLE);
			ImageView im8 = (ImageView) view8.findViewById(R.id.brand_image);
			TextView tv8 = (TextView) view8.findViewById(R.id.brand_item_name);
			tv8.setText(lifeProductList.get(7).getProductName());
			imageLoader.displayImage(lifeProductList.get(7).getLogo(), im8,options);
			setImageClick(im8, lifeProductList, 7);
		}
	}
	
	/**
	 * Uses the same two-group tile rules as setShopValue, on the entertainment_1 to
	 * entertainment_8 tiles; setList passes it the products of type code "2".
	 */
	protected void setEntertainmentValue(List<ProdecuListDetail> entertaimentProductList) { //娱乐
		if(entertaimentProductList.size()>=1) {//1
			View view1 = view.findViewById(R.id.entertainment_1);
			view1.setVisibility(View.VISIBLE);
			ImageView im1 = (ImageView) view1.findViewById(R.id.brand_image);
			TextView tv1 = (TextView) view1.findViewById(R.id.brand_item_name);
			tv1.setText(entertaimentProductList.get(0).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(0).getLogo(), im1,options);
			setImageClick(im1, entertaimentProductList, 0);
			View view2 = view.findViewById(R.id.entertainment_2);
			view2.setVisibility(View.INVISIBLE);
			View view3 = view.findViewById(R.id.entertainment_3);
			view3.setVisibility(View.INVISIBLE);
			View view4 = view.findViewById(R.id.entertainment_4);
			view4.setVisibility(View.INVISIBLE);
		}
		if(entertaimentProductList.size()>=2) {//2
			View view2 = view.findViewById(R.id.entertainment_2);
			view2.setVisibility(View.VISIBLE);
			ImageView im2 = (ImageView) view2.findViewById(R.id.brand_image);
			TextView tv2 = (TextView) view2.findViewById(R.id.brand_item_name);
			tv2.setText(entertaimentProductList.get(1).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(1).getLogo(), im2,options);
			setImageClick(im2, entertaimentProductList, 1);
		}
		if(entertaimentProductList.size()>=3){//3
			View view3 = view.findViewById(R.id.entertainment_3);
			view3.setVisibility(View.VISIBLE);
			ImageView im3 = (ImageView) view3.findViewById(R.id.brand_image);
			TextView tv3 = (TextView) view3.findViewById(R.id.brand_item_name);
			tv3.setText(entertaimentProductList.get(2).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(2).getLogo(), im3,options);
			setImageClick(im3, entertaimentProductList, 2);
		}
		if(entertaimentProductList.size()>=4){//4
			View view4 = view.findViewById(R.id.entertainment_4);
			view4.setVisibility(View.VISIBLE);
			ImageView im4 = (ImageView) view4.findViewById(R.id.brand_image);
			TextView tv4 = (TextView) view4.findViewById(R.id.brand_item_name);
			tv4.setText(entertaimentProductList.get(3).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(3).getLogo(), im4,options);
			setImageClick(im4, entertaimentProductList, 3);
		}
		if(entertaimentProductList.size()>=5) {//5
			View view5 = view.findViewById(R.id.entertainment_5);
			view5.setVisibility(View.VISIBLE);
			ImageView im5 = (ImageView) view5.findViewById(R.id.brand_image);
			TextView tv5 = (TextView) view5.findViewById(R.id.brand_item_name);
			tv5.setText(entertaimentProductList.get(4).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(4).getLogo(), im5,options);
			setImageClick(im5, entertaimentProductList, 4);
			View view6 = view.findViewById(R.id.entertainment_6);
			view6.setVisibility(View.INVISIBLE);
			View view7 = view.findViewById(R.id.entertainment_7);
			view7.setVisibility(View.INVISIBLE);
			View view8 = view.findViewById(R.id.entertainment_8);
			view8.setVisibility(View.INVISIBLE);
		}
		if(entertaimentProductList.size()>=6) {//6
			View view6 = view.findViewById(R.id.entertainment_6);
			view6.setVisibility(View.VISIBLE);
			ImageView im6 = (ImageView) view6.findViewById(R.id.brand_image);
			TextView tv6 = (TextView) view6.findViewById(R.id.brand_item_name);
			tv6.setText(entertaimentProductList.get(5).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(5).getLogo(), im6,options);
			setImageClick(im6, entertaimentProductList, 5);
		}
		if(entertaimentProductList.size()>=7) {//7
			View view7 = view.findViewById(R.id.entertainment_7);
			view7.setVisibility(View.VISIBLE);
			ImageView im7 = (ImageView) view7.findViewById(R.id.brand_image);
			TextView tv7 = (TextView) view7.findViewById(R.id.brand_item_name);
			tv7.setText(entertaimentProductList.get(6).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(6).getLogo(), im7,options);
			setImageClick(im7, entertaimentProductList, 6);
		}
		if(entertaimentProductList.size()>=8) {//8
			View view8 = view.findViewById(R.id.entertainment_8);
			view8.setVisibility(View.VISIBLE);
			ImageView im8 = (ImageView) view8.findViewById(R.id.brand_image);
			TextView tv8 = (TextView) view8.findViewById(R.id.brand_item_name);
			tv8.setText(entertaimentProductList.get(7).getProductName());
			imageLoader.displayImage(entertaimentProductList.get(7).getLogo(), im8,options);
			setImageClick(im8, entertaimentProductList, 7);
		}
	}
	
	
	/**
	 * Uses the same two-group tile rules as setShopValue, on the food_1 to food_8 tiles, for type
	 * code "4". This method alone also checks each product name before writing it.
	 */
	protected void setFoodValue(List<ProdecuListDetail> foodProductList) { //美食
			if(foodProductList.size()>=1) {//1
				View view1 = view.findViewById(R.id.food_1);
				view1.setVisibility(View.VISIBLE);
				ImageView im1 = (ImageView) view1.findViewById(R.id.brand_image);
				TextView tv1 = (TextView) view1.findViewById(R.id.brand_item_name);
				// A null or empty name writes an empty string explicitly; the other three
				// categories pass the name to setText as it is.
				if(foodProductList.get(0).getProductName()!=null&&!"".equals(foodProductList.get(0).getProductName())){
					tv1.setText(foodProductList.get(0).getProductName());
				}else {
					tv1.setText("");
				}

				imageLoader.displayImage(foodProductList.get(0).getLogo(), im1,options);
				setImageClick(im1, foodProductList, 0);
				View view2 = view.findViewById(R.id.food_2);
				view2.setVisibility(View.INVISIBLE);
				View view3 = view.findViewById(R.id.food_3);
				view3.setVisibility(View.INVISIBLE);
				View view4 = view.findViewById(R.id.food_4);
				view4.setVisibility(View.INVISIBLE);
			}
			if(foodProductList.size()>=2) {//2
				View view2 = view.findViewById(R.id.food_2);
				view2.setVisibility(View.VISIBLE);
				ImageView im2 = (ImageView) view2.findViewById(R.id.brand_image);
				TextView tv2 = (TextView) view2.findViewById(R.id.brand_item_name);
				if(foodProductList.get(1).getProductName()!=null&&!"".equals(foodProductList.get(1).getProductName())){
					tv2.setText(foodProductList.get(1).getProductName());
				}else {
					tv2.setText("");
				}

				imageLoader.displayImage(foodProductList.get(1).getLogo(), im2,options);
				setImageClick(im2, foodProductList, 1);
			}
			if(foodProductList.size()>=3){//3
				View view3 = view.findViewById(R.id.food_3);
				view3.setVisibility(View.VISIBLE);
				ImageView im3 = (ImageView) view3.findViewById(R.id.brand_image);
				TextView tv3 = (TextView) view3.findViewById(R.id.brand_item_name);
				if(foodProductList.get(2).getProductName()!=null&&!"".equals(foodProductList.get(2).getProductName())){
					tv3.setText(foodProductList.get(2).getProductName());
				}else {
					tv3.setText("");
				}

				imageLoader.displayImage(foodProductList.get(2).getLogo(), im3,options);
				setImageClick(im3, foodProductList, 2);
			}
			if(foodProductList.size()>=4){//4
				View view4 = view.findViewById(R.id.food_4);
				view4.setVisibility(View.VISIBLE);
				ImageView im4 = (ImageView) view4.findViewById(R.id.brand_image);
				TextView tv4 = (TextView) view4.findViewById(R.id.brand_item_name);
				if(foodProductList.get(3).getProductName()!=null&&!"".equals(foodProductList.get(3).getProductName())){
					tv4.setText(foodProductList.get(3).getProductName());
				}else {
					tv4.setText("");
				}

				imageLoader.displayImage(foodProductList.get(3).getLogo(), im4,options);
				setImageClick(im4, foodProductList, 3);
			}
			if(foodProductList.size()>=5) {//5
				View view5 = view.findViewById(R.id.food_5);
				view5.setVisibility(View.VISIBLE);
				ImageView im5 = (ImageView) view5.findViewById(R.id.brand_image);
				TextView tv5 = (TextView) view5.findViewById(R.id.brand_item_name);
				if(foodProductList.get(4).getProductName()!=null&&!"".equals(foodProductList.get(4).getProductName())){
					tv5.setText(foodProductList.get(4).getProductName());
				}else {
					tv5.setText("");
				}

				imageLoader.displayImage(foodProductList.get(4).getLogo(), im5,options);
				setImageClick(im5, foodProductList, 4);
				View view6 = view.findViewById(R.id.food_6);
				view6.setVisibility(View.INVISIBLE);
				View view7 = view.findViewById(R.id.food_7);
				view7.setVisibility(View.INVISIBLE);
				View view8 = view.findViewById(R.id.food_8);
				view8.setVisibility(View.INVISIBLE);
			}
			if(foodProductList.size()>=6) {//6
				View view6 = view.findViewById(R.id.food_6);
				view6.setVisibility(View.VISIBLE);
				ImageView im6 = (ImageView) view6.findViewById(R.id.brand_image);
				TextView tv6 = (TextView) view6.findViewById(R.id.brand_item_name);
				if(foodProductList.get(5).getProductName()!=null&&!"".equals(foodProductList.get(5).getProductName())){
					tv6.setText(foodProductList.get(5).getProductName());
				}else {
					tv6.setText("");
				}

				imageLoader.displayImage(foodProductList.get(5).getLogo(), im6,options);
				setImageClick(im6, foodProductList, 5);
			}
			if(foodProductList.size()>=7) {//7
				View view7 = view.findViewById(R.id.food_7);
				view7.setVisibility(View.VISIBLE);
				ImageView im7 = (ImageView) view7.findViewById(R.id.brand_image);
				TextView tv7 = (TextView) view7.findViewById(R.id.brand_item_name);
				if(foodProductList.get(6).getProductName()!=null&&!"".equals(foodProductList.get(6).getProductName())){
					tv7.setText(foodProductList.get(6).getProductName());
				}else {
					tv7.setText("");
				}

				imageLoader.displayImage(foodProductList.get(6).getLogo(), im7,options);
				setImageClick(im7, foodProductList, 6);
			}
			if(foodProductList.size()>=8) {//8
				View view8 = view.findViewById(R.id.food_8);
				view8.setVisibility(View.VISIBLE);
				ImageView im8 = (ImageView) view8.findViewById(R.id.brand_image);
				TextView tv8 = (TextView) view8.findViewById(R.id.brand_item_name);
				if(foodProductList.get(7).getProductName()!=null&&!"".equals(foodProductList.get(7).getProductName())){
					tv8.setText(foodProductList.get(7).getProductName());
				}else {
					tv8.setText("");
				}

				imageLoader.displayImage(foodProductList.get(7).getLogo(), im8,options);
				setImageClick(im8, foodProductList, 7);
			}

	}

	/**
	 * The list and position are captured when the tile is filled. Because the list is a shared
	 * static one, a reload before the click changes which product the click opens. A click whose
	 * index is past the current list size does nothing.
	 */
	private void setImageClick(ImageView im , final List<ProdecuListDetail> ProductList , final int position) {
		im.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position>=ProductList.size()){
					return;
				}
				// The fragment manager is fetched at click time. Replacing R.id.fragment and
				// adding the transaction to the back stack lets Back return to this screen.
				android.support.v4.app.FragmentTransaction ft = getFragmentManager().beginTransaction();

				MyIntegralexChangeFrament mychangeFragment=new MyIntegralexChangeFrament();
				Bundle b = new Bundle();
				// ProductID and Type are the only arguments. Type comes from getType(), a
				// different getter from the getProductType() that setList sorts on.
				b.putString("ProductID", ProductList.get(position).getProductID());
				b.putString("Type", ProductList.get(position).getType());
				mychangeFragment.setArguments(b);
				ft.replace(R.id.fragment, mychangeFragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
	}
	
	/**
	 * Opens MoreExchangeFragment in the same container and on the back stack, with the category
	 * label as its only argument under the key "tag".
	 */
	protected void IntentMoreBrand(String tag) {
		FragmentTransaction ft=getFragmentManager().beginTransaction();
		MoreExchangeFragment moreExchangeFragment=new MoreExchangeFragment();
		Bundle b=new Bundle();
		b.putString("tag", tag);
		moreExchangeFragment.setArguments(b);
		ft.replace(R.id.fragment, moreExchangeFragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/**
	 * Maps each of the four category header rows to a fixed label string for IntentMoreBrand; any
	 * other view id does nothing.
	 */
	OnClickListener click =new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.brand_classification_shop_ll:
				IntentMoreBrand("购物类商品");
				break;
			case R.id.brand_classification_entertaiment_ll:
				IntentMoreBrand("娱乐类商品");
				break;
			case R.id.brand_classification_life_ll:
				IntentMoreBrand("生活类商品");
				break;
			case R.id.brand_classification_food_ll:
				IntentMoreBrand("美食类商品");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Only the refresh button and the focus image reach this method, because findView registers
	 * the fragment as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_shopingchange_refresh:
			// Starts a new request and shows the dialog again. The products already on screen stay
			// until the new result reaches setList.
			showLoading();
			break;
		case R.id.my_shopingchange_imfocus:
			// getActivity() is null while the fragment is detached, and an Intent needs a context,
			// so the tap is ignored then.
			if(getActivity()!=null){
				Intent intent = new Intent(getActivity(),JewelsHome.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {         //异步数据请求完成后的回调
		// The dialog is dismissed for every result, whichever branch follows.
		dataLoadDialog.dismiss();    
		// A map holding key "0" is taken as success, and the products are then read from
		// exchangeShopModule. Any other map is passed unchanged to refresh, which is not defined
		// in this class.
		if (map.containsKey("0")) {   
			setList(exchangeShopModule.productListInfo);
		} else {
			refresh(map);               
		}
	}
	

	/**
	 * Does nothing for this screen.
	 */
	@Override
	public void showClick(HashMap<String, AbsModule> map) {
		
	}

	/**
	 * Does nothing for this screen.
	 */
	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
		
	}

	/**
	 * productListInfo and its detail list must be non-null, since both are dereferenced without a
	 * check. The four lists are cleared first so that a refresh replaces the previous load instead
	 * of appending to it.
	 */
	private void setList(ProductListInfo productListInfo) {
		shopProductList.clear();
		entertaimentProductList.clear();
		foodProductList.clear();
		lifeProductList.clear();
	     for(int i = 0; i<productListInfo.getProdecuListDetail().size();i++) { //按商品类型分类
	    	 // Type codes: "1" is shop, "2" entertainment, "3" life and "4" food. A product with
	    	 // any other code, or a null one, goes into no list and is counted nowhere. Calling
	    	 // equals on the literal keeps a null type from throwing.
	    	 if("1".equals(productListInfo.getProdecuListDetail().get(i).getProductType())) {
	    		 shopProductList.add(productListInfo.getProdecuListDetail().get(i));
	    	 }else if("2".equals(productListInfo.getProdecuListDetail().get(i).getProductType())) {
	    		 entertaimentProductList.add(productListInfo.getProdecuListDetail().get(i));
	    	 }else if("4".equals(productListInfo.getProdecuListDetail().get(i).getProductType())) {
	    		 foodProductList.add(productListInfo.getProdecuListDetail().get(i));
	    	 }else if("3".equals(productListInfo.getProdecuListDetail().get(i).getProductType())) {
	    		 lifeProductList.add(productListInfo.getProdecuListDetail().get(i));
	    	 }
				 }
	     
	     // An empty category only gets its count set to "0"; its tiles are not touched and keep
	     // whatever the layout or an earlier load left there. A non-empty category shows its full
	     // size, so ten food products show "10" with eight tiles filled.
	     if(entertaimentProductList.size() > 0 ) {
	    	 setEntertainmentValue(entertaimentProductList);
	    	 // Prefixing "" turns the int into a string; passing the bare int to setText would
	    	 // treat it as a string resource id.
	    	 number_entertainment.setText(""+entertaimentProductList.size());
	     }else {
	    	 number_entertainment.setText("0");
	     }
	     
	     if(foodProductList.size()>0) {
	    	 setFoodValue(foodProductList);
	    	 number_food.setText(""+foodProductList.size());
	     }else{
	    	 number_food.setText("0");
	     }
	     
	     if(lifeProductList.size()>0) {
	    	 setLifeValue(lifeProductList);
	    	 number_life.setText(""+lifeProductList.size());
	     }else{
	    	 number_life.setText("0");
	     }
	     
	     if(shopProductList.size()>0) {
	    	 setShopValue(shopProductList);
	    	 number_shop.setText(""+shopProductList.size());
	     }else {
	    	 number_shop.setText("0");
	     }
	}

	@Override
	public void findView() {
		sv_myshopingmall=(ScrollView) view.findViewById(R.id.sv_my_shopingchange);
		back=(Button) view.findViewById(R.id.my_shopingchange_back);
		focusImage=(ImageView) view.findViewById(R.id.my_shopingchange_imfocus);
		refresh=(Button) view.findViewById(R.id.my_shopingchange_refresh);
		// Besides looking up the views, this method attaches every listener: the fragment for the
		// refresh button and focus image, and the click field for the four category headers.
		focusImage.setOnClickListener(this);
		refresh.setOnClickListener(this);
		
		shop_ll = (RelativeLayout) view.findViewById(R.id.brand_classification_shop_ll);
		entertaiment_ll = (RelativeLayout) view.findViewById(R.id.brand_classification_entertaiment_ll);
		life_ll = (RelativeLayout) view.findViewById(R.id.brand_classification_life_ll);
		food_ll = (RelativeLayout) view.findViewById(R.id.brand_classification_food_ll);
		shop_ll.setOnClickListener(click);
		entertaiment_ll.setOnClickListener(click);
		life_ll.setOnClickListener(click);
		food_ll.setOnClickListener(click);
		
		number_shop = (TextView) view.findViewById(R.id.brand_shopclass_number);   //显示有多少个
		number_entertainment = (TextView) view.findViewById(R.id.brand_entertainmentclass_number);
		number_food = (TextView) view.findViewById(R.id.brand_foodclass_number);
		number_life = (TextView) view.findViewById(R.id.brand_lifeclass_number);
		
		// Both are created anew each time the view is built, so a recreated view starts with a
		// fresh action and module.
		exchangeShopAction=new ExchangeShopAction();         //获取所需要分类的数据
		exchangeShopModule=new ExchangeShopModule();        //用于接收最终需要的数据
	}
	
	/**
	 * Left empty, because findView already attaches every listener; onCreateView still calls it
	 * right after findView.
	 */
	@Override
	public void setOnClick() {
	}
}
