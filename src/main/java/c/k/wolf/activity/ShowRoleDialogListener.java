package c.k.wolf.activity;

import android.view.View;

final class ShowRoleDialogListener implements android.view.View.OnClickListener {

	final RoomActivity activity;
	ShowRoleDialogListener(RoomActivity activity) {
		this.activity = activity;
	}

	/***
	 * 点击添加玩家按钮，添加玩家
	 */
	@Override
	public final void onClick(View v) {
		
		activity.roleDialog.show();
	}
}
