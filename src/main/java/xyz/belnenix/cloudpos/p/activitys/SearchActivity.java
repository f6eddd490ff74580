/*
 * Hosts a three-tab search over customers, shops and markets. A ViewPager shows one fragment per
 * tab, and the radio buttons follow the current page. The text in the search box is pushed to the
 * current page's fragment when the keyboard's search action fires or the page changes. The first
 * two tabs receive it through setSearchKey and the market tab through showLoading. initView also
 * starts a location request whose first AMapLocation callback writes the public static longitude,
 * latitude and pCode and then tears the request down; onDestroy tears it down as well if it is
 * still active.
 */
package xyz.belnenix.cloudpos.p.activitys;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garvario.caipiao.R;

import xyz.belnenix.cloudpos.p.fragment.SearchCustomerFragment;
import xyz.belnenix.cloudpos.p.fragment.SearchMarketFragment;
import xyz.belnenix.cloudpos.p.fragment.SearchShopFragment;
import xyz.belnenix.cloudpos.pub.utils.Utils;
import xyz.belnenix.cloudposlib.bases.BaseFragmentActivity;
import xyz.belnenix.cloudposlib.util.ActAllManage;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * {@link ViewPager} provides the pages to swipe through the tabs.
     */
    private ViewPager mViewPager;
    private RadioButton customerRB, shopRB, marketRB;
    private EditText searchET;
    private SearchCustomerFragment customerFragment;
    private SearchShopFragment shopFragment;
    private SearchMarketFragment marketFragment;
    
    /**
     * Non-null only while the location request is live; stopLocation sets it to null.
     */
    private LocationManagerProxy mLocationManagerProxy;
    private MyLocationListener listener;
    
    /**
     * These public statics outlive the screen. All three stay null until a callback reports error
     * code 0, and a failed fix leaves earlier values in place.
     */
    public static String pCode;
    public static String longitude;
    public static String latitude;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        ActAllManage.add(getClass().getName(), this);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected String setTitle() {
        return null;
    }
    
    @Override
    protected void findView() {
        
        mViewPager = (ViewPager) findViewById(R.id.pager);
        
        customerRB = (RadioButton) findViewById(R.id.rb_customer);
        shopRB = (RadioButton) findViewById(R.id.rb_shop);
        marketRB = (RadioButton) findViewById(R.id.rb_market);
        
        TextView cancelBT = (TextView) findViewById(R.id.btn_cancel);
        
        searchET = (EditText) findViewById(R.id.edt_search);
        
        // All four taps go to onClick, which maps each radio button to its page index.
        customerRB.setOnClickListener(this);
        shopRB.setOnClickListener(this);
        marketRB.setOnClickListener(this);
        
        cancelBT.setOnClickListener(this);
        
    }
    
    @Override
    protected void initView() {
    	
    	listener = new MyLocationListener();
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		// The listener stops the request after its first AMapLocation callback, whether or not it
		// succeeded, so each screen gets at most one fix from it.
		mLocationManagerProxy.requestLocationData("lbs", -1, 2000, listener);
		mLocationManagerProxy.setGpsEnable(true);
    	
        // Created once and kept in fields. The adapter replaces them with any instances the
        // fragment manager restored.
        customerFragment = new SearchCustomerFragment();
        shopFragment = new SearchShopFragment();
        marketFragment = new SearchMarketFragment();
    	 
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // ViewPager raises any limit below 1 to 1, so the pages beside the current one are still
        // created.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                
                // Each page change re-reads the box, so text typed while on one tab is applied
                // when another tab is shown.
                String searchStr = searchET.getText().toString();
                
                // The radio buttons are set by hand for each position, so they stay exclusive
                // whether the page changed by a swipe or a tap.
                if (position == 0) {
                    customerRB.setChecked(true);
                    shopRB.setChecked(false);
                    marketRB.setChecked(false);
                    customerFragment.setSearchKey(searchStr);
                }
                else if (position == 1) {
                    customerRB.setChecked(false);
                    shopRB.setChecked(true);
                    marketRB.setChecked(false);
                    shopFragment.setSearchKey(searchStr);
                }
                else if (position == 2) {
                    customerRB.setChecked(false);
                    shopRB.setChecked(false);
                    marketRB.setChecked(true);
                    marketFragment.showLoading(searchStr);
                }
                
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    
    private class MyLocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(Location arg0) {
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}

		@Override
		public void onProviderEnabled(String arg0) {
		}

		@Override
		public void onProviderDisabled(String arg0) {
		}

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				// Only error code 0 updates the statics; any other code leaves them as they were.
				if (amapLocation.getAMapException().getErrorCode() == 0) {
					// Utils.bd_encrypt returns one string holding both values, longitude first and
					// then latitude, which is split at the comma.
					String lonLat = Utils.bd_encrypt(amapLocation.getLongitude(), amapLocation.getLatitude());
					longitude = lonLat.split(",")[0];
					latitude = lonLat.split(",")[1];
					pCode = amapLocation.getCityCode();
				}
			}
			// Called even when the location is null or failed, so no second attempt is made.
			stopLocation();
		}
	}
    
	/**
	 * Can run twice, once from the listener and once from onDestroy; the null check makes the
	 * second call do nothing.
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(listener);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}
	
    @Override
    protected void setListener() {
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // keyboard's default handling run. Any page other than 0 or 1 is treated as the
                // market tab.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = searchET.getText().toString();
                    if (mViewPager.getCurrentItem() == 0) {
                        customerFragment.setSearchKey(searchStr);
                    }
                    else if (mViewPager.getCurrentItem() == 1) {
                        shopFragment.setSearchKey(searchStr);
                    }
                    else {
                        marketFragment.showLoading(searchStr);
                    }
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link android.support.v4.app.FragmentPagerAdapter} derivative, which will
     * keep every loaded fragment in memory. If this becomes too memory
     * intensive, it may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position yet.
            return position == 0 ? customerFragment : position == 1 ? shopFragment : marketFragment;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call returns either a restored fragment or the one from getItem. Writing
            // it back lets the search calls reach the instance that is actually attached.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                customerFragment = (SearchCustomerFragment) f;
            }
            else if (position == 1) {
                shopFragment = (SearchShopFragment) f;
            }
            else {
                marketFragment = (SearchMarketFragment) f;
            }
            return f;
        }
        
        @Override
        public int getCount() {
            return 3;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get a null title.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.str_customer);
                    break;
                case 1:
                    title = getString(R.string.str_shop);
                    break;
                case 2:
                    title = getString(R.string.str_market);
                    break;
                default:
                    break;
            }
            return title;
        }
    }
    
    private SectionsPagerAdapter mSectionsPagerAdapter;
    
    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy detaches the listener while the activity is still
        // intact.
        stopLocation();
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                Utils.hideSoftInput(context, v);
                finish();
                break;
            case R.id.rb_customer:
                // Animated page change; when the page actually changes, onPageSelected syncs the
                // radio buttons and pushes the search text.
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.rb_shop:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.rb_market:
                mViewPager.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }
    
}
