/*
 * Robolectric tests of the room screen, opened the way a user reaches it: through GameActivity's
 * start button and the intent it starts. SentSms records the number and text of each SMS so the
 * tests can read them. Helpers add numbers through the add dialog, answer the start-game confirm
 * dialog and strip the round prefix from a role message. The tests cover the player list, the
 * six-player minimum, dealing as judge or with a random own role, and the deck's sizes.
 */
package c.k.wolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import c.k.wolf.R;
import c.k.wolf.global.RoleDeck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

	/** Keeps every SMS the app sends, number and text. */
	@Implements(SmsManager.class)
	public static class SentSms extends ShadowSmsManager {
		/**
		 * Static, so it is shared across tests; openRoom clears it before each one.
		 */
		static final List<String[]> sent = new ArrayList<String[]>();

		@Implementation
		@Override
		protected void sendTextMessage(String destination, String center, String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent) {
			// Only the destination and the text are kept; the service center and the intents are
			// dropped.
			sent.add(new String[] { destination, text });
		}
	}

	private RoomActivity room;

	@Before
	public void openRoom() throws Exception {
		StubServer.start();
		SentSms.sent.clear();
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		// The room gets the intent GameActivity starts, so it opens with the same extras as in the
		// app.
		game.findViewById(R.id.startGame).performClick();
		room = Robolectric.buildActivity(RoomActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	/**
	 * Opens the add dialog once and presses add for each number in turn, then idles the looper so
	 * the handler's refresh of list and title runs.
	 */
	private void addPlayers(String... numbers) {
		room.findViewById(R.id.addPhoneNum).performClick();
		EditText field = (EditText) room.addPhoneDialog.findViewById(R.id.phoneNum);
		for (String number : numbers) {
			field.setText(number);
			room.addPhoneDialog.findViewById(R.id.add).performClick();
		}
		shadowOf(room.getMainLooper()).idle();
	}

	/**
	 * Presses start game and then the chosen confirm button; the idle lets the dealing and the
	 * toasts finish.
	 */
	private void answer(int button) {
		room.findViewById(R.id.btn_startGame).performClick();
		room.confirmDialog.getButton(button).performClick();
		shadowOf(room.getMainLooper()).idle();
	}

	/**
	 * Role messages begin with the round-1 gameMessage text; the role is whatever follows it,
	 * trimmed.
	 */
	private String role(String text) {
		return text.substring(room.getString(R.string.gameMessage, 1).length()).trim();
	}

	@Test
	public void addedNumbersJoinTheListAndTheCount() {
		// The dialog skips the empty string, so three entries result: this phone plus two numbers.
		addPlayers("13800000001", "", "13800000002");
		assertEquals(Arrays.asList(room.getString(R.string.myRole), "13800000001", "13800000002"), room.players);
		assertEquals(3, room.adapter.getCount());
		assertEquals(room.getString(R.string.prepared_player, 3), room.titleText.getText().toString());
		// The field is cleared after each successful add.
		assertEquals("", ((EditText) room.addPhoneDialog.findViewById(R.id.phoneNum)).getText().toString());
	}

	@Test
	public void fewerThanSixPlayersAreWarnedAndNoSmsGoes() {
		// Four numbers plus this phone make five players, under six, so only the warm toast shows,
		// no SMS goes out and the round stays 1.
		addPlayers("13800000001", "13800000002", "13800000003", "13800000004");
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(room.getString(R.string.warm), ShadowToast.getTextOfLatestToast());
		assertTrue(SentSms.sent.isEmpty());
		assertEquals(1, room.app.roundCount);
	}

	/**
	 * SMS i goes to number i+1, since index 0 is this phone, and each text begins with the round-1
	 * message.
	 */
	private List<String> dealtRoles() {
		List<String> roles = new ArrayList<String>();
		for (int i = 0; i < SentSms.sent.size(); i++) {
			assertEquals(room.app.getPhoneNumbers().get(i + 1), SentSms.sent.get(i)[0]);
			assertTrue(SentSms.sent.get(i)[1].startsWith(room.getString(R.string.gameMessage, 1)));
			roles.add(role(SentSms.sent.get(i)[1]));
		}
		return roles;
	}

	/**
	 * The six cards buildDeck makes for six players: (6-1)/4 = 0, so max gives one wolf and one
	 * police beside the judge, then three civilians.
	 */
	private List<String> wholeDeck() {
		return Arrays.asList(room.getString(R.string.law), room.getString(R.string.lr), room.getString(R.string.police),
				room.getString(R.string.people), room.getString(R.string.people), room.getString(R.string.people));
	}

	@Test
	public void theJudgeDealsTheRestOfTheDeckBySms() {
		// Five numbers plus this phone make six players.
		addPlayers("13800000001", "13800000002", "13800000003", "13800000004", "13800000005");
		answer(AlertDialog.BUTTON_POSITIVE);

		assertEquals(View.VISIBLE, room.roleImage.getVisibility());
		// As judge, this phone shows the law picture and texts the other five cards. With its own
		// judge card added, the dealt roles make up the whole deck, the round becomes 2 and the
		// button reads getRoleAgain.
		assertEquals(R.drawable.law, shadowOf(room.roleImage.getBackground()).getCreatedFromResId());
		assertEquals(5, SentSms.sent.size());
		List<String> roles = dealtRoles();
		roles.add(room.getString(R.string.law));
		assertSameCards(wholeDeck(), roles);
		assertEquals(2, room.app.roundCount);
		assertEquals(room.getString(R.string.getRoleAgain), room.roleButton.getText().toString());
	}

	@Test
	public void noJudgeDealsThisPhoneARandomRole() {
		addPlayers("13800000001", "13800000002", "13800000003", "13800000004", "13800000005");
		answer(AlertDialog.BUTTON_NEGATIVE);

		// Without a judge, this phone's role is read from the toast and its picture is matched by
		// role. The law card is still dealt, to this phone or to one of the five texts.
		String mine = role(ShadowToast.getTextOfLatestToast());
		int image = mine.equals(room.getString(R.string.people)) ? R.drawable.people
				: mine.equals(room.getString(R.string.lr)) ? R.drawable.werewolf
				: mine.equals(room.getString(R.string.police)) ? R.drawable.police : R.drawable.law;
		assertEquals(image, shadowOf(room.roleImage.getBackground()).getCreatedFromResId());
		assertEquals(5, SentSms.sent.size());
		List<String> roles = dealtRoles();
		roles.add(mine);
		assertSameCards(wholeDeck(), roles);
		assertEquals(room.getString(R.string.getRoleAgain), room.roleButton.getText().toString());
	}

	@Test
	public void theDeckHasOneJudgeAndAQuarterEachOfWolvesAndPolice() {
		// For 12 players, (12-1)/4 = 2 wolves and 2 police. The judge comes first, leaving 12-5 =
		// 7 civilians among the 11 random draws.
		RoleDeck deck = new RoleDeck(room.app);
		deck.buildDeck(12);
		assertEquals(room.getString(R.string.law), deck.drawFirstRole());
		List<String> rest = new ArrayList<String>();
		for (int i = 0; i < 11; i++) {
			rest.add(deck.drawRandomRole());
		}
		assertEquals(2, Collections.frequency(rest, room.getString(R.string.lr)));
		assertEquals(2, Collections.frequency(rest, room.getString(R.string.police)));
		assertEquals(7, Collections.frequency(rest, room.getString(R.string.people)));
	}

	/**
	 * Sorting copies makes the comparison ignore order while still counting duplicates, so a
	 * shuffled deal can match the deck.
	 */
	private static void assertSameCards(List<String> expected, List<String> actual) {
		List<String> a = new ArrayList<String>(expected);
		List<String> b = new ArrayList<String>(actual);
		Collections.sort(a);
		Collections.sort(b);
		assertEquals(a, b);
	}
}
