/*
 * Picks how the charging monitor runs. If the device runs Android 8.0 or later, or the app targets
 * it, SystemEventMonitor registers receivers at runtime. Otherwise, ChargingCoreService is started
 * or stopped.
 */
package com.taldario.battery;

import android.content.Context;
import android.os.Build;

public class MonitorLauncher {

	/**
	 * Function: Launch Monitor．
	 */
	public static void start(Context context) {
		startMonitor(context);
	}

	public static void startMonitor(Context context) {
		int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
		// stopMonitor repeats this same test, so a stop reaches the same mechanism that start
		// used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || targetSdkVersion >= Build.VERSION_CODES.O) {
			SystemEventMonitor.getInstance(context).start();
		} else {
			ChargingCoreService.start(context.getApplicationContext());
		}
	}

	public static void stopMonitor(Context context) {
		int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || targetSdkVersion >= Build.VERSION_CODES.O) {
			SystemEventMonitor.getInstance(context).stop();
		}else {
			ChargingCoreService.stop(context.getApplicationContext());
		}
	}
}
