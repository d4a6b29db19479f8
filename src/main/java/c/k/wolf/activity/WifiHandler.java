/*
 * Receives WifiStateChecker's done message on the UI thread and starts hosting, whatever the
 * message contents.
 */
package c.k.wolf.activity;

import android.os.Handler;
import android.os.Message;

final class WifiHandler extends Handler {

	final GameActivity activity;

	WifiHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.startHosting();
		super.handleMessage(msg);
	}
}
