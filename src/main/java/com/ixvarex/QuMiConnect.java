/*
 * Drives the display ad cycle. ConnectQuMi builds the singleton, and its constructor initializes
 * SdkConnector with the app code and secret key. getDisplayAd stores the listener and query string
 * in static fields and starts an AdFetchTask thread. That thread calls buildResponse with the
 * server reply. buildResponse parses the JSON and downloads the image through downloadBitmap,
 * which caches it on external storage. It builds a View whose click handler is a
 * DownloadController, starts an impression thread, passes the view to the listener, and schedules
 * an AdRefreshTask on a Timer.
 */
package com.ixvarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QuMi Connect Class: Initializes the QuMi library and fetches display ads.
 */
public final class QuMiConnect
{
	/**
	 * Both are replaced on every ConnectQuMi call; getQumiConnectInstance returns null until the
	 * first call.
	 */
	private static QuMiConnect instance = null;
	private static QuMiSession session = null;
	
	/**
	 * Read at the end of every buildResponse; while true, each response, successful or not,
	 * schedules another refresh.
	 */
	public static boolean autoRefresh = true;
	/**
	 * Path below the external storage root; downloadBitmap appends the last segment of the image
	 * URL to it.
	 */
	private static String cacheDirectory = "/qumi/";
	
	String logTag = "QuMiOffersManager";
	Context context;
	
	View adView;
	/**
	 * Static, so the most recent getDisplayAd call on any instance decides which listener
	 * AdFetchTask and buildResponse notify.
	 */
	static AdEventListener adListener;
	/**
	 * Rebuilt on every getDisplayAd call, so each fetch carries a fresh timestamp.
	 */
	public static String displayAdURLParams; // Get-display-ad query parameters
	
	private String cachedImagePath = null;
	
	Timer installTimer;
	Timer refreshTimer;
	
    public QuMiConnect(Context context, String appCode, String secretKey)
    {
    	this.context = context;
        SdkConnector.initialize(context, appCode, secretKey);
    }
    
    /**
     * Creates the QuMi Connect singleton and a new QuMi Session.
     */
    public static void ConnectQuMi(Context context, String appCode, String secretKey) {
    	instance = new QuMiConnect(context, appCode, secretKey);
    	session = new QuMiSession();
    }
    
    // Creates the ad view from the server response and notifies the listener
    final boolean buildResponse(String response) {
		Logger.debug(logTag, "buildResponse:" + response);
		
		boolean success = false; //whether or not ad is available
		
    	try {
			JSONObject rootresult = new JSONObject(response);
			String status = rootresult.getString("state");
			if (status.equalsIgnoreCase("success")) { //ad is available
				// The data field is read as text and parsed a second time into its own object.
				JSONObject data = new JSONObject(rootresult.getString("data"));
				String imageUrl = data.getString("picture_url");
				String targetUrl = data.getString("target_url");
				
				String appName = data.getString("app_name");
				
				String adId = data.getString("ad_id");
				// Not used further, but getInt still throws when the key is missing or not
				// numeric, which makes the whole response fail.
				int adFormat = data.getInt("layout_format");
				
				int clickEvent = data.getInt("click_event");
				String trackId = data.getString("track_id");
				
				Bitmap bitmapImage = downloadBitmap(imageUrl);
				
				adView = new View(context);
				
				ViewGroup.LayoutParams adViewParams = null;
				
				// A failed download leaves a view WRAP_CONTENT wide and 50 px high; otherwise the
				// view takes the bitmap's own pixel size.
				if(bitmapImage == null){
					Logger.debug("bitmapImage", "bitmapImage is null, ad_id =" + adId);
					adViewParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, 50);
				}else {
					adViewParams = new ViewGroup.LayoutParams(
							bitmapImage.getWidth(), bitmapImage.getHeight());
				}
				adView.setLayoutParams(adViewParams);
				adView.setBackgroundDrawable(new BitmapDrawable(bitmapImage));
				
				// The impression report runs on its own thread, so the thread building the view
				// does not wait on it.
				Thread thread = new Thread(new ImpressionTrackTask(this, adId, trackId));
				thread.start();
				
				adView.setOnClickListener(new DownloadController(this, adId, trackId, clickEvent, targetUrl, appName));

				Logger.debug(logTag, "notify displayAdNotifier");
				adListener.onShown(adView);
				
				success = true;
				
			} else { //no ad available
				success = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
			Logger.debug(logTag, "解析请求失败");
		}
    	
    	// Cancelling any pending refresh first keeps at most one refresh timer pending for this
    	// instance.
    	if (refreshTimer != null) {
    		refreshTimer.cancel();
    		refreshTimer = null;
    	}
    	
    	// After the cancel above, refreshTimer is always null here, so only autoRefresh decides.
    	// The task fires after 30000 ms.
    	if (autoRefresh && refreshTimer == null) {
    		Logger.debug(logTag, "will refresh banner ad in 15s...");
			refreshTimer = new Timer();
			refreshTimer.schedule(new AdRefreshTask(this), 30000);
    	}
    	
    	Logger.debug(logTag, "return: " + success);
    	
    	Log.i("", "");
    	return success;
    }
    
    
// ////////////////// Ad Request & Response Section: Start
    // Downloads the ad image and caches it on external storage
    private Bitmap downloadBitmap(String link) {
		Bitmap bm = null;
		boolean isSavefile = false;
		
		try {
			URL url = new URL(link);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6 * 1000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			String urlText = new URL(link).toString();
			String[] urlParts = urlText.split("/");
			cachedImagePath = cacheDirectory + urlParts[urlParts.length - 1];
			File cacheFile = new File(Environment
					.getExternalStorageDirectory()
					+ cachedImagePath);

			if (cacheFile.exists()) {
				FileInputStream fis = new FileInputStream(cacheFile);
				long filesize = fis.available();
				fis.close();
			} else {
				File sd = Environment.getExternalStorageDirectory();
				File dir = new File(sd, "/qumi");
				// Creates the qumi folder on external storage when it is missing, so the cache
				// file can be created below.
				dir.mkdirs();
				isSavefile = true;
			}
			if (isSavefile) {
				bm = BitmapFactory.decodeStream(is);
			}
			// Nothing is written when decoding failed, so a bad image never creates a cache file.
			if (isSavefile && bm != null) {
				cacheFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(cacheFile);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] buffer = baos.toByteArray();
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
				// The buffer is sized to the whole PNG array, so the loop normally copies it in a
				// single read.
				byte[] bytes = new byte[bais.available()];
				int c = -1;
				while ((c = bais.read(bytes)) != -1) {
					fos.write(bytes, 0, c);
				}
				bais.close();
				fos.close();
			}
			// Once a cache file exists, the returned bitmap always comes from the file; the stream
			// is decoded only when no file exists.
			if (cacheFile.exists()) {
				FileInputStream cached = new FileInputStream(cacheFile);
				bm = BitmapFactory.decodeStream(cached);
				cached.close();
			} else {
				bm = BitmapFactory.decodeStream(is);
			}
			if (bm == null) {
				Log.i("qumi", "bitmap= null");

			}
			conn.disconnect();
			is.close();
		} catch (Exception e) {
			Log.i("qumi", "无法写文件或者广告地址的图片为空");
		}
		return bm;
	}

    
    /**
     * Returns the QuMi Offers Connect singleton used to access the rest of the api
     */
    public static QuMiConnect getQumiConnectInstance() {
    	return instance;
    }
    
    /**
     * Starts the ad request task for the given ad and track ids in a background thread.
     */
    protected final void startRequest(final String adId, final String trackId) {
    	// Called by DownloadController on every ad click; each call starts a new thread.
    	Thread thread = new Thread(new AdRequestTask(this, adId, trackId));
    	thread.start();
    }
    
    /**
     * Calls the Ad Fetching Runnable which fetches the display ad using the instance params.
     */
    public final void getDisplayAd(AdEventListener listener) {
		Logger.debug(logTag, "Get display ad"); 
		Logger.debug(logTag, "Get display ad, currencyID: " + null); 

    	// The listener and query string must be stored before the thread starts, because
    	// AdFetchTask reads both static fields.
    	adListener = listener;
		displayAdURLParams = SdkConnector.buildUrlParams();
		Thread thread = new Thread(new AdFetchTask(this));
		thread.start();
    }
// /////////////////// Ad Request & Response Section: End
    
    
}
