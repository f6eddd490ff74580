/*
 * Finds this device's IPv4 address as a dotted string. The WiFi connection's address is used when
 * WiFi is enabled and has one assigned. Otherwise the first non-loopback IPv4 address found on any
 * network interface is returned, or null.
 */
package xyz.belnenix.cloudpos.p.Utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetWorkUtils {
	private Context context;

	public NetWorkUtils(Context context) {
		this.context = context;
	}

	/**
	 * 本机 IPv4 地址：连着 WiFi 时取 WiFi 地址，否则取第一个非回环网卡地址；都没有时返回 null
	 */
	public String getLocalIpAddress() {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null && wifiManager.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// Zero stands for no assigned address or no connection info, and sends the search
				// on to the interface scan.
				int ip = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
				if (ip != 0) {
					// The int holds the first octet in its lowest byte: 0x0101A8C0 becomes
					// 192.168.1.1.
					return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
							+ "." + ((ip >> 24) & 0xFF);
				}
			}
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any exception while querying WiFi or the interfaces ends the search, and null is
			// returned.
			e.printStackTrace();
		}
		return null;
	}
}
