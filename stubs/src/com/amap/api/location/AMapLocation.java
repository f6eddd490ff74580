// Stand-in for the AMap location SDK (not served by any registry): one fix, with its address and
// its outcome (getAMapException().getErrorCode() is 0 only for a fix that has a city).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city;
	private String cityCode;
	private AMapLocException exception;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public void setAMapException(AMapLocException exception) {
		this.exception = exception;
	}
}
