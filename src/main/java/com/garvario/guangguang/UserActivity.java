/*
 * Hosts the personal area and decides what it shows first: a pending push target, a saved
 * self-push target, or else the UserHomeFragment, all taken from static IConstants fields. onStart
 * opens a fragment named in the intent's "fragment" extra, and onNewIntent stores each new intent
 * so the next onStart sees it. onActivityResult routes sign-in results to Weibo or Tencent
 * handlers according to IConstants.LoginWhich.
 */
package com.garvario.guangguang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.sso.SsoHandler;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.brand.BrandInfoFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.fragment.home.homedetail.HomeDetailFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeListFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeShopFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import com.garvario.guangguang.fragment.user.UserHomeFragment;
import com.garvario.guangguang.fragment.user.UserLoginFragment;
import com.garvario.guangguang.fragment.user.UserLoginSuccessFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.pushserviceforSelf.PushForSelfInfo;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 个人Activity
 * 
 */
public class UserActivity extends ManagerActivity {
	/**
	 * Two separate Tencent clients built with the same app ID; onActivityResult feeds mTencent
	 * when LoginWhich is 3 and mbindTencent when it is 5.
	 */
	private Tencent mTencent;
	private Tencent mbindTencent;
	UserHomeFragment userHomeFragment;

	public void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		mTencent = Tencent.createInstance(IConstants.APP_ID, getApplicationContext());
		mbindTencent = Tencent.createInstance(IConstants.APP_ID, getApplicationContext());
		// 判断是否有推送跳转动作
		if (IConstants.isHasPush) {
			pushIntent();
		} else {
			
			if (IConstants.selfInfo !=null) {
				//当从其它页面跳转过来，但有消息推送时显示处理
				ProData(IConstants.selfInfo);
			} else {
				userHomeFragment = new UserHomeFragment();
				// commitAllowingStateLoss lets the commit go through even after state has been
				// saved, instead of throwing IllegalStateException.
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, userHomeFragment, "UserHomeFragment").commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 主界面底部tag切换时的响应函数，显示fragment
	 */
	protected void onStart() {
		
		// Marks bottom tab 5 on every start, before the extra is handled.
		IConstants.BottomBtnSelected = 5;
		if (getIntent() != null) {
			// Example: an intent with fragment="ExchangeListFragment" opens ExchangeListFragment
			// on the back stack. Any other non-null name opens nothing but is still cleared below.
			String name = getIntent().getStringExtra("fragment");
			if (name != null) {
				if (name.equals("ExchangeShopFragment")) {
					ExchangeShopFragment exchangeShopFragment = new ExchangeShopFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment, exchangeShopFragment).addToBackStack(null).commitAllowingStateLoss();
				} else if (name.equals("UserLoginFragment")) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					UserLoginFragment userLoginFragment = new UserLoginFragment();
					// onActivityResult looks up this tag when LoginWhich is 2, so a Weibo result
					// can reach a login fragment opened here.
					ft.replace(R.id.fragment, userLoginFragment, "userLoginFragment");
					ft.addToBackStack(null);
					ft.commitAllowingStateLoss();
				} else if (name.equals("ExchangeListFragment")) {
					ExchangeListFragment exchangeListFragment = new ExchangeListFragment();
					getSupportFragmentManager().beginTransaction().replace(R.id.fragment, exchangeListFragment).addToBackStack(null).commitAllowingStateLoss();
				}
				// Clearing the intent makes getIntent return null on later onStart calls, so
				// returning to this activity does not reopen the same fragment; onNewIntent sets a
				// fresh one.
				setIntent(null);
			}
		}
		super.onStart();
	}

	/**
	 * It is null unless onCreate took the default branch.
	 */
	public UserHomeFragment getUserHomeFragment() {
		return userHomeFragment;
	}

	/**
	 * Client that onActivityResult feeds when LoginWhich is 3.
	 */
	public Tencent getTencent() {
		return mTencent;
	}

	/**
	 * Client that onActivityResult feeds when LoginWhich is 5.
	 */
	public Tencent getbindTencent() {
		return mbindTencent;
	}

	@SuppressWarnings("deprecation")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 两个登录后绑定
		FragmentManager fm = getSupportFragmentManager();
		// LoginWhich picks the flow that is waiting for this result. Values 2 and 4 go to Weibo
		// SsoHandlers of tagged fragments, and 3 and 5 go to the Tencent clients. A tagged
		// fragment that is not attached is skipped.
		if (IConstants.LoginWhich == 2) {
			UserLoginFragment fragment = (UserLoginFragment) fm.findFragmentByTag("userLoginFragment");
			SsoHandler ssohandler = fragment == null ? null : fragment.GetSsoHandler();
			if (ssohandler != null) {
				ssohandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		if (IConstants.LoginWhich == 3) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (IConstants.LoginWhich == 5) {
			mbindTencent.onActivityResult(requestCode, resultCode, data);
		}
		if (IConstants.LoginWhich == 4) {
			UserLoginSuccessFragment fragment = (UserLoginSuccessFragment) fm.findFragmentByTag("userLoginSuccessFragment");
			SsoHandler ssohandler = fragment == null ? null : fragment.GetBindSsoHandler();
			if (ssohandler != null) {
				ssohandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The intent must be replaced because getIntent otherwise keeps returning the one that
		// created the activity, and onStart reads its "fragment" extra.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * 消息推送页面转跳
	 */
	private void pushIntent() {
		// The type code picks the fragment and the argument key under which objectValue is passed:
		// 3, 7 and 8 use infoID, 4 and 5 use shopID, and 6 uses brandID. For example, type 4 with
		// value "88" opens ShopInfoFragment with shopID "88". Any other code adds no fragment.
		switch (Integer.valueOf(IConstants.objectType)) {
		case 3:
			HomeDetailFragment detail = new HomeDetailFragment();
			Bundle b3 = new Bundle();
			b3.putString("infoID", IConstants.objectValue);
			detail.setArguments(b3);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, detail).addToBackStack(null).commit();
			break;
		case 4:
			ShopInfoFragment info = new ShopInfoFragment();
			Bundle b4 = new Bundle();
			b4.putString("shopID", IConstants.objectValue);
			info.setArguments(b4);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, info).addToBackStack(null).commit();
			break;
		case 5:
			// 门店
			BranchFragment branchFragment = new BranchFragment();
			Bundle b5 = new Bundle();
			b5.putString("shopID", IConstants.objectValue);
			branchFragment.setArguments(b5);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, branchFragment).addToBackStack(null).commit();
			break;
		case 6:
			BrandInfoFragment brandInfo = new BrandInfoFragment();
			Bundle b6 = new Bundle();
			b6.putString("brandID", IConstants.objectValue);
			brandInfo.setArguments(b6);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, brandInfo).addToBackStack(null).commit();
			break;
		case 7:
			NewsFragment newsFragment = new NewsFragment();
			Bundle b7 = new Bundle();
			b7.putString("infoID", IConstants.objectValue);
			newsFragment.setArguments(b7);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, newsFragment).addToBackStack(null).commit();
			break;
		case 8:
			DiscountFragment discountInfo = new DiscountFragment();
			Bundle b8 = new Bundle();
			b8.putString("infoID", IConstants.objectValue);
			discountInfo.setArguments(b8);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, discountInfo).addToBackStack(null).commit();
			break;
		default:
			break;
		}
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Uses the same code-to-fragment mapping as pushIntent, but takes the type and value from the
	 * given PushForSelfInfo and commits allowing state loss.
	 */
	private void ProData(PushForSelfInfo pushInfo) {
		
        int type =Integer.valueOf(pushInfo.getObjectType());
        String value = pushInfo.getObjectValue();
		switch (type) {
		case 3:
			HomeDetailFragment detail = new HomeDetailFragment();
			Bundle b3 = new Bundle();
			b3.putString("infoID", value);
			detail.setArguments(b3);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, detail).addToBackStack(null).commitAllowingStateLoss();
			break;
		case 4:
			ShopInfoFragment info = null;
			if (info == null) {
				info = new ShopInfoFragment();
			}
			Bundle b4 = new Bundle();
			b4.putString("shopID", value);
			info.setArguments(b4);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, info).addToBackStack(null).commitAllowingStateLoss();
			break;
		case 5:
			// 门店
			BranchFragment branchFragment = new BranchFragment();
			Bundle b5 = new Bundle();
			b5.putString("shopID", value);
			branchFragment.setArguments(b5);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, branchFragment).addToBackStack(null).commitAllowingStateLoss();
			break;
		case 6:
			BrandInfoFragment brandInfo = new BrandInfoFragment();
			Bundle b6 = new Bundle();
			b6.putString("brandID", value);
			brandInfo.setArguments(b6);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, brandInfo).addToBackStack(null).commitAllowingStateLoss();
			break;
		case 7:
			NewsFragment newsFragment = new NewsFragment();
			Bundle b7 = new Bundle();
			b7.putString("infoID", value);
			newsFragment.setArguments(b7);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, newsFragment).addToBackStack(null).commitAllowingStateLoss();
			break;
		case 8:
			DiscountFragment discountInfo = new DiscountFragment();
			Bundle b8 = new Bundle();
			b8.putString("infoID", value);
			discountInfo.setArguments(b8);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment, discountInfo).addToBackStack(null).commitAllowingStateLoss();
			break;
		default:
			break;
		}
		// Clearing selfInfo after dispatch means the next onCreate shows the home fragment instead
		// of replaying the same target. An unmatched type is cleared as well.
		IConstants.selfInfo =null;
	}
}
