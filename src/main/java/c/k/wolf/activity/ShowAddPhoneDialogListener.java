/*
 * Click handler that shows the room's AddPhoneDialog, which is built once in RoomActivity.onCreate
 * and reused.
 */
package c.k.wolf.activity;

import android.view.View;

final class ShowAddPhoneDialogListener implements android.view.View.OnClickListener {

	final RoomActivity activity;
	ShowAddPhoneDialogListener(RoomActivity activity) {
		this.activity = activity;
	}

	/***
	 * 点击添加玩家按钮，添加玩家
	 */
	@Override
	public final void onClick(View v) {
		
		activity.addPhoneDialog.show();
	}
}
