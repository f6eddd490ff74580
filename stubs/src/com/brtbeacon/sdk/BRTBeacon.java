// Stand-in for the BRT (Bright) beacon SDK (not served by any registry): one iBeacon heard in a scan.
package com.brtbeacon.sdk;

public class BRTBeacon {

	public String uuid;
	public String macAddress;
	public int major;
	public int minor;
	/** The signal strength (dBm) at 1 m, as the beacon advertises it. */
	public int measuredPower;
	/** The signal strength (dBm) heard. */
	public int rssi;

	public BRTBeacon(String uuid, String macAddress, int major, int minor, int measuredPower, int rssi) {
		this.uuid = uuid;
		this.macAddress = macAddress;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
	}
}
