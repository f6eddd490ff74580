/*
 * Shows one followed shop as a card: its name, its sales count and up to three goods thumbnails,
 * each opening a detail activity when tapped. The shop arrives as a serializable FocusShopBean
 * through newInstance, which stores it in the arguments under "bean"; onCreate reads it back, so
 * the fragment must be created through newInstance or given that argument. onViewCreated then
 * binds the views in initView, and onClick routes taps by view ID. The BaseFragment loading
 * callbacks stay empty because this card sends no request.
 */
package com.garvario.guangguang.fragment.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;

import java.io.Serializable;
import java.util.HashMap;

import xyz.belnenix.cloudpos.p.activitys.MerchandiseDetailActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.beans.FocusShopBean;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;

public class HomeShopFragment extends BaseFragment implements View.OnClickListener {
	private FocusShopBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the bean from the arguments rather than keeping only a field means it is still
		// available when the system re-creates the fragment.
		bean = (FocusShopBean) getArguments().getSerializable("bean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bg_main_itme, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);

	}

	private void initView(View view) {
		// Thumbnails are cached in memory and on disk and decoded at a power-of-two sample size in
		// RGB_565.
		DisplayImageOptions optionsThumbNail = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.cacheInMemory(true).build();

		RelativeLayout rl_shopname = (RelativeLayout) view
				.findViewById(R.id.rl_shopname);
		// Tapping the shop name row opens the shop's detail screen.
		rl_shopname.setOnClickListener(this);

		TextView shopNameTV = (TextView) view.findViewById(R.id.tv_shopname);
		TextView tv_xlnum = (TextView) view.findViewById(R.id.tv_xlnum);
		ImageView iv_one = (ImageView) view.findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) view.findViewById(R.id.iv_two);
		ImageView iv_thre = (ImageView) view.findViewById(R.id.iv_thre);

		shopNameTV.setText(bean.getShopname());
		// The sales number from getSell is inserted into the R.string.ss format text.
		tv_xlnum.setText(String.format(getActivity().getString(R.string.ss),
				bean.getSell()));
		// With n goods for n from 1 to 3, only the first n image slots get a picture and a click
		// listener; with 0 or more than 3 goods no branch matches, so all three slots stay empty
		// and untappable. For example, 2 goods fill iv_one and iv_two and leave iv_thre without a
		// listener.
		if (bean.getGoodlist().size() == 3) {
			ImageLoader.getInstance().displayImage(
					bean.getGoodlist().get(0).getListpic(), iv_one,
					optionsThumbNail);
			ImageLoader.getInstance().displayImage(
					bean.getGoodlist().get(1).getListpic(), iv_two,
					optionsThumbNail);
			ImageLoader.getInstance().displayImage(
					bean.getGoodlist().get(2).getListpic(), iv_thre,
					optionsThumbNail);
			iv_one.setOnClickListener(this);
			iv_two.setOnClickListener(this);
			iv_thre.setOnClickListener(this);
		} else if (bean.getGoodlist().size() == 2) {
			ImageLoader.getInstance().displayImage(
					bean.getGoodlist().get(0).getListpic(), iv_one,
					optionsThumbNail);
			ImageLoader.getInstance().displayImage(
					bean.getGoodlist().get(1).getListpic(), iv_two,
					optionsThumbNail);
			iv_one.setOnClickListener(this);
			iv_two.setOnClickListener(this);
		} else if (bean.getGoodlist().size() == 1) {
			ImageLoader.getInstance().displayImage(
					bean.getGoodlist().get(0).getListpic(), iv_one,
					optionsThumbNail);
			iv_one.setOnClickListener(this);
		}

	}

	/**
	 * Wraps the bean in the arguments Bundle under the same "bean" key that onCreate reads.
	 */
	public static HomeShopFragment newInstance(FocusShopBean bean) {
		HomeShopFragment hsf = new HomeShopFragment();
		Bundle args = new Bundle();
		args.putSerializable("bean", bean);
		hsf.setArguments(args);
		return hsf;
	}

	@Override
	public void findView() {

	}

	@Override
	public void setOnClick() {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shopname:
			Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
			intent.putExtra("shop", bean);
			// Alongside the shop bean, ShopDetailActivity receives the extra "is1" set to "1".
			intent.putExtra("is1", "1");
			startActivity(intent);
			break;
		case R.id.iv_one:
			Intent intent1 = new Intent(getActivity(),
					MerchandiseDetailActivity.class);
			// Each image's index matches its slot, and a slot only gets a listener when the goods
			// list is long enough for that index.
			intent1.putExtra("bean", (Serializable) bean.getGoodlist().get(0));
			startActivity(intent1);
			break;
		case R.id.iv_two:
			Intent intent2 = new Intent(getActivity(),
					MerchandiseDetailActivity.class);
			intent2.putExtra("bean", (Serializable) bean.getGoodlist().get(1));
			startActivity(intent2);
			break;
		case R.id.iv_thre:
			Intent intent3 = new Intent(getActivity(),
					MerchandiseDetailActivity.class);
			intent3.putExtra("bean", (Serializable) bean.getGoodlist().get(2));
			startActivity(intent3);
			break;
		}

	}

}
