/*
 * Click handler that shows the room's judge question dialog, whose yes and no buttons lead to
 * YesRoleListener and NoRoleListener.
 */
package c.k.wolf.activity;

import android.view.View;

final class ShowConfirmListener implements android.view.View.OnClickListener {

	final RoomActivity activity;
	ShowConfirmListener(RoomActivity activity) {
		this.activity = activity;
	}

	/***
	 * 点击开始玩狼人杀按钮，选择是否为法官
	 */
	@Override
	public final void onClick(View v) {
		
		activity.confirmDialog.show();
	}
}
