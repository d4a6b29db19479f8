/*
 * Runs on the UI thread after HostStarter's hotspot attempt. Every message, whatever its what
 * value, starts a ConnectionAcceptor thread for incoming players, shows the local IP address in a
 * toast and opens RoomActivity.
 */
package c.k.wolf.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import c.k.wolf.R;
import c.k.wolf.global.NetUtils;
import c.k.wolf.net.ConnectionAcceptor;

final class HostHandler extends Handler {

	final GameActivity activity;
	HostHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		ConnectionAcceptor connectionAcceptor = new ConnectionAcceptor(activity.app);
		Thread t = new Thread(connectionAcceptor);
		t.start();
		String wifiAddress = NetUtils.getLocalIpAddress();
		Toast.makeText(activity, activity.getString(R.string.wifiReady) + wifiAddress, Toast.LENGTH_SHORT)
				.show();
		Intent in = new Intent(activity, RoomActivity.class);
		activity.startActivity(in);
	}
}
