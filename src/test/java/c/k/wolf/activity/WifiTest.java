/*
 * Robolectric tests of joining over Wi-Fi and sockets. They cover the host opening its room and
 * accepting phones, a connection that closes before it sends a join, and joining when no host
 * answers. The first test plays two phones: one as a raw socket on port 1235, and one through the
 * host's own connectWifi button. It reads the JSON lines the host sends to the raw socket.
 */
package c.k.wolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import c.k.wolf.R;
import c.k.wolf.global.MyApp;
import c.k.wolf.global.NetUtils;
import c.k.wolf.net.ClientHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

	@Test
	public void hostOpensTheRoomAndPhonesJoinOnce() throws Exception {
		StubServer.start();
		final GameActivity host = Robolectric.setupActivity(GameActivity.class);
		// Wi-Fi starts on so the test can see openWifi turn it off.
		host.wifiManager.setWifiEnabled(true);

		host.findViewById(R.id.openWifi).performClick();
		Waits.until("the room to open", () -> shadowOf(host).peekNextStartedActivity() != null);
		assertFalse(host.wifiManager.isWifiEnabled());
		// The ready toast ends with this phone's IPv4 address from NetUtils.
		assertEquals(host.getString(R.string.wifiReady) + NetUtils.getLocalIpAddress(), ShadowToast.getTextOfLatestToast());
		Intent in = shadowOf(host).getNextStartedActivity();
		assertEquals(RoomActivity.class.getName(), in.getComponent().getClassName());
		final RoomActivity room = Robolectric.buildActivity(RoomActivity.class, in).setup().get();

		// a phone that joined before: it hears of every later join
		Socket other = new Socket("127.0.0.1", 1235);
		// A join is one JSON line with code join and the palyerName key; the reply's plist lists
		// the host's own entry, then Phone2.
		new PrintWriter(other.getOutputStream(), true).println("{\"code\":\"join\",\"palyerName\":\"Phone2\"}");
		BufferedReader otherReader = new BufferedReader(new InputStreamReader(other.getInputStream()));
		assertEquals("[\"" + host.getString(R.string.myRole) + "\",\"Phone2\"]",
				new JSONObject(otherReader.readLine()).getJSONArray("plist").toString());

		// the second phone in this run presses connectWifi
		for (int press = 0; press < 2; press++) {
			host.findViewById(R.id.connectWifi).performClick();
			assertEquals("欢迎加入", ShadowToast.getTextOfLatestToast());
			assertEquals(RoomActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
			JSONObject update = new JSONObject(otherReader.readLine());
			assertEquals("rolesUpdate", update.getString("code"));
			assertEquals(3, update.getJSONArray("plist").length());
		}
		// Build.MODEL is the name WifiConnector sends, so after two presses it appears exactly
		// once.
		assertEquals(Arrays.asList(host.getString(R.string.myRole), "Phone2", Build.MODEL), room.players);
		assertEquals(1, Collections.frequency(room.players, Build.MODEL));
		assertTrue(shadowOf(host.wifiManager).getLastEnabledNetwork() != null);
		// The title updates through the main looper, so the looper is idled first.
		shadowOf(room.getMainLooper()).idle();
		assertEquals(room.getString(R.string.prepared_player, 3), room.titleText.getText().toString());
		other.close();
	}

	@Test
	public void phoneThatHangsUpBeforeJoiningIsNotAdded() throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port. The client closes before sending anything, and
		// ClientHandler, run on this thread, must add nobody.
		ServerSocket server = new ServerSocket(0);
		new Socket("127.0.0.1", server.getLocalPort()).close();
		new ClientHandler(server.accept(), app).run();
		server.close();
		assertTrue(app.getPhoneDisplayList().isEmpty());
	}

	@Test
	public void joiningWithNoHostSaysSoAndStays() {
		// wolf.hostAddress points the join at a name that cannot resolve; setProperty returns the
		// old value, which the finally block puts back.
		String host = System.setProperty("wolf.hostAddress", "nohost.invalid");
		try {
			GameActivity phone = Robolectric.setupActivity(GameActivity.class);
			phone.findViewById(R.id.connectWifi).performClick();
			assertEquals("连接主机失败", ShadowToast.getTextOfLatestToast());
			// After the failure toast no screen is started, so the phone stays on the main screen.
			assertNull(shadowOf(phone).getNextStartedActivity());
		} finally {
			System.setProperty("wolf.hostAddress", host);
		}
	}
}
