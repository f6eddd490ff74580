// Stand-in for the Baidu location SDK (not served by any registry): the callback that hears each fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
