// Stand-in for the BRT (Bright) beacon SDK (not served by any registry): the beacon scanner. The
// device hears only the beacons a test's own call places (placeBeacon; clearBeacons removes them),
// none otherwise. While ranging, the listener hears the placed beacons of the region on the main
// thread once a scan period (1 s).
package com.brtbeacon.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.brtbeacon.sdk.service.RangingResult;

import java.util.ArrayList;
import java.util.List;

public class BRTBeaconManager {

	private static final long SCAN_PERIOD = 1000;

	private static List<BRTBeacon> placed = new ArrayList<BRTBeacon>();

	private Context context;
	private RangingListener rangingListener;
	private BRTRegion rangingRegion;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			BRTRegion region = rangingRegion;
			if (region == null) {
				return;
			}
			List<BRTBeacon> heard = new ArrayList<BRTBeacon>();
			synchronized (placed) {
				for (BRTBeacon beacon : placed) {
					if (region.matches(beacon)) {
						heard.add(beacon);
					}
				}
			}
			handler.postDelayed(this, SCAN_PERIOD);
			if (rangingListener != null) {
				rangingListener.onBeaconsDiscovered(new RangingResult(region, heard));
			}
		}
	};

	public BRTBeaconManager(Context context) {
		this.context = context;
	}

	/** For tests only: a beacon the device hears from now on. */
	public static void placeBeacon(BRTBeacon beacon) {
		synchronized (placed) {
			placed.add(beacon);
		}
	}

	/** For tests only: the device hears no beacon any more. */
	public static void clearBeacons() {
		synchronized (placed) {
			placed.clear();
		}
	}

	public void setRangingListener(RangingListener listener) {
		this.rangingListener = listener;
	}

	public boolean hasBluetoothle() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public void connect(final ServiceReadyCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onServiceReady();
			}
		});
	}

	public void startRanging(BRTRegion region) throws RemoteException {
		handler.removeCallbacks(scan);
		rangingRegion = region;
		handler.postDelayed(scan, SCAN_PERIOD);
	}

	public void stopRanging(BRTRegion region) throws RemoteException {
		rangingRegion = null;
		handler.removeCallbacks(scan);
	}

	public void disconnect() {
		rangingRegion = null;
		handler.removeCallbacks(scan);
	}
}
