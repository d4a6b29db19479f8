/*
 * Joins the host's open hotspot, then announces this phone. It enables Wi-Fi, adds an open network
 * for the fixed SSID and switches to it, then sends a join message carrying the device model and
 * starts reading the replies. The join is sent straight after enableNetwork, with no wait for the
 * link.
 */
package c.k.wolf.global;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import c.k.wolf.net.ClientSocket;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 连接主机的热点，加入主机的房间
 * 
 */
public class WifiConnector {

	/**
	 * 主机热点的名称
	 */
	public static final String SSID = "WolfGame";

	private final WifiManager wifiManager;
	private final Context context;
	private final MyApp app;

	public WifiConnector(WifiManager wifiManager, Context context, MyApp app) {
		this.wifiManager = wifiManager;
		this.context = context;
		this.app = app;
	}

	public void connect() {
		wifiManager.setWifiEnabled(true);
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID wrapped in double quotes. Key management NONE makes
		// the network open, with no password.
		config.SSID = "\"" + SSID + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wifiManager.enableNetwork(wifiManager.addNetwork(config), true);

		ClientSocket clientSocket = new ClientSocket(context, app);
		try {
			JSONObject join = new JSONObject();
			join.put("code", "join");
			// The key palyerName is also the one WifiTest's raw join uses, so the spelling must
			// match on both sides.
			join.put("palyerName", Build.MODEL);
			clientSocket.sendMessage(join.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		clientSocket.receiveMessages();
	}
}
