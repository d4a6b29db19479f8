package com.ixvarex;

/**
 * Fetches the display ad in a background thread and notifies the listener to close when no ad is returned.
 */
final class AdFetchTask implements Runnable
{
	final QuMiConnect quMiConnect;

	AdFetchTask(QuMiConnect quMiConnect)
	{
		this.quMiConnect = quMiConnect;
	}

    @Override
    public final void run() {
		String res = "";

    	// Retrieve server response
		if (SdkConnector.isEmulator) {
			// Emulator detection picks the test mode; every other device requests deploy mode.
			// Both use the parameters built by the last getDisplayAd call.
			res = HttpClient.request("http://apt.adserver.example/api/sdk/ad/get?", QuMiConnect.displayAdURLParams+"&mode=test");
		}else {
			res = HttpClient.request("http://apt.adserver.example/api/sdk/ad/get?", QuMiConnect.displayAdURLParams+"&mode=deploy");
		}

		// A missing or empty response, or one buildResponse rejects, closes the listener; onShown
		// is never called on these paths.
		if (res == null || res.length() == 0)
		{
			QuMiConnect.adListener.onClose();
			return;
		}

		if(!quMiConnect.buildResponse(res))
		{
			QuMiConnect.adListener.onClose();
		}
    }
}
