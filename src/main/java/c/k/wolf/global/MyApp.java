/*
 * Holds the state shared by every screen: the names shown for the players, the numbers that role
 * texts go to, the sockets of joined phones, the round count, the download link, the orientation
 * flag and the screen's handler. The three lists are final and handed out by reference, so callers
 * change them in place and every holder sees the change.
 */
package c.k.wolf.global;

import android.app.Application;
import android.os.Handler;

import c.k.wolf.R;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/***
 * 全局数据：房间里的玩家、发短信的号码和连入的手机
 * 
 */
public class MyApp extends Application {

	/**
	 * 当前的局数
	 */
	public int roundCount = 1;

	/**
	 * Names shown in the room list; AddPhoneDialog appends each new number here as well as to
	 * phoneNumbers, so the two lists grow together.
	 */
	private final List<String> phoneDisplayList = new ArrayList<String>();
	private final List<String> phoneNumbers = new ArrayList<String>();
	private final List<Socket> clientSockets = new ArrayList<Socket>();
	private String downloadLink;
	private boolean landscape;
	/**
	 * Set by the screen that shows the list; AddPhoneDialog sends message 1 through it, so it must
	 * be set before a number is added.
	 */
	private Handler handler;
	private int screenHeight;
	private int screenWidth;

	@Override
	public void onCreate() {
		super.onCreate();
		// 第0个号码是本机，短信从第1个开始发
		phoneNumbers.add(getString(R.string.myRole));
	}

	public List<String> getPhoneDisplayList() {
		return phoneDisplayList;
	}

	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public List<Socket> getClientSockets() {
		return clientSockets;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
}
