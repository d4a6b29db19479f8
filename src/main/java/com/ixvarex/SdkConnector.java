/*
 * Gathers app and device data into static fields and turns them into the query string for ad
 * requests. initialize stores the app code and secret key and then builds the singleton. Its
 * constructor runs loadDeviceInfo, which fills identifiers, carrier, locale and screen values, and
 * only then starts a ConnectRunnable thread. buildUrlParams reads those statics on every call and
 * adds the connection type and a seconds timestamp. The isEmulator flag set during loading also
 * decides whether AdFetchTask sends test or deploy mode.
 */
package com.ixvarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * QuMi Connect Class
 * Collects the device and application data and builds
 * the URL query parameters from it.
 */
public final class SdkConnector {
	private static final String TAG = "QuMiConnect";
	
  	private static String appCode;
  	private static String secretKey;
  	
  	private static String deviceId;
  	private static String androidId;
  	private static String appVersion;
  	private static String deviceType;
  	private static String platform;
  	private static String deviceName;
  	private static String deviceManufacturer;
  	private static String osVersion;
  	private static String countryCode;
  	private static String languageCode;
  	private static String libraryVersion;
  	/**
  	 * Starts as an empty string; it becomes null only when the telephony manager returns no
  	 * subscriber id, and buildUrlParams then sends the device id in its place.
  	 */
  	private static String imsi = "";
  	
  	/**
  	 * These carrier and screen fields default to empty strings, so buildUrlParams can test their
  	 * length without a null check and drops empty ones.
  	 */
  	private static String carrierName = "";
  	private static String carrierCountryCode = "";
  	private static String mobileCountryCode = "";

  	private static String packageName = "";
  	private static String screenDensity = "";
  	private static String screenLayoutSize = "";
  	
  	private static String connectionType = "";
  	
  	/**
  	 * Set to true only when the telephony device id is empty, all zeros or "0"; AdFetchTask then
  	 * requests ads in test mode.
  	 */
  	public static boolean isEmulator = false;

  	private static Context appContext;
	private String installReferral;
	private static SdkConnector instance = null;
	private static HttpClient requestHelper = null;

    /**
     * Device info is loaded before the ConnectRunnable thread starts, so the static fields are
     * filled by the time it begins.
     */
    private SdkConnector(Context context) {
    	appContext = context;
        requestHelper = new HttpClient();
        loadDeviceInfo();
        new Thread(new ConnectRunnable(this)).start();
    }

    /*
     * Builds the URL query parameters describing the application and the device.
     */
    public static String buildUrlParams() {
    	// The app code and secret key are added first, then one block of device fields, then the
    	// timestamp and verifier.
    	StringBuilder urlParams = new StringBuilder();
    	
    	String params = "";

        // App code and secret key parameters
        params += "app_code=" + Uri.encode(appCode) + "&";
        params += "app_secretkey=" + Uri.encode(secretKey) + "&";
        urlParams.append(params);

        // UDID parameter
        params = "";
        // The Android id is added without Uri.encode, unlike most other values.
        params += "udid=" + androidId + "&";
        
        // Example: with no subscriber id, imsi is null and the imsi parameter carries the encoded
        // device id, the same value as imei.
        if (imsi == null) {
            params += "imsi=" + Uri.encode(deviceId) + "&";
        }else {
        	params += "imsi=" + imsi + "&";
        }
        
        // IMEI parameter
        params += "imei=" + Uri.encode(deviceId) + "&";
        
        // Device name parameter
        params += "device_name=" + Uri.encode(deviceName) + "&";
        
        // Device manufacturer parameter
        params += "device_manufacturer=" + Uri.encode(deviceManufacturer) + "&";
		
		// Device type parameter
		params += "device_type=" + Uri.encode(deviceType) + "&";

        // OS version parameter
        params += "os_version=" + Uri.encode(osVersion) + "&";
        
        // Country code parameter
        params += "country_code=" + Uri.encode(countryCode) + "&";
        
        // Language code parameter
        params += "language_code=" + Uri.encode(languageCode) + "&";
        
        // App version parameter
        params += "app_version=" + Uri.encode(appVersion) + "&";
        
        // Library version parameter
        params += "library_version=" + Uri.encode(libraryVersion) + "&";
        
        // platform parameter
        params += "platform=" + Uri.encode(platform) + "&";
        
        
        // Each optional group is added only when its fields are non-empty, so a device without
        // carrier or screen data just sends fewer parameters.
        if (carrierName.length() > 0) {
            params += "&";
            params += "carrier_name=" + Uri.encode(carrierName);
        }
        
        // Both country values must be present; if either is empty, neither is sent.
        if (carrierCountryCode.length() > 0 && mobileCountryCode.length() > 0) {
            params += "&";
            params += "carrier_country_code=" + Uri.encode(carrierCountryCode);
            params += "&";
            params += "mobile_country_code=" + Uri.encode(mobileCountryCode);
        }
        
        if (screenDensity.length() > 0 && screenLayoutSize.length() > 0) {
            params += "&";
            params += "screen_density=" + Uri.encode(screenDensity) + "&";
            params += "screen_layout_size=" + Uri.encode(screenLayoutSize);
        }
        
        // Connection type is looked up on every call instead of at load time, so it follows
        // network changes between requests.
        connectionType = getConnectionType();
        if (connectionType.length() > 0) {
            params += "&";
            params += "connection_type=" + Uri.encode(connectionType);
        }
        
        urlParams.append(params);

        urlParams.append("&");
        // Timestamp parameter
        long timestamp = System.currentTimeMillis() / 1000;
        urlParams.append("timestamp=" + timestamp + "&");

        // Verifier parameter
        urlParams.append("verifier=" + "");
        return urlParams.toString();
    }
    
  	/* 
  	 * Initializes the sdkconnector singleton.
  	 */
  	public static void initialize(Context context, String theAppCode, String theSecretKey) {
		appCode = theAppCode;
		secretKey = theSecretKey;
		instance = new SdkConnector(context);
  	}

  	/**
  	 * Returns the connection type
  	 */
  	private static String getConnectionType() {
  		String conn = "";
  		try {
  			ConnectivityManager cxMgr = ((ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
  	
	  		if (cxMgr != null) {
		  		if (cxMgr.getActiveNetworkInfo() != null) {
		  			int type = cxMgr.getActiveNetworkInfo().getType();
		  			switch(type)
		  			{
		  				case ConnectivityManager.TYPE_WIFI:
		  				case ConnectivityManager.TYPE_WIMAX:
		  					conn = "wifi";
		  					break;
		  				default:
		  					conn = "mobile";
		  					break;
		  			}
	
			    	Logger.debug(TAG, "connectivity: " + cxMgr.getActiveNetworkInfo().getType());
			    	Logger.debug(TAG, "connection_type: " + conn);
		  		}
	  		}
  		} catch(Exception e) {
  			Logger.error(TAG, "getConnectionType error: " + e.toString());
  		}
  		return conn;
  	}
  
  	/*
  	 * Loads Different Metadata parameters to be stored and sent to the QuMi Servers
  	 */
  	private void loadDeviceInfo() {
  		PackageManager pm = appContext.getPackageManager();

        try {
	  		androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	  		appVersion = pm.getPackageInfo(appContext.getPackageName(), 0).versionName;
	  		deviceType = "android";
	  		platform = "android";
	  		deviceName = Build.MODEL;
	  		deviceManufacturer = Build.MANUFACTURER;
	  		osVersion = Build.VERSION.RELEASE;
	  		countryCode = Locale.getDefault().getCountry();
	  		languageCode = Locale.getDefault().getLanguage();
	  		libraryVersion = "1.0.7";
	  		
	  		SharedPreferences preferences = appContext.getSharedPreferences(
	                "qumiPreferences", Context.MODE_PRIVATE);
	
	        
	        // Device id fallback chain: telephony id, then Build.SERIAL on SDK 9 and above, then a
	        // stored or newly generated id. idIsNULL records whether a usable id has been found
	        // yet.
	        try {
	            boolean idIsNULL = false;
	            TelephonyManager tManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
	            if (tManager != null) {
	                deviceId = tManager.getDeviceId();
	                imsi = tManager.getSubscriberId();
	                
	                carrierName = tManager.getNetworkOperatorName();
	                carrierCountryCode = tManager.getNetworkCountryIso();
	                mobileCountryCode = tManager.getNetworkOperator();
	            }
	            
	        	Logger.debug(TAG, "deviceID: " + deviceId);
	            if(deviceId == null) {
	    			Logger.error(TAG, "Device id is null.");
	                idIsNULL = true;
	            } else if (deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0")) {
    				Logger.error(TAG, "Device id is empty or an emulator.");
    				isEmulator = true;
    				idIsNULL = true;
    			} else {
    				deviceId = deviceId.toLowerCase();
    			}
	            
	            Logger.debug(TAG, "ANDROID SDK VERSION: " + Build.VERSION.SDK);
	            // Build.SERIAL is tried only when no usable id exists yet and SDK is 9 or higher.
	            // It is also rejected when it equals "unknown".
	            if( idIsNULL && Integer.parseInt(Build.VERSION.SDK) >= 9 ) {
	            	Logger.debug(TAG, "TRYING TO GET SERIAL OF 2.3+ DEVICE...");
        			deviceId = Build.SERIAL;
        			Logger.debug(TAG, "====================");
        			Logger.debug(TAG, "SERIAL: deviceID: [" + deviceId  + "]");
        			Logger.debug(TAG, "====================");
        			
    	    		if (deviceId == null) {
    	    			Logger.error(TAG, "SERIAL: Device id is null.");
    	                idIsNULL = true;
    	            } else if (deviceId.length() == 0 || deviceId.equals("000000000000000") || deviceId.equals("0") || deviceId.equals("unknown")) {
        				Logger.error(TAG, "SERIAL: Device id is empty or an emulator.");
        				idIsNULL = true;
        			} else {
        				deviceId = deviceId.toLowerCase();
        				idIsNULL = false;
        			}
	            }
	            
	            if (idIsNULL) {
	            	StringBuffer devIdBuffer = new StringBuffer();
	            	devIdBuffer.append("EMULATOR");

	            	// The generated id is saved under "emulator" in the qumiPreferences file, so
	            	// later launches reuse it and the id stays stable across sessions.
	            	String loadDevId = preferences.getString("emulator", null);
            	    if (loadDevId == null || loadDevId.equals("")){
	        			for (int i = 0; i < 32; i++) {
	        				// val ranges from 0 to 99, and val % 30 picks an index from 0 to 29.
	        				// For example, 57 gives 27, which selects 'r'.
	        				int val = (int) (Math.random() * 100);
	        				String digits = "1234567890abcdefghijklmnopqrstuvw";
	        				char digit = digits.charAt(val % 30);
	        				devIdBuffer.append(digit);
	        			}
            				
        				// Lowercasing turns the prefix into "emulator", so the stored id is 8
        				// letters plus 32 generated characters, 40 in total.
        				deviceId = devIdBuffer.toString().toLowerCase();
        			    		
            			SharedPreferences.Editor editor = preferences.edit();
            			editor.putString("emulator", deviceId);
            			editor.commit();
            	    } else {
            	    	deviceId = loadDevId;
            	    }
	        	}
	        } catch (Exception e) {
	        	// Any failure in the chain clears deviceId, so buildUrlParams then encodes a null
	        	// device id.
	        	deviceId = null;
	        	Logger.error(TAG, "Error getting deviceID. e: " + e.toString());
	        }
	        
	        try {
	            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	            // Screen values are read only when the SDK level is above 3; otherwise they stay
	            // empty and buildUrlParams omits them.
	            if (sdkVersion > 3) {
	                ScreenInfo mScreenInfo = new ScreenInfo(appContext);
	                screenDensity = "" + mScreenInfo.getDensityDpi();
	                screenLayoutSize = "" + mScreenInfo.getScreenLayoutSize();
	            }
	        } catch (Exception e) {
	        	Logger.error(TAG, "Error getting screen density/dimensions/layout: " + e.toString());
	        }
	        
	        // load the Install Referrer parameters if they exist
	        String installReferrerParams = preferences.getString(
	                    "InstallReferral", null);
	        // The install referral is kept only when the stored preference is non-empty; otherwise
	        // the field keeps its previous value.
	        if (installReferrerParams != null && !installReferrerParams.equals("")) {
	        	installReferral = installReferrerParams;
	        }
	        
	        packageName = appContext.getPackageName();
  		
	  		Logger.debug(TAG, "Metadata successfully loaded");
	  		Logger.debug(TAG, "APP_ID = [" + appCode + "]");
	  		Logger.debug(TAG, "ANDROID_ID: [" + androidId + "]");
	  		Logger.debug(TAG, "CLIENT_PACKAGE = [" + packageName+ "]");
	    	Logger.debug(TAG, "deviceID: [" + deviceId + "]");
	    	
	  		Logger.debug(TAG, "deviceName: [" + deviceName + "]");
	  		Logger.debug(TAG, "deviceManufacturer: [" + deviceManufacturer + "]");
	  		Logger.debug(TAG, "deviceType: [" + deviceType + "]");
	  		Logger.debug(TAG, "libraryVersion: [" + libraryVersion + "]");
	  		Logger.debug(TAG, "deviceOSVersion: [" + osVersion + "]");
	  		
	  		Logger.debug(TAG, "COUNTRY_CODE: [" + countryCode + "]");
	  		Logger.debug(TAG, "LANGUAGE_CODE: [" + languageCode + "]");
	  		Logger.debug(TAG, "density: [" + screenDensity + "]");
	  		Logger.debug(TAG, "screen_layout: [" + screenLayoutSize + "]");
	  		
	        Logger.debug(TAG, "carrier_name: [" + carrierName + "]");
	        Logger.debug(TAG, "carrier_country_code: [" + carrierCountryCode + "]");
	        Logger.debug(TAG, "mobile_country_code: [" + mobileCountryCode + "]");
	        
	  		Logger.debug(TAG, "referralURL: [" + installReferral + "]");
  		} catch (Exception e) {
  			Logger.error(TAG, "Error initializing Tapjoy parameters.");
  		}
  	}

}
