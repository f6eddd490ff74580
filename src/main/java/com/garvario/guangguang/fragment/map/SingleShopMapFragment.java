/*
 * Draws a schematic view, not a real map, placing the shops from the arguments as dots around a
 * centre point, with the first shop's name and address shown below. onCreate collects the shops
 * from the Bundle, and onCreateView adds a ShopMapView built from that list and
 * IConstants.lat/lon. onDraw turns each shop's latitude and longitude into metres east and north
 * of the centre, then scales them so the farthest shop sits 0.4 of the shorter side from the
 * centre.
 */
package com.garvario.guangguang.fragment.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺位置: 以当前位置为中心，画出商铺相对当前位置的方位和距离，下方显示商铺名称和地址。
 * 参数 "size" 为商铺个数，商铺依次为 "shop0"、"shop1"...
 */
public class SingleShopMapFragment extends Fragment {
	View view;
	Button back;
	FrameLayout mapContainer;
	TextView shopName, shopAddress;
	List<Shop> shops = new ArrayList<Shop>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// getInt returns 0 when "size" is absent, so then no shops are read. Null entries are
		// skipped, so the list can be shorter than size.
		int size = args.getInt("size");
		for (int i = 0; i < size; i++) {
			Shop shop = (Shop) args.getSerializable("shop" + i);
			if (shop != null) {
				shops.add(shop);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_single_shop_map, container, false);
		back = (Button) view.findViewById(R.id.map_back);
		mapContainer = (FrameLayout) view.findViewById(R.id.map_container);
		shopName = (TextView) view.findViewById(R.id.map_shop_name);
		shopAddress = (TextView) view.findViewById(R.id.map_shop_address);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		mapContainer.addView(new ShopMapView(getActivity(), shops, IConstants.lat, IConstants.lon));
		if (shops.size() > 0) {
			Shop shop = shops.get(0);
			shopName.setText(shop.getShopName());
			shopAddress.setText(shop.getAddress() == null ? "" : shop.getAddress());
		}
		return view;
	}

	/**
	 * 把经纬度字符串转成数字，不能转换时为NaN
	 */
	static double parse(String value) {
		// Any failure, including a null string, returns NaN, and onDraw skips any shop whose
		// offset comes out NaN.
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/**
	 * 简单的位置图: 中心为当前位置(无定位时为第一个商铺)，向上为北
	 */
	static class ShopMapView extends View {
		List<Shop> shops;
		double userLat, userLon;
		/** 是否有当前位置 */
		boolean hasUser;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float density;

		ShopMapView(Context context, List<Shop> shops, double userLat, double userLon) {
			super(context);
			this.shops = shops;
			this.userLat = userLat;
			this.userLon = userLon;
			// Exactly 0,0 is treated as no location fix. The centre then becomes the first shop,
			// and no user dot, connecting lines or distances are drawn.
			hasUser = userLat != 0 || userLon != 0;
			density = context.getResources().getDisplayMetrics().density;
			paint.setTextSize(14 * density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int w = getWidth();
			int h = getHeight();
			float cx = w / 2f;
			float cy = h / 2f;
			canvas.drawColor(Color.rgb(238, 238, 230));

			// 中心点坐标
			double originLat = userLat;
			double originLon = userLon;
			// If the first shop's coordinates do not parse, the origin is NaN, every offset
			// becomes NaN and no shop dot is drawn.
			if (!hasUser && shops.size() > 0) {
				originLat = parse(shops.get(0).getLatitude());
				originLon = parse(shops.get(0).getLongitude());
			}

			// 各商铺相对中心的米数(东为x，北为y)
			int n = shops.size();
			double[] dx = new double[n];
			double[] dy = new double[n];
			// max is the largest east or north offset in metres among valid shops. For example,
			// with w=1080, h=1600 and max=964 m, scale = 0.4×1080/964 ≈ 0.448 px per metre, so
			// that shop lands 432 px from the centre. With max 0, scale is 0 and every dot sits at
			// the centre.
			double max = 0;
			for (int i = 0; i < n; i++) {
				double lat = parse(shops.get(i).getLatitude());
				double lon = parse(shops.get(i).getLongitude());
				// This is a flat-earth approximation: one degree of latitude ≈ 110540 m, and one
				// degree of longitude ≈ 111320 m times cos(latitude). For example, 0.01° east at
				// latitude 30° gives 0.01×111320×0.866 ≈ 964 m.
				dx[i] = (lon - originLon) * 111320 * Math.cos(Math.toRadians(originLat));
				dy[i] = (lat - originLat) * 110540;
				if (!Double.isNaN(dx[i]) && !Double.isNaN(dy[i])) {
					max = Math.max(max, Math.max(Math.abs(dx[i]), Math.abs(dy[i])));
				}
			}
			// 最远的商铺画在离中心0.4倍短边处
			double scale = max > 0 ? 0.4 * Math.min(w, h) / max : 0;

			float r = 6 * density;
			if (hasUser) {
				paint.setColor(Color.rgb(30, 120, 230));
				canvas.drawCircle(cx, cy, r, paint);
				canvas.drawText("我的位置", cx + r * 1.5f, cy + r, paint);
			}
			for (int i = 0; i < n; i++) {
				if (Double.isNaN(dx[i]) || Double.isNaN(dy[i])) {
					continue;
				}
				float x = (float) (cx + dx[i] * scale);
				// Screen y grows downward, so northward metres are subtracted to keep north at the
				// top.
				float y = (float) (cy - dy[i] * scale);
				paint.setColor(Color.rgb(220, 50, 50));
				if (hasUser) {
					paint.setStrokeWidth(density);
					canvas.drawLine(cx, cy, x, y, paint);
				}
				canvas.drawCircle(x, y, r, paint);
				paint.setColor(Color.BLACK);
				String name = shops.get(i).getShopName() == null ? "" : shops.get(i).getShopName();
				if (hasUser) {
					name = name + " " + distanceText(Math.sqrt(dx[i] * dx[i] + dy[i] * dy[i]));
				}
				canvas.drawText(name, x + r * 1.5f, y - r, paint);
			}
			if (!hasUser) {
				paint.setColor(Color.GRAY);
				canvas.drawText("未获取到当前位置", 10 * density, h - 10 * density, paint);
			}
		}

		/**
		 * 距离文字: 1公里以上显示公里，否则显示米
		 */
		private String distanceText(double meters) {
			// For example, 964.3 m shows as "964米" and 1530 m as "1.5公里".
			if (meters >= 1000) {
				return String.format("%.1f公里", meters / 1000);
			}
			return Math.round(meters) + "米";
		}
	}
}
