/*
 * Closes the download dialog when its cancel button is pressed, without starting a download.
 */
package com.ixvarex;

import android.content.DialogInterface;

/**
 * Cancel of the download dialog: closes it.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener
{
	final DownloadController owner;

	DownloadCancelListener(DownloadController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
