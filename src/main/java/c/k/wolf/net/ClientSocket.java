/*
 * Player-side connection to the host's server on port 1235, the port ConnectionAcceptor listens
 * on. The constructor connects at once and opens a line-based reader and writer; if connecting
 * fails, both stay null. In that case sendMessage does nothing and receiveMessages shows a failure
 * toast. receiveMessages reads one line: a rolesUpdate message opens RoomActivity and replaces the
 * shared player list with the host's list.
 */
package c.k.wolf.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import c.k.wolf.activity.RoomActivity;
import c.k.wolf.global.MyApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 客户端的Socket
 * 
 */
public final class ClientSocket {

	private Socket socket;
	private BufferedReader reader;
	private PrintWriter writer;
	private Context context;
	private MyApp app;
	/**
	 * The wolf.hostAddress system property, when set, overrides the built-in default address.
	 */
	private String serverAddress = System.getProperty("wolf.hostAddress", "192.168.43.1");
	private int serverPort = 1235;

	/**
	 * 初始化，得到服务器的输入输出流
	 */
	public ClientSocket(Context context, MyApp app) {
		this.context = context;
		this.app = app;
		try {
			InetAddress address = InetAddress.getByName(serverAddress);
			socket = new Socket(address, serverPort);
			reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream())), true);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取服务端传过来的一条信息
	 */
	public final void receiveMessages() {
		try {
			// A null reader after a failed connect and end of stream both lead to the failure
			// toast.
			String message = reader == null ? null : reader.readLine();
			if (message == null) {
				Toast.makeText(context, "连接主机失败", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(message);
				String code = jsonObject.getString("code");
				// Messages with any other code are read and ignored.
				if ("rolesUpdate".equals(code)) {
					Toast.makeText(context, "欢迎加入", Toast.LENGTH_LONG).show();
					Intent in = new Intent(context, RoomActivity.class);
					context.startActivity(in);

					JSONArray jsonArray = jsonObject.getJSONArray("plist");
					int len = jsonArray.length();
					List<String> players = app.getPhoneDisplayList();
					// Clearing and refilling the same list object keeps adapters that wrap it,
					// such as RoomActivity's, pointing at current data.
					players.clear();
					for (int i = 0; i < len; i++) {
						players.add(jsonArray.getString(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送信息给服务器
	 */
	public final void sendMessage(String message) {
		// Without a writer, because the connect failed, the message is dropped without notice.
		if (writer == null) {
			return;
		}
		writer.println(message);
		writer.flush();
	}
}
