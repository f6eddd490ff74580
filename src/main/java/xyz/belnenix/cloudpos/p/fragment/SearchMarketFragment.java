/*
 * Searches shops by keyword and lists them. showLoading(String) stores the keyword and calls
 * getData. getData builds a ShopActionSearch from the saved city, the IConstants coordinates and
 * the keyword, gives it and a fresh ShopModuleSearch to a ShopPersisenter, and starts it. The
 * reply comes back through showLoaded, which takes the list from shopModule and binds it to a
 * ShopListAdapter. The adapter uses the screen width, density and image options that findView
 * sets, so findView must run before any rows are drawn.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.shop.ShopActionSearch;
import com.garvario.guangguang.fragment.shop.ShopModuleSearch;
import com.garvario.guangguang.fragment.shop.ShopPersisenter;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ErrorModule;
import com.garvario.guangguang.shareclass.Shop;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudpos.p.activitys.ShopInfoActivity;
import xyz.belnenix.cloudposlib.views.EListView;

public class SearchMarketFragment extends BaseFragment {
	private EListView mListView;
	private ShopModuleSearch shopModule;
	private ShopActionSearch shopAction;
	private ShopListAdapter adapter;
	private String keywords;
	/**
	 * Display density from findView, used by dip2px to turn dip values into pixels.
	 */
	float scale;
	private List<Shop> shopList;
	/**
	 * Display width in pixels, the starting point for the name width that ComputeMaxLength works
	 * out.
	 */
	int width = 0;
	private LinearLayout dotsContainer;
	private View view;
	private ShopPersisenter persisenter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_search, container, false);
		findView();
		// Sends a query only when keywords already holds text, for example when it was set before
		// the view was created.
		getData();
		return view;
	}

	@Override
	public void findView() {
        mListView = (EListView) view.findViewById(android.R.id.list);
        DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		width = dm.widthPixels;
		scale = getActivity().getResources().getDisplayMetrics().density;
		
		// Options shared by every adapter row. The same placeholder shows while loading, for an
		// empty URI and on failure, and images are cached on disk as RGB_565.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.focuse_brand_discount)
				.showImageForEmptyUri(R.drawable.focuse_brand_discount)
				.showImageOnFail(R.drawable.focuse_brand_discount).resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
    DisplayImageOptions options;
	@Override
	public void setOnClick() {

	}

	@Override
	public void showLoading() {

	}

	public void showLoading(String keywords){
		// Runs when either the old or the new keyword has text, so a repeated empty search is
		// ignored. Clearing a non-empty keyword stores the empty string, but getData then sends
		// nothing and the current list stays on screen.
		if(!TextUtils.isEmpty(this.keywords)||!TextUtils.isEmpty(keywords)){
			this.keywords=keywords;
			getData();
		}
	};

	private void getData() {
		if (!TextUtils.isEmpty(keywords)) {
        	String cityID = "";
	 		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
					IConstants.SP_CITY);
	 		// The stored city ID is sent only when a city has been chosen; otherwise an empty
	 		// string goes out.
	 		if(IConstants.isChoiceCity){
	 			cityID = su.getCityID();
	 		}
			// A new presenter and module are made on each call, and showLoaded reads the list from
			// the latest shopModule.
			persisenter = new ShopPersisenter( this);
			shopAction = new ShopActionSearch(cityID,
					String.valueOf(IConstants.lon),
					String.valueOf(IConstants.lat), "-1", keywords);
			shopModule = new ShopModuleSearch();

			persisenter.setActitons(shopAction);

			persisenter.setModule(shopModule);

			persisenter.execute();
			showProgress("搜索中...");
		}
	};

	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {
		// Skips all UI work once the fragment is no longer attached to an activity.
		if(getActivity()!=null){
			hideProgress();
			// A "0" entry marks a successful load. Otherwise the "1" entry is read as an
			// ErrorModule, and its message is toasted when it has one.
			if (msg.containsKey("0")) {
				shopList = shopModule.list;
				setListAdapter();
				showNoDataView();
			}else if( getActivity()!=null && ((ErrorModule) msg.get("1")).errorMessage!=null){
				Toast.makeText(getActivity(), ((ErrorModule) msg.get("1")).errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showNoDataView() {
		// A null list and an empty list both show the empty view.
		if (shopList == null || shopList.size() == 0) {
			view.findViewById(R.id.emptys).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.emptys).setVisibility(View.GONE);
		}
	}

	protected void setListAdapter() {
		adapter = new ShopListAdapter(getActivity(), shopList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ShopInfoActivity.class);
				// position indexes shopList, the same list the adapter was built with.
				intent.putExtra("id", shopList.get(position).getShopID());
				startActivity(intent);
			}
		});
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	class ShopListAdapter extends BaseAdapter {
		Context context;
		List<Shop> list;
		LayoutInflater inflater;
		String url;
		int height;
		
		public ShopListAdapter(Context context, List<Shop> list) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(this.context);

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			getItemViewType(position);
			// Inflates a fresh row on every call and does not reuse convertView.
			convertView = inflater.inflate(R.layout.shop_item, null);
			ImageView logoIV = (ImageView) convertView
					.findViewById(R.id.series_item_image);
			TextView distance = (TextView) convertView
					.findViewById(R.id.distandce);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView shop_address = (TextView) convertView
					.findViewById(R.id.shop_address);
			ImageView iv_shop1 = (ImageView) convertView
					.findViewById(R.id.iv_shop1);
			ImageView iv_shop2 = (ImageView) convertView
					.findViewById(R.id.iv_shop2);
			ImageView iv_shop3 = (ImageView) convertView
					.findViewById(R.id.iv_shop3);

			name.setText(list.get(position).getShopName());
			
			//计算左边长度
			int num = 0;
			// The icon count widens the space kept to the right of the name; a null or empty icon
			// list counts as 0.
			if(null != list.get(position).getIcon()&&list.get(position).getIcon().size()>0){
				num = list.get(position).getIcon().size();
			}
			ComputeMaxLength(num,name,iv_shop1);
			
			// Each badge shows unless its flag is exactly "False", so a null flag also shows it.
			if (!"False".equals(list.get(position).getIcon1())) {
				iv_shop1.setVisibility(View.VISIBLE);
				iv_shop1.setImageResource(R.drawable.shop_guan_v);
			} else {
				iv_shop1.setVisibility(View.GONE);
			}
			if (!"False".equals(list.get(position).getIcon2())) {
				iv_shop2.setVisibility(View.VISIBLE);
				iv_shop2.setImageResource(R.drawable.shop_hui_v);
			} else{
				iv_shop2.setVisibility(View.GONE);
				
			}
				
			if (!"False".equals(list.get(position).getIcon3())){
				iv_shop3.setVisibility(View.VISIBLE);
				iv_shop3.setImageResource(R.drawable.shop_zhe_v);
			} else {
				iv_shop3.setVisibility(View.GONE);
			}
			
			shop_address
					.setText(list.get(position).getAddress());
			// Distance is read as meters. "2345" gives 2.345 and shows "2.3" plus the kilometer
			// text. "500" gives 0.5 and shows "500" plus the meter text. Unparseable or zero input
			// leaves dis at 0 and shows the unknown text. A null distance leaves the view as laid
			// out.
			if (list.get(position).getDistance() != null) {
				String distance1 = list.get(position).getDistance();
				double dis=0.0;
				try {
					dis=Double.parseDouble(distance1)/1000.0;
				} catch (Exception e) {
				}
				if (dis>=1.0) {
					DecimalFormat df = new DecimalFormat("#.0");// 格式化小数
					String format = df.format(dis);
					
					distance.setText(format+ getResources().getString(R.string.kilometer));
				} else if (0<dis && dis<1.0) {
					distance.setText(distance1+ getResources().getString(R.string.meter));
				}else if (dis <=0) {
					distance.setText(getResources().getString(R.string.unknown));
				}
			}

			url = list.get(position).getLogo();
			// A null logo URL leaves the row image as laid out.
			if(url!=null)
				ImageLoader.getInstance().displayImage(url,logoIV, options);

			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			int i;
			switch (position) {
			case 0:
				i = 1;
				break;

			default:
				i = 2;
				break;
			}
			return i;
		}

	}
	
	/**
	 * Caps the name width so the name and badges fit one row. Example: width 1080, scale 3, num 2
	 * and a 60px icon give w_width 120. The dip total is 4+69+25+12+30=140, which is 420px, so the
	 * maxWidth is 1080-420-120=540.
	 */
	public void ComputeMaxLength(int num,TextView name,ImageView iv_shop1){
		//计算右边
		int w_width = 0;
		if(num>0){
			ViewGroup.LayoutParams lp = iv_shop1.getLayoutParams();
			w_width =lp.width*num;
		}
		//计算左边
		int margin_width = num*2;
		int maxpixels = width- dip2px(margin_width+69+25+12+30,scale) - w_width;
		name.setMaxWidth(maxpixels);
	}
	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dip at 1.75
	 * gives 17.5+0.5=18.0, so 18.
	 */
	public static  int dip2px( float dipValue,float scale) {
		 
        return (int) (dipValue * scale + 0.5f);
   
   }
}
