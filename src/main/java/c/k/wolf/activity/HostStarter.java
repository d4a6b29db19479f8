/*
 * Worker-thread job that tries to turn on an open hotspot named WifiConnector.SSID with no key
 * management, then signals GameActivity's hostHandler.
 */
package c.k.wolf.activity;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import c.k.wolf.global.WifiConnector;

final class HostStarter implements Runnable {

	final GameActivity activity;
	HostStarter(GameActivity activity) {
		this.activity = activity;
	}

	/***
	 * 打开热点，再通知主界面开启服务端
	 */
	@Override
	public final void run() {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = WifiConnector.SSID;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		try {
			// setWifiApEnabled is not in the public WifiManager API, so it is looked up by
			// reflection; if it is absent or refused, the failure is only logged.
			WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
					.invoke(activity.wifiManager, config, true);
		} catch (Exception e) {
			Log.i("HostStarter", "this phone can't turn on the hotspot: " + e);
		}
		// Sent whether or not the hotspot came up, so the server side starts either way.
		activity.hostHandler.sendEmptyMessage(0);
	}
}
