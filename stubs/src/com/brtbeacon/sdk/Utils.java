// Stand-in for the BRT (Bright) beacon SDK (not served by any registry): beacon arithmetic.
package com.brtbeacon.sdk;

public class Utils {

	/** Estimated distance in metres from the heard and the 1 m signal strengths (-1 if unknown). */
	public static double computeAccuracy(BRTBeacon beacon) {
		if (beacon.rssi == 0 || beacon.measuredPower == 0) {
			return -1.0;
		}
		double ratio = beacon.rssi * 1.0 / beacon.measuredPower;
		if (ratio < 1.0) {
			return Math.pow(ratio, 10);
		}
		return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
	}
}
