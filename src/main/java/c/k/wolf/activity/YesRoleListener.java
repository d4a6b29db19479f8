/*
 * Handles the positive button of RoomActivity's judge question. With at least six players it
 * builds a role deck for that count, takes the deck's first role for this phone, and shows its
 * image and a toast. It then texts a randomly drawn role to every other number and advances the
 * round counter.
 */
package c.k.wolf.activity;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import c.k.wolf.R;
import c.k.wolf.global.RoleDeck;

final class YesRoleListener implements DialogInterface.OnClickListener {

	final RoomActivity activity;

	YesRoleListener(RoomActivity activity) {
		this.activity = activity;
	}

	/***
	 * 点击我是法官按钮，抽取同时发送短信到其他玩家
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int playerNumber = activity.app.getPhoneDisplayList().size();
		// Fewer than six names only shows the warning toast; no deck is built and no SMS is sent.
		if (playerNumber >= 6) {
			RoleDeck roleDeck = new RoleDeck(activity.app);
			roleDeck.buildDeck(playerNumber);
			// This phone takes drawFirstRole while every other player gets drawRandomRole, so
			// which role the local phone shows depends on how RoleDeck orders its first entry.
			String role = roleDeck.drawFirstRole();
			activity.roleImage.setVisibility(View.VISIBLE);
			// Any role not equal to the three checked strings falls through to the R.drawable.law
			// image.
			if (activity.getString(R.string.people).equals(role)) {
				activity.roleImage.setBackgroundDrawable(activity
						.getResources().getDrawable(R.drawable.people));
			} else if (activity.getString(R.string.lr).equals(role)) {
				activity.roleImage.setBackgroundDrawable(activity
						.getResources().getDrawable(R.drawable.werewolf));
			} else if (activity.getString(R.string.police).equals(role)) {
				activity.roleImage.setBackgroundDrawable(activity
						.getResources().getDrawable(R.drawable.police));
			} else {
				activity.roleImage.setBackgroundDrawable(activity
						.getResources().getDrawable(R.drawable.law));
			}
			// Here the role follows the round text with no separating space.
			Toast.makeText(activity, activity.getString(R.string.gameMessage,
					activity.app.roundCount) + role, Toast.LENGTH_LONG).show();
			activity.sentIntent = PendingIntent.getBroadcast(activity, 0,
					new Intent(), 0);
			activity.smsManager = SmsManager.getDefault();
			int num = activity.app.getPhoneNumbers().size();
			// Starts at 1 so the first stored number gets no SMS; with 7 numbers, indices 1 to 6
			// each get one text with a fresh random draw.
			for (int i = 1; i < num; i++) {
				String receiver = activity.app.getPhoneNumbers().get(i);
				activity.smsManager.sendTextMessage(
						receiver,
						null,
						activity.getString(R.string.gameMessage,
								activity.app.roundCount)
								+ roleDeck.drawRandomRole(),
						activity.sentIntent, null);
			}
			// Raised after sending, so every text of this round shows the same number.
			activity.app.roundCount++;
			activity.roleButton.setText(activity
					.getString(R.string.getRoleAgain));

		} else {
			Toast.makeText(activity, activity.getString(R.string.warm),
					Toast.LENGTH_LONG).show();
		}

	}

}
