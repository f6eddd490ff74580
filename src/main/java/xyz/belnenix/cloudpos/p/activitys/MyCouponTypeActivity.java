/*
 * Lists the coupon kinds the user holds. initView creates the list and adapter and starts getData.
 * The server's "Coupon/couponType" answer refills the shared mBeans list in place and notifies the
 * adapter. A tap compares the row's title with SHOP_COUPON to choose between the coupon list and
 * the card-code screen.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.caipiao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.belnenix.cloudpos.p.adapters.MyCouponTypeAdapter;
import xyz.belnenix.cloudpos.p.beans.CouponBean;
import xyz.belnenix.cloudposlib.bases.BaseActivity;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 我的卡券: one row per kind of coupon the user holds (title and unused count from the server).
 * The shop coupons open the coupon list; the other kinds open the received e-card codes.
 */
public class MyCouponTypeActivity extends BaseActivity {
	/**
	 * The server's title must match this text exactly for a row to open CouponListActivity; every
	 * other title opens CardCodeActivity.
	 */
	private static final String SHOP_COUPON = "店铺优惠券";
	private ListView mListView;
	private MyCouponTypeAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter, so getData must change it in place rather
	 * than replace it.
	 */
	private List<CouponBean> mBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_coupon_type);
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String setTitle() {
		return "我的卡券";
	}

	@Override
	protected void findView() {
		mListView = (ListView) findViewById(R.id.lv_coupon_type);
	}

	@Override
	protected void initView() {
		mBeans = new ArrayList<CouponBean>();
		mAdapter = new MyCouponTypeAdapter(context, mBeans);
		mListView.setAdapter(mAdapter);
		getData();
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// position indexes mBeans directly, which matches the adapter because both share
				// one list.
				if (SHOP_COUPON.equals(mBeans.get(position).getTitle())) {
					intent = new Intent(context, CouponListActivity.class);
				} else {
					intent = new Intent(context, CardCodeActivity.class);
				}
				// Neither target screen receives any extra from this row.
				startActivity(intent);
			}
		});
	}

	private void getData() {
		showProgress("");
		Map<String, String> map = new HashMap<String, String>();
		// The request carries no parameters.
		new PosRequest() {
			@Override
			public void onFinish(String result) {
				hideProgress();
				try {
					Type type = new TypeToken<ResponseBean<List<CouponBean>>>() {
					}.getType();
					ResponseBean<List<CouponBean>> rBean = new Gson().fromJson(result, type);
					if ("0000".equals(rBean.getCode())) {
						// A successful answer replaces the rows in place; notifyDataSetChanged
						// then redraws the list.
						mBeans.clear();
						mBeans.addAll(rBean.getDetailInfo());
						mAdapter.notifyDataSetChanged();
					} else {
						EToast.show(context, rBean.getMessage());
					}
				} catch (Exception e) {
					// A parse failure is only logged, and the list keeps its previous rows.
					e.printStackTrace();
				}
			}
		}.post("Coupon", "couponType", map);
	}
}
