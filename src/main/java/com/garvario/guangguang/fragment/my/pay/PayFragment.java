/*
 * Lets the user pick one of seven payment rows, each with a check image. Tapping a row stores its
 * number in selectPos and moves the check mark there, and the pay button acts on that number. Only
 * 1 (POS, which opens PayByPosFragment) and 2 (CCB, which opens WebFragment on the "paycode"
 * argument URL) navigate. The static isBack flag makes the fragment pop itself when its view is
 * built again.
 */
package com.garvario.guangguang.fragment.my.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.web.WebFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付宝以及其它支付方式的选择(Fragment)
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private ImageView pay_next;
	private Button back;

	private RelativeLayout rl_ccb;
	private ImageView im_selected_ccb;
	private RelativeLayout rl_bank_card;
	private ImageView im_selected_bank_card;
	private RelativeLayout rl_pass_wealth;
	private ImageView im_selected_pass_wealth;
	private RelativeLayout rl_alipay;
	private ImageView im_selected_alipay;
	private RelativeLayout rl_alipay_web;
	private ImageView im_selected_alipay_web;
	private RelativeLayout rl_pos;
	private ImageView im_selected_pos;
	private RelativeLayout rl_wechat;
	private ImageView im_selected_wechat;
	private List<ImageView> imList = new ArrayList<ImageView>();
	private String CCB_URL = "";
	private SharePrefenceUtil sp;
	
	/**
	 * Set to true by PayByPosFragment after a successful POS payment and to false after a failed
	 * one.
	 */
	public static boolean isBack = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			CCB_URL = getArguments().getString("paycode");
		}
		sp = new SharePrefenceUtil(getActivity(), IConstants.SP_USER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After the pop the view is still inflated and returned, so the rest of onCreateView runs
		// as usual.
		if(isBack){
			getFragmentManager().popBackStack();
		}
		view = inflater.inflate(R.layout.pay_bank_choice, container, false);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		pay_next = (ImageView) view.findViewById(R.id.pay);
		back = (Button) view.findViewById(R.id.pay_bank_choice_back);
		rl_ccb = (RelativeLayout) view.findViewById(R.id.rl_ccb);
		rl_bank_card = (RelativeLayout) view.findViewById(R.id.rl_bank_card);
		rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
		rl_alipay_web = (RelativeLayout) view.findViewById(R.id.rl_alipay_web);
		rl_pass_wealth = (RelativeLayout) view.findViewById(R.id.rl_pass_wealth);
		rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
		rl_pos = (RelativeLayout) view.findViewById(R.id.rl_pos);
		im_selected_pos = (ImageView) view.findViewById(R.id.iv_pos);
		im_selected_ccb = (ImageView) view.findViewById(R.id.iv_ccb);
		im_selected_bank_card = (ImageView) view
				.findViewById(R.id.iv_bank_card);
		im_selected_alipay = (ImageView) view.findViewById(R.id.iv_alipay);
		im_selected_alipay_web = (ImageView) view.findViewById(R.id.iv_alipay_web);
		im_selected_pass_wealth = (ImageView) view.findViewById(R.id.iv_pass_wealth);
		im_selected_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
		// The list is cleared first so it stays at seven entries when the view is rebuilt. Its
		// order matches selectPos minus one: index 0 is POS (1) and index 1 is CCB (2), through
		// index 6, WeChat (7).
		imList.clear();
		imList.add(im_selected_pos);
		imList.add(im_selected_ccb);
		imList.add(im_selected_bank_card);
		imList.add(im_selected_alipay);
		imList.add(im_selected_alipay_web);
		imList.add(im_selected_pass_wealth);
		imList.add(im_selected_wechat);
		// selectPos lives as long as the fragment instance, so a rebuilt view marks the earlier
		// choice again. A value of 0 means nothing is chosen.
		if (selectPos > 0) {
			imShow(imList.get(selectPos - 1));
		}
		String type = sp.getVerifyType();
        //判断如果是从单品而来，且是认证用户就显示pos机支付，否则不显示
        if(IConstants.POS_FROMWHERE.equals("danpin")&&(type.equals("2")||type.equals("3"))){
            rl_pos.setVisibility(View.VISIBLE);
            rl_pos.setClickable(true);
        }else{
            rl_pos.setVisibility(View.GONE);
        }	
	}

	@Override
	public void setOnClick() {
		pay_next.setOnClickListener(this);
		back.setOnClickListener(this);
		rl_ccb.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		rl_alipay_web.setOnClickListener(this);
		rl_pass_wealth.setOnClickListener(this);
		rl_bank_card.setOnClickListener(this);
		rl_wechat.setOnClickListener(this);
        rl_pos.setOnClickListener(this);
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

	private int selectPos = 0;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pay:
			// Pressing pay with no choice (0), or with choices 3 to 7, does nothing.
			if (selectPos == 1) {
				PayByPosFragment payByPosFragment = new PayByPosFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment, payByPosFragment)
						.addToBackStack(null).commit();
			} else if (selectPos == 2) {
				// An empty URL from the arguments is reported as sold out, and nothing opens.
				if (TextUtils.isEmpty(CCB_URL)) {
					Toast.makeText(getActivity(), "此商品已售罄!", Toast.LENGTH_SHORT).show();
					break;
				}
				WebFragment webFragment = new WebFragment();
				Bundle b = new Bundle();
				b.putString("url", CCB_URL);
				webFragment.setArguments(b);
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment, webFragment).addToBackStack(null).commit();
			}

			break;
		case R.id.rl_pos:
		    imShow(im_selected_pos);
            selectPos = 1;
            imShow(im_selected_pos);
            break;
		case R.id.pay_bank_choice_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.rl_ccb:
			selectPos = 2;
			imShow(im_selected_ccb);
			break;
		case R.id.rl_bank_card:
			selectPos = 3;
			imShow(im_selected_bank_card);
			break;
		case R.id.rl_alipay:
			selectPos = 4;
			imShow(im_selected_alipay);
			break;
		case R.id.rl_alipay_web:
			selectPos = 5;
			imShow(im_selected_alipay_web);
			break;
		case R.id.rl_pass_wealth:
			selectPos = 6;
			imShow(im_selected_pass_wealth);
			break;
		case R.id.rl_wechat:
			selectPos = 7;
			imShow(im_selected_wechat);
			break;
		}
	}

	/**
	 * Compares by reference. The given image gets the check drawable and every other image in
	 * imList is cleared, so at most one row shows a check.
	 */
	private void imShow(ImageView view) {
		for (int i = 0; i < imList.size(); i++) {
			if (imList.get(i) == view) {
				imList.get(i).setImageResource(R.drawable.pay_choice_select_true);
			} else {
				imList.get(i).setImageDrawable(null);
			}
		}
	}
}
