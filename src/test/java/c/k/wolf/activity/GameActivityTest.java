/*
 * Robolectric tests of the main game screen. Each test starts StubServer and opens a fresh
 * GameActivity. They cover the store link the screen keeps and shares, the start button opening
 * the room, and the rotate menu item whose orientation the room then copies. They also cover the
 * double back press that exits.
 */
package c.k.wolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import c.k.wolf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		StubServer.start();
		activity = Robolectric.setupActivity(GameActivity.class);
	}

	@Test
	public void keepsTheStoreLinkAndSharesIt() throws Exception {
		// Entry 0 of the display list is this phone's own role text.
		assertEquals(activity.getString(R.string.myRole), activity.app.getPhoneDisplayList().get(0));
		final String link = "http://www.anzhi.com/dl_app.php?s=" + StubServer.STORE_ID;
		// The link is not set when the screen opens, so the test polls until it matches the one
		// built from the server's store id.
		Waits.until("the store link", () -> link.equals(activity.app.getDownloadLink()));

		// Share wraps an ACTION_SEND intent, carrying the link as text, inside a chooser.
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void startGameOpensTheRoom() {
		activity.findViewById(R.id.startGame).performClick();
		Intent in = shadowOf(activity).getNextStartedActivity();
		// Replaying the started intent into RoomActivity gives a title for 1 prepared player: the
		// phone itself.
		RoomActivity room = Robolectric.buildActivity(RoomActivity.class, in).setup().get();
		assertEquals(activity.getString(R.string.prepared_player, 1),
				((TextView) room.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void menuItemFlipsTheScreenAndTheRoomFollows() {
		// The first item of the options menu is rotate.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem rotate = menu.getItem(0);
		assertEquals(activity.getString(R.string.rotate), rotate.getTitle().toString());

		// From portrait, rotate requests landscape, and a RoomActivity opened afterwards requests
		// the same, so the choice carries between screens.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, rotate);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		RoomActivity room = Robolectric.setupActivity(RoomActivity.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());

		// Once the configuration is landscape, the same item requests portrait, so the item picks
		// the opposite of the current configuration.
		RuntimeEnvironment.setQualifiers("+land");
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, rotate);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		room = Robolectric.setupActivity(RoomActivity.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
	}

	@Test
	public void backOnceWarnsAndTwiceFinishes() {
		// The first back press is consumed, shows the exitGame toast and leaves the screen open; a
		// second press finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(activity.getString(R.string.exitGame), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
