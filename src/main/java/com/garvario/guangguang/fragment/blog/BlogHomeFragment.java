/*
 * Loads per-city sharing credentials in the background and shows a grid of category images that
 * each open a feed screen. onCreate reads the city ID, findView builds the request action and
 * module from it, and showLoading runs a task whose result comes back through showLoaded.
 * setValuse caches the access token and shop group ID in the SP_WEIBO preferences with the city
 * they belong to, so setOnClick can reuse them while the city stays the same. A category click
 * replaces R.id.fragment with a BlogFragment that receives the tag, a group ID and the token,
 * while the advert image starts BhgActivity.
 */
package com.garvario.guangguang.fragment.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.bhg.BhgActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.WeiboShop;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

public class BlogHomeFragment extends BaseFragment implements View.OnClickListener
{
	
	/**
	 * Indexed by the 0 to 8 argument of setFragment, in the same order as the click cases in
	 * onClick, so an index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	private String[] tag =
	{ "商场", "奢侈品", "腕表", "信用卡", "美食", "服饰", "化妆品", "名人明星", "数码家居" };
	ImageView shop, luxury, wanbiao, card, food, dress, cosmetic, star, digital,advertise;

	private String token;
	private String shopGroupID;
	View view;
	private WeiboShop weiboshop;
	private static final DialogInterface.OnCancelListener OnCancelListener = null;
	Drawable shop_dr, luxury_dr, wanbiao_dr, card_dr, food_dr, dress_dr, cosmetic_dr, star_dr, digital_dr,adverse_dr;
	private String cityID;
	/**
	 * Created in findView and handed to each task run by showLoading, so showLoaded reads the
	 * parsed result from this shared instance.
	 */
	SinaBlogModule sinaBlogModule;
	SinaBlogAction sinaBlogAction;
	SinaBlogPresistence sinaBlogPresistence;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before onCreateView so that findView can pass the city to SinaBlogAction.
		SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), IConstants.SP_CITY);
		cityID = su.getCityID();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.home_blog, container, false);

		// Must run before setOnClick and showLoading, which use the views and the action and
		// module that it creates.
		findView();
		setOnClick();
		showLoading();
		return view;
	}

	public void findView()
	{
		shop = (ImageView) view.findViewById(R.id.weibo_shop);
		luxury = (ImageView) view.findViewById(R.id.weibo_luxury);
		wanbiao = (ImageView) view.findViewById(R.id.weibo_wanbiao);
		card = (ImageView) view.findViewById(R.id.weibo_card);
		food = (ImageView) view.findViewById(R.id.weibo_food);
		dress = (ImageView) view.findViewById(R.id.weibo_dress);
		cosmetic = (ImageView) view.findViewById(R.id.weibo_cosmetic);
		star = (ImageView) view.findViewById(R.id.weibo_star);
		digital = (ImageView) view.findViewById(R.id.weibo_digital);
		advertise = (ImageView)view.findViewById(R.id.adverse);
		
		sinaBlogAction = new SinaBlogAction(cityID);
		sinaBlogModule = new SinaBlogModule();
	}

	public void setOnClick()
	{
		SharePrefenceUtil sp = new SharePrefenceUtil(getActivity(), IConstants.SP_WEIBO);
		String city = sp.getWeiboCityID();
		// The cached token and group ID are reused only when they were stored for the current
		// city, and otherwise a fresh load is started.
		if (city.equals(cityID))
		{
			token = sp.getWeiBoToken();
			shopGroupID = sp.getShopWeiBoId();
		}
		else
		{
			showLoading();
		}

		shop.setOnClickListener(this);
		luxury.setOnClickListener(this);
		wanbiao.setOnClickListener(this);
		advertise.setOnClickListener(this);
		card.setOnClickListener(this);
		food.setOnClickListener(this);
		dress.setOnClickListener(this);
		cosmetic.setOnClickListener(this);
		star.setOnClickListener(this);
		digital.setOnClickListener(this);

	}

	@Override
	public void showLoading()
	{
		// Each call creates a new task with the same action and module and registers it with the
		// host, which the cast assumes is a ManagerActivity.
		sinaBlogPresistence = new SinaBlogPresistence(this);
		((ManagerActivity) getActivity()).addCurrentTask(sinaBlogPresistence);
		sinaBlogPresistence.setActitons(sinaBlogAction);
		sinaBlogPresistence.setModule(sinaBlogModule);
		sinaBlogPresistence.execute();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map)
	{
		// A result map holding the key "0" is treated as a success, and any other map is passed to
		// showErrorTip.
		if (map.containsKey("0"))
		{
			weiboshop = sinaBlogModule.weiboShop;
			setValuse();
		}
		else
		{
			showErrorTip(map);
		}
	}

	private void setValuse()
	{
		// Overwrites the fields used by setFragment with the values just parsed into weiboshop.
		token = weiboshop.getDetailInfo().getAccessToken();
		shopGroupID = weiboshop.getDetailInfo().getShopWeibo();

		SharePrefenceUtil sp = new SharePrefenceUtil(getActivity(), IConstants.SP_WEIBO);
		// Stores the city alongside the token and group ID so that setOnClick can tell whether the
		// cache belongs to the current city.
		sp.clear();
		sp.setWeiBoToken(token);
		sp.setShopWeiBoId(shopGroupID);
		sp.setWeiboCityID(cityID);
	}

	private void setFragment(int i)
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		BlogFragment blogFragment = new BlogFragment();
		Bundle b = new Bundle();
		b.putString("tag", tag[i]);
		// Only the first category takes its group ID from the preferences, where setValuse stored
		// it; Long.parseLong throws if that text is not a number.
		if (i == 0)
		{
			SharePrefenceUtil sp = new SharePrefenceUtil(getActivity(), IConstants.SP_WEIBO);
			shopGroupID = sp.getShopWeiBoId();

			b.putLong("groupID", Long.parseLong(shopGroupID));
		}
		else if (i == 1)
		{
			b.putLong("groupID", 3543099730893027L);
		}
		else if (i == 2)
		{
			b.putLong("groupID", 3537611287520837L);
		}
		else if (i == 3)
		{
			b.putLong("groupID", 3537610478109012L);
		}
		else if (i == 4)
		{
			b.putLong("groupID", 3537611379676496L);
		}
		else if (i == 5)
		{
			b.putLong("groupID", 3537611115383888L);
		}
		else if (i == 6)
		{
			b.putLong("groupID", 3537619121761488L);
		}
		else if (i == 7)
		{
			b.putLong("groupID", 3526780776286686L);
		}
		else if (i == 8)
		{
			b.putLong("groupID", 3526780775924222L);
		}
		// The token is whatever the field holds at click time, either from the cache in setOnClick
		// or from the latest setValuse.
		b.putString("token", token);
		blogFragment.setArguments(b);

		ft.replace(R.id.fragment, blogFragment);
		// Adding the transaction to the back stack makes the Back key return to this grid.
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map)
	{
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.adverse:
			// Guards against a click arriving after the fragment has been detached, when
			// getActivity returns null.
			if(getActivity()!=null){
				Intent intent = new Intent(getActivity(),BhgActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.weibo_shop:
			setFragment(0);
			break;
		case R.id.weibo_luxury:
			setFragment(1);
			break;
		case R.id.weibo_wanbiao:
			setFragment(2);
			break;
		case R.id.weibo_card:
			setFragment(3);
			break;
		case R.id.weibo_food:
			setFragment(4);
			break;
		case R.id.weibo_dress:
			setFragment(5);
			break;
		case R.id.weibo_cosmetic:
			setFragment(6);
			break;
		case R.id.weibo_star:
			setFragment(7);
			break;
		case R.id.weibo_digital:
			setFragment(8);
			break;

		default:
			break;
		}
	}
}
