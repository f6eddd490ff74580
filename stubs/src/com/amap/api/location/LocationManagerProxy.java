// Stand-in for the AMap location SDK (not served by any registry): takes its fixes from the
// Android LocationManager (the newest last known fix of the enabled providers) and the city from
// the Android Geocoder (Address.getLocality(); the city code from the Address extras "citycode").
// After requestLocationData the listener hears one AMapLocation on the main thread, and then one
// every minTime ms when minTime is positive. With no fix, or a fix whose city or city code is
// unknown, the AMapLocation carries a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	public static final int ERROR_NO_FIX = 1;
	public static final int ERROR_NO_ADDRESS = 2;

	private static LocationManagerProxy instance;

	private Context context;
	private Geocoder geocoder;
	private boolean gpsEnable;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.geocoder = new Geocoder(this.context);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable request = new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(locate());
				if (minTime > 0 && requests.get(listener) == this) {
					handler.postDelayed(this, minTime);
				}
			}
		};
		requests.put(listener, request);
		handler.post(request);
	}

	public void setGpsEnable(boolean gpsEnable) {
		this.gpsEnable = gpsEnable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable request = requests.remove(listener);
		if (request != null) {
			handler.removeCallbacks(request);
		}
	}

	public void destory() {
		for (Runnable request : requests.values()) {
			handler.removeCallbacks(request);
		}
		requests.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** The Geocoder that turns fixes into cities (a test may shadow it). */
	public Geocoder getGeocoder() {
		return geocoder;
	}

	private AMapLocation locate() {
		Location fix = lastKnownLocation();
		if (fix == null) {
			AMapLocation location = new AMapLocation("lbs");
			location.setAMapException(new AMapLocException(ERROR_NO_FIX, "no location fix"));
			return location;
		}
		AMapLocation location = new AMapLocation(fix);
		try {
			List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				location.setCity(address.getLocality());
				if (address.getExtras() != null) {
					location.setCityCode(address.getExtras().getString("citycode"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (location.getCity() == null || location.getCityCode() == null) {
			location.setAMapException(new AMapLocException(ERROR_NO_ADDRESS, "no address for the fix"));
		} else {
			location.setAMapException(new AMapLocException(0, "success"));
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
