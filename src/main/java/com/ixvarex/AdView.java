package com.ixvarex;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The ad banner: asks QuMiConnect for a display ad, shows it when it comes and hides when there is none.
 */
public final class AdView extends FrameLayout implements AdEventListener
{
	static Activity activity;

	public AdView(Activity activity)
	{
		super(activity);
		// Static, so each new banner replaces the activity kept for the whole library.
		AdView.activity = activity;
		QuMiConnect.getQumiConnectInstance().getDisplayAd(this);
	}

	@Override
	public final void onShown(final View view)
	{
		// Listener calls can come from background threads; post moves view changes onto the UI
		// thread.
		post(new Runnable() {
			@Override
			public void run() {
				removeAllViews();
				addView(view);
				setVisibility(VISIBLE);
			}
		});
	}

	@Override
	public final void onClose()
	{
		post(new Runnable() {
			@Override
			public void run() {
				setVisibility(GONE);
			}
		});
	}
}
