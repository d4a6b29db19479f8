/*
 * Opens the system share chooser with a plain-text message holding the app object's download link.
 * If DownloadTask has not finished or has failed, whatever link is stored there is shared.
 */
package c.k.wolf.activity;

import android.content.Intent;
import android.view.View;

import c.k.wolf.R;

final class ShareListener implements android.view.View.OnClickListener {

	final GameActivity activity;

	ShareListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.app.getDownloadLink());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
