/*
 * UI-thread handler for RoomActivity: message 1 redraws the player list and resets the title count
 * from the shared list; other codes are ignored.
 */
package c.k.wolf.activity;

import android.os.Handler;
import android.os.Message;

import c.k.wolf.R;

final class RoomHandler extends Handler {

	final RoomActivity activity;

	RoomHandler(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();

			activity.titleText.setText(activity.getString(R.string.prepared_player,
					activity.players.size()));
			break;
		}
	}

}
