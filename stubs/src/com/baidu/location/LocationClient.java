// Stand-in for the Baidu location SDK (not served by any registry): a location client that takes
// its fixes from the Android LocationManager (the newest last known fix of the enabled providers)
// and, when the option asks for addresses, the address from the Android Geocoder. Fixes go to the
// listeners on the main thread when start() is called and then every scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private Context context;
	private Geocoder geocoder;
	private LocationClientOption option = new LocationClientOption();
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	/** The Geocoder that turns fixes into addresses (a test may shadow it). */
	public Geocoder getGeocoder() {
		return geocoder;
	}

	/** A fix with no position or no address leaves the address fields null. */
	private BDLocation locate() {
		BDLocation location = new BDLocation();
		Location fix = lastKnownLocation();
		if (fix == null) {
			return location;
		}
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		if ("all".equals(option.addrType)) {
			try {
				List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && addresses.size() > 0) {
					Address address = addresses.get(0);
					location.setAddrStr(address.getAddressLine(0));
					location.setCity(address.getLocality());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return location;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
					newest = fix;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		return newest;
	}
}
