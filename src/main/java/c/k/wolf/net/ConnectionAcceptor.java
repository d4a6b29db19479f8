/*
 * Server loop started by HostHandler: it listens on port 1235 and hands each accepted socket to a
 * new ClientHandler thread, looping until the server socket throws.
 */
package c.k.wolf.net;

import android.util.Log;

import c.k.wolf.global.MyApp;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/***
 * 检测是否有手机连接本机的ServerSocket
 * 
 */
public final class ConnectionAcceptor implements Runnable {

	private MyApp app;

	public ConnectionAcceptor(MyApp app) {
		this.app = app;
	}

	@Override
	public final void run() {
		ServerSocket ss;
		try {
			// If binding fails, for example because port 1235 is already in use, the exception is
			// printed and the thread ends.
			ss = new ServerSocket(1235);
			while (true) {
				Socket socket = ss.accept();
				Log.i("ConnectionAcceptor", "Connected");
				final ClientHandler ch = new ClientHandler(socket, app);
				Thread t = new Thread(ch);
				t.start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
