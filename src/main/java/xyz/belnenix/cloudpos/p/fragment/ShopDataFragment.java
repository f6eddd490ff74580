/*
 * Shows shop details from a ShopInfo passed in the arguments under "shopinfo". All the work is
 * done in findView: it fills the name, description, company name and address, then loads up to
 * three description pictures and the license picture with Universal Image Loader. The other
 * lifecycle hooks are empty.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;

import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

/**
 * 商家信息界面
 */
public class ShopDataFragment extends BaseFragments {
	private TextView shopnameTV;
	private TextView shopdescTV;
	private TextView companynameTV;
	private TextView companyseatTV;
	private ShopInfo bean;
	private ImageView shopimgoneIV;
	private ImageView shopimgtwoIV;
	private ImageView shopimgthreeIV;
	private ImageView shopbusinessIV;
	private DisplayImageOptions optionsThumbNail;
	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_shop_data, container, false);
	}

	@Override
	protected void findView() {
		// The arguments must hold a ShopInfo under "shopinfo", since its fields are read straight
		// away with no null check.
		bean = (ShopInfo) getArguments().getSerializable("shopinfo");
		shopnameTV = (TextView) rootView.findViewById(R.id.tv_shopdata_name);
		shopdescTV = (TextView) rootView.findViewById(R.id.tv_shopdata_desc);
		companynameTV = (TextView) rootView.findViewById(R.id.tv_shopdata_companyname);
		companyseatTV = (TextView) rootView.findViewById(R.id.tv_shopdata_companyseat);
		shopimgoneIV = (ImageView) rootView.findViewById(R.id.iv_shopdata_one);
		shopimgtwoIV = (ImageView) rootView.findViewById(R.id.iv_shopdata_two);
		shopimgthreeIV = (ImageView) rootView.findViewById(R.id.iv_shopdata_three);
		shopbusinessIV = (ImageView) rootView.findViewById(R.id.iv_shopdata_business);
		shopnameTV.setText(bean.shopname);
		shopdescTV.setText(bean.shopdesc);
		companynameTV.setText(bean.enterprisename);
		companyseatTV.setText(bean.address);
		String[] imgs = bean.shopdescpic;
		
		// Thumbnail options: a placeholder while loading, subsampling by an integer factor,
		// RGB_565 and a disk cache.
		optionsThumbNail = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageOnLoading(R.drawable.bg_default_goods) // 加载中显示的资源图片
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
        .build();
		
		// Pictures load only when the array has 1, 2 or 3 entries, with picture i going to slot i.
		// An empty array or one with more than three entries loads none of the slots.
		if(bean.shopdescpic!=null){
			
			if(bean.shopdescpic.length==1){
				
				setImage(imgs[0],shopimgoneIV);
				
			}else if(bean.shopdescpic.length==2){
				
				setImage(imgs[0],shopimgoneIV);
				setImage(imgs[1],shopimgtwoIV);
				
			}else if(bean.shopdescpic.length==3){
				
				setImage(imgs[0],shopimgoneIV);
				setImage(imgs[1],shopimgtwoIV);
				setImage(imgs[2],shopimgthreeIV);
				
			}
		}
		// The license picture loads only when its URL is non-empty, and its options show no
		// placeholder while it loads.
		if(!TextUtils.isEmpty(bean.licensepic)){
			
			DisplayImageOptions licenOpts = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true)
	        .build();
			
			ImageLoader.getInstance().displayImage(bean.licensepic, shopbusinessIV, licenOpts);
			
		}
	}
	/**
	 * Uses optionsThumbNail, so it must be called after those options are built.
	 */
	private void setImage(String uri,ImageView img){
		ImageLoader.getInstance().displayImage(uri, img, optionsThumbNail);
	}
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}
}
