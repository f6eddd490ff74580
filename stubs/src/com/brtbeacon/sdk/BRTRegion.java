// Stand-in for the BRT (Bright) beacon SDK (not served by any registry): the beacons to range for;
// a null field matches any value.
package com.brtbeacon.sdk;

public class BRTRegion {

	private String identifier;
	private String proximityUUID;
	private String macAddress;
	private Integer major;
	private Integer minor;

	public BRTRegion(String identifier, String proximityUUID, String macAddress, Integer major, Integer minor) {
		this.identifier = identifier;
		this.proximityUUID = proximityUUID;
		this.macAddress = macAddress;
		this.major = major;
		this.minor = minor;
	}

	public boolean matches(BRTBeacon beacon) {
		return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.uuid))
				&& (macAddress == null || macAddress.equalsIgnoreCase(beacon.macAddress))
				&& (major == null || major.intValue() == beacon.major)
				&& (minor == null || minor.intValue() == beacon.minor);
	}
}
