/*
 * Robolectric tests of the ad banner on the game and room screens, run against StubServer. Each
 * test starts the server first, and the tests read its reports list and edit its ad object. Each
 * test finds the banner as the last child of mainLayout and waits for an ad view inside it. It
 * then checks the stat reports, the cached picture, the download and install flow, or the web page
 * a click opens.
 */
package c.k.wolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import c.k.wolf.R;

import com.ixvarex.AdView;
import com.ixvarex.QuMiActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@Before
	public void startStandIn() throws Exception {
		// Runs before every test, so each one starts with the server up.
		StubServer.start();
	}

	/**
	 * The banner is taken to be the last child of mainLayout, so adding a view after it in the
	 * layout breaks every lookup here.
	 */
	private static AdView banner(android.app.Activity activity) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.mainLayout);
		return (AdView) layout.getChildAt(layout.getChildCount() - 1);
	}

	/**
	 * True once any recorded request starts with /api/sdk/ plus the path and names ad 1001 with
	 * track t-42, the ids these tests expect on each report.
	 */
	private static boolean reported(String path) {
		for (String report : StubServer.reports) {
			if (report.startsWith("/api/sdk/" + path) && report.contains("ad_id=1001&track_id=t-42")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Waits for exactly one child, the ad view, then checks the banner is visible; onShown adds
	 * the view and shows the banner in one posted step.
	 */
	private static AdView shownBanner(android.app.Activity activity) throws Exception {
		final AdView banner = banner(activity);
		Waits.until("the ad", () -> banner.getChildCount() == 1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		return banner;
	}

	@Test
	public void bothScreensShowTheAdAndReportIt() throws Exception {
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		shownBanner(game);
		// Reports are sent from other threads, so the test polls with Waits instead of checking
		// once.
		Waits.until("the impression", () -> reported("stat/Impression"));
		Waits.until("the connect call", () -> StubServer.reports.stream()
				.anyMatch(r -> r.startsWith("/api/sdk/connect") && r.contains("app_code=YOUR_QUMI_APP_ID")));

		shownBanner(Robolectric.setupActivity(RoomActivity.class));
	}

	@Test
	public void noAdHidesTheBanner() throws Exception {
		// With no ad to serve, the banner is expected to go GONE and stay empty.
		StubServer.ad = null;
		final AdView banner = banner(Robolectric.setupActivity(GameActivity.class));
		Waits.until("the banner to hide", () -> banner.getVisibility() == View.GONE);
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void pictureThatCannotBeDecodedIsNotCached() throws Exception {
		// Invalid image data now fails to decode, so a picture URL that points at JSON cannot
		// become a bitmap; the test then checks that no file named after it was left in qumi/.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		StubServer.ad.put("picture_url", "http://apt.adserver.example/ad.json");
		shownBanner(Robolectric.setupActivity(GameActivity.class));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "qumi/ad.json").exists());
	}

	@Test
	public void downloadAdAsksDownloadsAndReportsTheInstall() throws Exception {
		final GameActivity game = Robolectric.setupActivity(GameActivity.class);
		AdView banner = shownBanner(game);

		// The first click opens the download dialog. The negative button only dismisses it, yet a
		// click report is still expected.
		banner.getChildAt(0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismiss take effect before isShowing is checked.
		shadowOf(game.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		Waits.until("the click report", () -> reported("stat/Click"));

		banner.getChildAt(0).performClick();
		// The second click takes the positive button. The download runs on DownloadThread, so the
		// test waits for the downloaded report before looking for the file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Waits.until("the download report", () -> reported("stat/Downloaded"));
		// DownloadThread names the file after the app, here WolfNotes, inside qumi/.
		File apk = new File(Environment.getExternalStorageDirectory(), "qumi/WolfNotes.apk");
		assertTrue(apk.isFile());
		Intent installer = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// No install report yet, because InstallCheckTask reports only once the package manager
		// lists the app.
		assertFalse(reported("stat/Installed"));

		// The label equals the downloaded app's name, which is the name InstallCheckTask passes to
		// isAppInstalled on its next poll.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.wolfnotes";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		installed.applicationInfo.nonLocalizedLabel = "WolfNotes";
		shadowOf(game.getPackageManager()).installPackage(installed);
		Waits.until("the install report", () -> reported("stat/Installed"));
	}

	@Test
	public void webAdOpensItsPage() throws Exception {
		// With click_event set to 1, the click is expected to start QuMiActivity instead of asking
		// to download.
		StubServer.ad.put("click_event", 1);
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		shownBanner(game).getChildAt(0).performClick();

		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(QuMiActivity.class.getName(), page.getComponent().getClassName());
		// The started intent is replayed into QuMiActivity so the test can read the URL its
		// WebView loaded from the includeUrl extra.
		QuMiActivity web = Robolectric.buildActivity(QuMiActivity.class, page).setup().get();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(StubServer.ad.getString("target_url"), shadowOf(view).getLastLoadedUrl());
	}
}
