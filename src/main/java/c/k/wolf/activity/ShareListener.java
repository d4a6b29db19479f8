package c.k.wolf.activity;

import android.view.View;

final class ShareListener implements android.view.View.OnClickListener {

	final GameActivity activity;

	ShareListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
