/*
 * Handles the confirm click of a download dialog by showing a spinner and starting a
 * DownloadThread for the ad's APK. The static onDownloadComplete reports the download, opens the
 * system installer on the saved APK, then reports the install at once or schedules an
 * InstallCheckTask. The connector reached through owner supplies the context, log tag and timer
 * these steps share.
 */
package com.ixvarex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

final class DownloadClickListener
  implements DialogInterface.OnClickListener
{
  final DownloadController owner;
  private final String url;
  final String appName;
  /**
   * Assigned only in onClick, so it stays null until the dialog button is pressed.
   */
  ProgressDialog progressDialog;
  /**
   * adId and trackId identify the ad in both tracking reports sent from here.
   */
  final String adId;
  final String trackId;

  DownloadClickListener(DownloadController owner, String url, String appName, String adId, String trackId) {
      this.owner = owner;
	  this.url = url;
      this.appName = appName;
      this.adId = adId;
      this.trackId = trackId;
  }

  /**
   * Scans every installed package and returns true if any non-system package's label, with dots
   * turned into spaces, equals app ignoring case. For example, the label "My.Game" becomes "My
   * Game" and matches "my game". The loop keeps going after a match.
   */
  final boolean isAppInstalled(String app)
  {
    boolean isInstalled = false;
    PackageManager packageManager = owner.connect.context.getPackageManager();
    List<PackageInfo> packages = packageManager.getInstalledPackages(0);
    for (int i = 0; i < packages.size(); i++) {
      PackageInfo packageinfo = packages.get(i);
      AppInfo info = new AppInfo();
      info.appName = packageinfo.applicationInfo.loadLabel(owner.connect.context.getPackageManager()).toString();
      info.packageName = packageinfo.packageName;
      info.versionName = packageinfo.versionName;
      info.versionCode = packageinfo.versionCode;
      info.icon = packageinfo.applicationInfo.loadIcon(owner.connect.context.getPackageManager());
      if ((packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && 
        String.valueOf(app).equalsIgnoreCase(info.appName.replace('.', ' '))) {
        isInstalled = true;
      }
    }
    if (isInstalled) {
      Logger.log("existcheck", "exists");
    } else {
      Logger.log("existcheck", "not exists");
    }
    Logger.log("existcheck", "=========scan apps ends here=========");
    return isInstalled;
  }

  // Reports the download, launches the installer, then reports the installation or polls until it happens.
  static void onDownloadComplete(DownloadClickListener listener)
  {
    try {
      ImpressionTrackTask.report("stat/Downloaded?", listener.adId, listener.trackId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The APK path is fixed and built from appName, so appName "Game" opens /sdcard/qumi/Game.apk.
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setDataAndType(Uri.fromFile(new File("/sdcard/qumi/" + listener.appName + ".apk")),
        "application/vnd.android.package-archive");
    AdView.activity.startActivity(intent);
    // This check runs right after the installer activity is started; when it returns false,
    // polling takes over.
    if (listener.isAppInstalled(listener.appName)) {
      try {
        String result = ImpressionTrackTask.report(SdkConfig.installedPath, listener.adId, listener.trackId);
        // A null result gets only a log line. Otherwise the JSON "state" field selects success or
        // error, and any other value is ignored.
        if (result == null) {
          Log.i("announceInstalledT result", "通知失败或者无返回");
        } else {
          String state = new JSONObject(result).getString("state");
          if (state.equalsIgnoreCase("success")) {
            Logger.log(listener.owner.connect.logTag, "安装通知 成功 ");
          } else if (state.equalsIgnoreCase("error")) {
            Logger.log(listener.owner.connect.logTag, "安装通知 失败 ");
            // On an error state, a marker value is written to the qumiAdsInstall preferences and
            // read back into the log.
            PreferenceStore store = new PreferenceStore(listener.owner.connect.context, "qumiAdsInstall");
            store.editor = store.preferences.edit();
            store.editor.putString("qumiinstall", "test123");
            store.editor.commit();
            Logger.log("qumiinstall", "saved value:" + store.getString("qumiinstall"));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // The first check runs after 10 seconds and then every 20 seconds. The timer is stored on
      // the connector, replacing any earlier reference there.
      listener.owner.connect.installTimer = new Timer();
      listener.owner.connect.installTimer.schedule(
          new InstallCheckTask(listener.owner.connect, listener.appName, listener.adId, listener.trackId),
          10000L, 20000L);
    }
  }

  @Override
public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog is built on the shared AdView activity, and its hide button carries no callback
    // message.
    this.progressDialog = new ProgressDialog(AdView.activity);
    this.progressDialog.setTitle("正在下载");
    this.progressDialog.setMessage("请稍候...");
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progressDialog.setButton("隐藏下载窗口", (Message)null);
    this.progressDialog.show();
    // The download runs on its own thread, which receives this listener along with the URL and app
    // name.
    DownloadThread downloadThread = new DownloadThread(this, this.url, this.appName);
    downloadThread.start();
  }
}
