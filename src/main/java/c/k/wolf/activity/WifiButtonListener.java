/*
 * Host button handler: if Wi-Fi is on, it starts WifiStateChecker to switch it off and start
 * hosting once it is off; otherwise it starts hosting at once.
 */
package c.k.wolf.activity;

import android.os.Handler;
import android.view.View;

final class WifiButtonListener implements android.view.View.OnClickListener {

	final GameActivity activity;

	WifiButtonListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.mainHandler = new Handler();
		if (activity.wifiManager.isWifiEnabled()) {
			// Must be set before the checker runs, since the checker posts its retries and its
			// done message to this handler.
			activity.wifiHandler = new WifiHandler(activity);

			activity.wifiChecker = new WifiStateChecker(activity);
			Thread t = new Thread(activity.wifiChecker);
			t.start();
		} else {
			activity.startHosting();
		}
	}
}
