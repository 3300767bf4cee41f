/*
 * A cell change clears monitor.queried; a new signal strength sets signalDbm to asu * 2 - 113.
 */
package cn.jpush.android.location;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

/**
 * Stand-in for the push SDK's CellStateListener: tells its CellMonitor of a new cell
 * or signal strength (the push service and its server cannot be had).
 */
public class CellStateListener extends PhoneStateListener {

	private final CellMonitor monitor;

	public CellStateListener(CellMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		monitor.queried = false;
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
		monitor.signalDbm = asu * 2 - 113;
	}
}
