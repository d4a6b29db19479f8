/*
 * Click handler for the start button that opens RoomActivity directly, without starting a hotspot
 * or a server.
 */
package c.k.wolf.activity;

import android.content.Intent;
import android.view.View;

final class OpenRoomListener implements android.view.View.OnClickListener {

	final GameActivity activity;
	OpenRoomListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * 跳转到等待的房间界面
	 */
	@Override
	public final void onClick(View v) {
		Intent in=new Intent(activity,RoomActivity.class);
		activity.startActivity(in);
	}
}
