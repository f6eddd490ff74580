/*
 * Lists the brands on one floor, taken from the static FloorsOfShopFragment.list by the "position"
 * argument. The adapter shows each brand's logo and shop name. Rows with a positive YunposShopID
 * open ShopDetailActivity, then the handler finishes the host activity. The back button finishes
 * without a result, and the classification button finishes with RESULT_OK. The floor grid responds
 * to RESULT_OK by popping itself too.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.List;

import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

public class SingleFloorFragment extends Fragment {

	View view = null;

	List<BrandDetail> list;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Finishing is sent as a message, so it runs after the click that started the shop detail has
	 * returned.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getActivity().finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without FloorsOfShopFragment.list the host activity is finished. "position" must be a
		// valid index into it, or this throws before any view exists.
		if (FloorsOfShopFragment.list == null) {
			getActivity().finish();
			return;
		}
		// The floor's brand list. onCreateView gives no view when this is null.
		list = FloorsOfShopFragment.list.get(getArguments().getInt("position")).getList();
		// empty_photo appears while loading, for an empty URI and on failure. RGB_565 uses 2 bytes
		// per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo).resetViewBeforeLoading()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (list == null) {
			return null;
		}
		view = inflater.inflate(R.layout.brand_of_singlefloor, container, false);
		init(view);
		return view;
	}

	private void init(View v){
		TextView titleTV = (TextView) v.findViewById(R.id.ka_title);
		// For a floor named "B1" with 5 brands the title reads "B1(5个品牌)".
		titleTV.setText(FloorsOfShopFragment.list.get(getArguments().getInt("position")).getFloorName() +"("+ list.size()+"个品牌)");
		ImageView back = (ImageView)v.findViewById(R.id.single_classification_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();

			}
		});
		ListView listView = (ListView)v.findViewById(R.id.single_floor_list);
		// The adapter gets the activity because getView casts its context to Activity to read the
		// display width.
		MyAdapter adatper = new MyAdapter(getActivity());
		listView.setAdapter(adatper);
		Button brandClassification = (Button)v.findViewById(R.id.single_classification);
		brandClassification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The floor list that started this screen goes back to the classification when
				// this screen closes with RESULT_OK.
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
	}
	class MyAdapter extends BaseAdapter{
		Context context;
		public MyAdapter(Context context) {
			this.context = context;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if ((list == null)||(list.size() == 0)) {
				return null;
			}
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.shop_normal_item, null);
				holder = new ViewHolder();

				holder.im = (ImageView) convertView.findViewById(R.id.series_item_image);
				holder.card_zhe = (ImageView) convertView.findViewById(R.id.card_zhe);
				holder.shop_jiantou = (ImageView) convertView.findViewById(R.id.iv_arrow);
				holder.name = (TextView) convertView.findViewById(R.id.name);


				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// parseInt throws on a null or non-numeric ID. Both branches set enabled state and
			// badge visibility, because a reused row otherwise keeps what the previous brand set.
			if (Integer.parseInt(list.get(position).getYunposShopID())>0) {
				convertView.setEnabled(true);
				holder.card_zhe.setVisibility(View.VISIBLE);
				holder.shop_jiantou.setVisibility(View.VISIBLE);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Only the id is set on the ShopInfo passed to the detail screen.
						ShopInfo shopInfo = new ShopInfo();
						shopInfo.id = list.get(position).getYunposShopID();
						Intent intent = new Intent(context, ShopDetailActivity.class);
						intent.putExtra("shop", shopInfo);
						intent.putExtra("is1", "1");
						intent.putExtra("key_isFrom", "singleFloor");
						getActivity().startActivity(intent);
						// Closes this floor's screen once the detail screen has been started.
						handler.sendEmptyMessage(1);
					}
				});
			}else {
				convertView.setEnabled(false);
				holder.card_zhe.setVisibility(View.GONE);
				holder.shop_jiantou.setVisibility(View.GONE);
			}
			String url = list.get(position).getLogo();
			// A null logo leaves the loader untouched, so the view keeps its current image.
			if(url != null){
				imageLoader.displayImage(url, holder.im,options);
			}
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width=dm.widthPixels;
			// The name gets the screen width minus 100 dp. For example, a 1080 px screen at
			// density 3 leaves 1080 - 300 = 780 px.
			holder.name.setMaxWidth(width - getPixels(TypedValue.COMPLEX_UNIT_DIP, 100));
			holder.name.setText(list.get(position).getShopName());
			return convertView;
		}

		class ViewHolder {
			ImageView im;
			ImageView card_zhe;
			ImageView shop_jiantou;
			TextView name;

		}
	}


	/**
	 * Converts size in the given unit to pixels using the system display metrics, dropping the
	 * fraction by the int cast.
	 */
	private int getPixels(int Unit, float size) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return (int)TypedValue.applyDimension(Unit, size, metrics);

	}
}
