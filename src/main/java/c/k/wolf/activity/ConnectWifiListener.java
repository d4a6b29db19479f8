/*
 * Click handler for the join button: each click builds a new WifiConnector from the game
 * activity's WifiManager and app object, then calls connect() on it.
 */
package c.k.wolf.activity;

import android.view.View;

import c.k.wolf.global.WifiConnector;

final class ConnectWifiListener implements android.view.View.OnClickListener {

	final GameActivity activity;

	ConnectWifiListener(GameActivity activity) {
		this.activity = activity;
	}

	/***
	 * 连接WIFI
	 */
	@Override
	public final void onClick(View v) {
		WifiConnector wifiConnector = new WifiConnector(activity.wifiManager,
				activity, activity.app);
		wifiConnector.connect();
	}
}
