// Stand-in for the BRT (Bright) beacon SDK (not served by any registry): hears that the beacon
// service is connected.
package com.brtbeacon.sdk;

public interface ServiceReadyCallback {

	void onServiceReady();
}
