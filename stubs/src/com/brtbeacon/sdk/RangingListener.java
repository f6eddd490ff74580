// Stand-in for the BRT (Bright) beacon SDK (not served by any registry): hears each ranging scan.
package com.brtbeacon.sdk;

import com.brtbeacon.sdk.service.RangingResult;

public interface RangingListener {

	void onBeaconsDiscovered(RangingResult rangingResult);
}
