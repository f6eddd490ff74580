/*
 * Shows a shop's intro, website, weibo, address and phone, along with three badge icons.
 * onCreateView inflates the layout and findView binds the views. setShopDetail then fills them, so
 * it must be called only after the view exists. The presenter callbacks inherited from
 * BaseFragment do nothing here.
 */
package xyz.belnenix.cloudpos.p.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.ShopDetail;

import java.util.HashMap;

/**
 * 商家详情界面,包括商家的介绍,微博信息,地址信息
 */
public class ShopDetailFragment extends BaseFragment {
	private View view;
	private TextView detailShopintrolTV;
	private TextView detailBlogTV;
	private TextView detailMapTV;
	private TextView detailTelTV;
	private TextView detailNetTV;
	private ImageView detailBlogIV;
	private ImageView detailNetIV;
	private ImageView detailMapIV;
	private ImageView detailTelIV;
	private ImageView addvfirstIV;
	private ImageView addvsecondIV;
	private ImageView addvthirdIV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shop_info_detail, container,
				false);
		findView();
		return view;
	}

	/**
	 * Website and weibo must be non-null because equals("") is called on them. An empty value gets
	 * placeholder text, and any other value is shown after a label.
	 */
	public void setShopDetail(ShopDetail shopDetail) {
		if (shopDetail.getWebSiteUrl().equals("")) {
			detailNetTV.setText("暂时没有官网地址");
		} else {
			detailNetTV.setText("官网：" + shopDetail.getWebSiteUrl());
		}
		if (shopDetail.getWeibo().equals("")) {
			detailBlogTV.setText("暂时没有微博");
		} else {
			detailBlogTV.setText("微博：" + shopDetail.getWeibo());
		}
		detailMapTV.setText(shopDetail.getAddress());
		// The phone is shown with its label even when it is empty.
		detailTelTV.setText("电话：" + shopDetail.getPhone());
		detailShopintrolTV.setText(shopDetail.getIntro());
		// A badge is hidden only when its flag is exactly "False". Nothing here sets a badge back
		// to visible, so once hidden it stays hidden on later calls.
		if("False".equals(shopDetail.getIcon1())){
			addvfirstIV.setVisibility(View.GONE);
		}
		if("False".equals(shopDetail.getIcon2())){
			addvsecondIV.setVisibility(View.GONE);
		}
		if("False".equals(shopDetail.getIcon3())){
			addvthirdIV.setVisibility(View.GONE);
		}

	}

	@Override
	public void findView() {

		// Runs from onCreateView, before any setShopDetail call, which relies on these fields
		// being set.
		detailShopintrolTV = (TextView) view
				.findViewById(R.id.shop_info_detail_shopintro_tv);
		detailBlogTV = (TextView) view.findViewById(R.id.shop_info_detail_blog_tv);
		detailMapTV = (TextView) view.findViewById(R.id.shop_info_detail_map_tv);
		detailNetTV = (TextView) view
				.findViewById(R.id.shop_info_detail_net_tv);
		detailTelTV = (TextView) view.findViewById(R.id.shop_info_detail_tel_tv);
		addvfirstIV = (ImageView) view.findViewById(R.id.iv_addvfirst);
		addvsecondIV = (ImageView) view.findViewById(R.id.iv_addvsecond);
		addvthirdIV = (ImageView) view.findViewById(R.id.iv_addvthird);
		detailBlogIV = (ImageView) view.findViewById(R.id.shop_info_detail_blog_icon);
		detailNetIV = (ImageView) view.findViewById(R.id.shop_info_detail_net_icon);
		detailMapIV = (ImageView) view.findViewById(R.id.shop_info_detail_map_icon);
		detailTelIV = (ImageView) view.findViewById(R.id.shop_info_detail_tel_icon);
	}

	@Override
	public void setOnClick() {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {

	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {

	}

	public void showLoading(String keywords) {

	}
}
