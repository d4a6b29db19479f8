/*
 * Main screen of the game: it adds the ad banner, starts the background link lookup, and makes
 * sure this phone's own label is in the shared player list. It then wires four buttons to open a
 * room, share the link, host over a hotspot or join over Wi-Fi. Hosting works through
 * package-private fields that the listeners and handlers read directly. WifiButtonListener either
 * calls startHosting at once or first turns Wi-Fi off through WifiStateChecker and WifiHandler.
 * startHosting runs HostStarter on a thread, and HostStarter posts to hostHandler, which starts
 * the server and opens the room. Back must be pressed twice within two seconds to leave. The menu
 * item flips orientation and records it in the app object so RoomActivity can match it.
 */
package c.k.wolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.k.wolf.R;
import c.k.wolf.global.MyApp;

import com.ixvarex.AdView;
import com.ixvarex.QuMiConnect;

import java.util.List;

/***
 * 游戏的主模块，可以选择开启狼人杀的房间或者是加入一个现有的房间
 * 
 */
public class GameActivity extends Activity {

	/**
	 * Built during construction on the UI thread, so the message HostStarter sends from its worker
	 * thread is handled on the UI thread, where toasts and starting activities work.
	 */
	Handler hostHandler = new HostHandler(this);
	/**
	 * Time of the last Back press that showed the exit toast; zero means no press yet.
	 */
	private long lastBackPressTime = 0;

	/**
	 * 每隔1秒重新检查WIFI状态，WIFI关闭后开启服务端
	 */
	Handler wifiHandler;

	/**
	 * 检查WIFI状态：已打开则关闭，未关闭时一秒后再检查，关闭后开启服务端
	 */
	WifiStateChecker wifiChecker;

	/**
	 * 建立服务端对象
	 */
	HostStarter hostStarter;

	MyApp app;

	private Button startButton;
	private Button shareButton;
	private Button openWifiButton;
	private Button connectButton;

	Handler mainHandler;

	/**
	 * 建立WiFi对象
	 */
	WifiManager wifiManager;

	private List<String> players;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		QuMiConnect.ConnectQuMi(this, "YOUR_QUMI_APP_ID", "YOUR_QUMI_APP_SECRET");
		setContentView(R.layout.game);

		AdView adView = new AdView(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layout.addView(adView, lp);

		app = (MyApp) getApplication();
		Thread t = new Thread(new DownloadTask(this));
		t.start();
		players = app.getPhoneDisplayList();
		// The list lives in the app object and outlasts this screen, so the check keeps the own
		// label from being added a second time when the screen is created again.
		if (!players.contains(getString(R.string.myRole))) {
			players.add(getString(R.string.myRole));
		}
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		startButton = (Button) findViewById(R.id.startGame);
		openWifiButton = (Button) findViewById(R.id.openWifi);
		connectButton = (Button) findViewById(R.id.connectWifi);
		shareButton = (Button) findViewById(R.id.share);

		startButton.setOnClickListener(new OpenRoomListener(this));
		shareButton.setOnClickListener(new ShareListener(this));

		openWifiButton.setOnClickListener(new WifiButtonListener(this));
		connectButton.setOnClickListener(new ConnectWifiListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first press shows the toast and stamps the time. A second press 1500 ms later
			// finishes the activity. A press 2500 ms later only shows the toast again and restarts
			// the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), getString(R.string.exitGame),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/***
	 * 创建wifi建立服务器端
	 */
	final void startHosting() {
		// Each call makes a new HostStarter and thread; the field keeps only the latest one.
		hostStarter = new HostStarter(this);
		Thread t1 = new Thread(hostStarter);
		t1.start();
	}

	/**
	 * 屏幕切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.println("LANDSCAPE");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.println("PORTRAIT");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.rotate);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The choice is based on the current real orientation, so anything other than landscape,
		// including undefined, switches to landscape.
		int curOrientation = this.getResources().getConfiguration().orientation;
		if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			app.setLandscape(false);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			app.setLandscape(true);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		return true;
	}
}
