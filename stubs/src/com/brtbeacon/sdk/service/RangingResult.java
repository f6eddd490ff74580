// Stand-in for the BRT (Bright) beacon SDK (not served by any registry): the beacons of the region
// heard in one scan.
package com.brtbeacon.sdk.service;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTRegion;

import java.util.List;

public class RangingResult {

	public final BRTRegion region;
	public final List<BRTBeacon> beacons;

	public RangingResult(BRTRegion region, List<BRTBeacon> beacons) {
		this.region = region;
		this.beacons = beacons;
	}
}
