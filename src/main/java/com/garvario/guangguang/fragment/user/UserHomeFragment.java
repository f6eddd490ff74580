/*
 * Shows the user's home menu and routes each button to a screen. onCreateView inflates the layout,
 * and findViews sets this fragment as click listener on every button and on the info area. onClick
 * reads the stored login token, then opens the target fragment in R.id.fragment on the back stack,
 * starts an activity, or calls SelfUserLogin for entries that need a login. onStart also sends the
 * user to the exchange shop once when Jewels.SUBMITANDINTENT is 1.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.setup.AttentionFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeListFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeShopFragment;
import com.garvario.guangguang.fragment.my.setup.PointFragment;
import com.garvario.guangguang.fragment.my.setup.SetupFragment;
import com.garvario.guangguang.fragment.myinfomation.InfoNotificationFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.zxing.CaptureActivity;

import java.util.HashMap;

import dalnorio.android.jewels.Jewels;
import dalnorio.android.jewels.JewelsHome;

public class UserHomeFragment extends BaseFragment implements View.OnClickListener {

	/*
	 * 主菜单：
	 * 我的登录状态
	 * 系统设置
	 * 我的关注
	 * 兑换商店
	 * 积分查询
	 * 已兑换商品
	 * 门店管理人员扫一扫核验
	 */
	private View view;
	private ImageButton user_mylogin;
	private ImageButton user_setup;
	private ImageButton user_attention;
	private ImageButton use_have_exchange_goods;//已兑换的商品
	private ImageButton point;
	private ImageButton game;
	private ImageButton exchange_shop;
	private RelativeLayout user_infos;
	private TextView red_tip_message;
	private ImageButton shop_manager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myinfos, container, false);
		findViews();
		return view;
	}
	@Override
	public void onStart() {
		//商店回退
		if (Jewels.SUBMITANDINTENT == 1){ 
			// The flag is cleared before the transaction so the redirect happens once. A later
			// onStart, such as the one after backing out of the shop, does not push another shop
			// screen.
			Jewels.SUBMITANDINTENT = 0;
			//跳转兑换商品列表
			ExchangeShopFragment exchangeShopFragment = new ExchangeShopFragment();
			// addToBackStack(null) lets back return to this menu instead of leaving it.
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, exchangeShopFragment).addToBackStack(null).commit();
			
		}
		super.onStart();
	}
	

	private void findViews() {
		IConstants.hideInputMethodAways(getActivity(), view);//解决键盘问题
		//提示是否出现消息
		red_tip_message=(TextView) view.findViewById(R.id.my_message_tip_icon1);
		// The red message dot follows IConstants.isFromPush only when the view is created;
		// findViews runs only from onCreateView, so the dot is not refreshed while the view
		// exists.
		if (IConstants.isFromPush){
			red_tip_message.setVisibility(View.VISIBLE);
		}else{
			red_tip_message.setVisibility(View.GONE);
		}
		
		//登陆是否
		user_mylogin = (ImageButton) view.findViewById(R.id.user_mylogin);
		//设置
		user_setup = (ImageButton) view.findViewById(R.id.user_setup);
        //右上角消息等个人信息
		user_infos=(RelativeLayout) view.findViewById(R.id.user_infos);
		//点击积分查询事件
		point = (ImageButton)view.findViewById(R.id.user_point);
		//点击游戏事件
		game = (ImageButton)view.findViewById(R.id.user_im_game);
		//点击兑换商店事件
		exchange_shop = (ImageButton)view.findViewById(R.id.user_exchange);
		//我的关注
		user_attention = (ImageButton)view.findViewById(R.id.user_myattention);
		//我已兑换的产品
		use_have_exchange_goods = (ImageButton)view.findViewById(R.id.use_have_exchange_goods);
		//商户扫一扫核实
		shop_manager=(ImageButton) view.findViewById(R.id.shop_manager_check_or);
		
		exchange_shop.setOnClickListener(this);
		//游戏
		game.setOnClickListener(this);
		//积分查询
		point.setOnClickListener(this);
		//登陆按钮
		user_mylogin.setOnClickListener(this);
		//设置按钮
		user_setup.setOnClickListener(this);
		//我的关注
		user_attention.setOnClickListener(this);
		//我兑换的产品
		use_have_exchange_goods.setOnClickListener(this);
		//商户扫一扫核实
		shop_manager.setOnClickListener(this);
		//右上角消息等个人信息
		user_infos.setOnClickListener(this);
		
		//核验类型为2或3的用户显示商户扫一扫入口
		SharePrefenceUtil su=new SharePrefenceUtil(getActivity(),
				IConstants.SP_USER);
		// Only verify types "2" and "3" show the scan entry. For any other value nothing is
		// changed here, so the button keeps the visibility and clickability set in the layout.
		String type=su.getVerifyType();
		if(type.equals("2")||type.equals("3")){
			shop_manager.setVisibility(View.VISIBLE);
			shop_manager.setClickable(true);
		}
	}

	@Override 
	public void onClick(View v) {
		FragmentTransaction ft;
		UserSharePrefence sp_user = new UserSharePrefence(getActivity(),
				IConstants.SP_USER);
		// The token is read fresh on each click, so a login done on another screen takes effect
		// without recreating this fragment. The gated entries treat exactly "" as not logged in.
		String loginToken = sp_user.getUserLoginToken();
		switch (v.getId()) {
		case R.id.use_have_exchange_goods://已兑换的商品
			// Not logged in: SelfUserLogin handles it, and return skips the break so nothing is
			// pushed.
			if ("".equals(loginToken)) {
				SelfUserLogin();
				return;
			} else {
				ExchangeListFragment exchangeListFragment = new ExchangeListFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment, exchangeListFragment).addToBackStack(null).commit();
			}
			break;
		case R.id.user_exchange://兑换商店
		    //产品商店的显示
			ExchangeShopFragment exchangeShopFragment = new ExchangeShopFragment();
			Bundle b=new Bundle();
			// The shop opens without a login check. The token goes in as the "loginToken" argument
			// and may be "" when nobody is logged in.
			b.putString("loginToken", loginToken);
			exchangeShopFragment.setArguments(b);
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, exchangeShopFragment).addToBackStack(null).commit();
			break;
		case R.id.user_myattention: //入口关注
			if ("".equals(loginToken)) {
				SelfUserLogin();
				return;
			} else {
				AttentionFragment attentionFragment = new AttentionFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment, attentionFragment).addToBackStack(null).commit();
			}
			break;
		case R.id.user_im_game://游戏
			Intent intent = new Intent(getActivity(), JewelsHome.class);
			startActivity(intent);
			break;
		case R.id.user_mylogin: //我的登录(两种状态)
			// The same button leads to one of two screens: the login form when the token is empty,
			// the logged-in screen otherwise.
			if ("".equals(loginToken)) {
				ft = getFragmentManager().beginTransaction();
				UserLoginFragment userLoginFragment = new UserLoginFragment();
				ft.replace(R.id.fragment, userLoginFragment,
						"userLoginFragment");
				ft.addToBackStack(null);
				ft.commit();
			} else {
				ft = getFragmentManager().beginTransaction();
				UserLoginSuccessFragment userLoginSuccessFragment = new UserLoginSuccessFragment();
				// UserBindQQPresenter and UserBindSinaPresenter look up this tag to deliver bind
				// results. If the tag differs, they find nothing and drop the result without
				// error.
				ft.replace(R.id.fragment,
						userLoginSuccessFragment, "userLoginSuccessFragment");
				ft.addToBackStack(null);
				ft.commit();
			}
			break;
		case R.id.user_infos:
			//消息，意见反馈等等相关信息 的跳转方式
			InfoNotificationFragment infoFragment = new InfoNotificationFragment();
			getFragmentManager().beginTransaction().replace(R.id.fragment, infoFragment, "infoNotificationFragment").addToBackStack(null).commit();
			break;
		case R.id.user_point:
			if ("".equals(loginToken)) {
				SelfUserLogin();
				return;
			} else {
				PointFragment pointFragment = new PointFragment();
				getFragmentManager().beginTransaction()
						.replace(R.id.fragment, pointFragment).addToBackStack(null).commit();
			}
			break;
		case R.id.shop_manager_check_or://商家
			// Starts the scan activity directly; the click does not check the verify type again.
			Intent or_intent=new Intent(getActivity(),CaptureActivity.class);
			 startActivity(or_intent);
			break;
		case R.id.user_setup: //设置
			SetupFragment setupFragment = new SetupFragment();
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment, setupFragment).addToBackStack(null).commit();
			break;

		default:
			break;
		}

	}

	/**
	 * This and the following BaseFragment callbacks do nothing here; views are bound in the
	 * private findViews called from onCreateView.
	 */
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
	public void showLoaded(HashMap<String, AbsModule> modules) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> result) {

	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> result) {

	}

	
}
