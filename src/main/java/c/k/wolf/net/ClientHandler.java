/*
 * Server-side handler for one accepted player socket: the constructor records the socket in the
 * app's shared list, and run reads a single JSON line. A "join" message adds the sent name to the
 * player list if new. It then sends every connected socket, this one included, a rolesUpdate
 * message with the full list, and asks the room screen's handler to refresh. After that one line
 * the thread ends, while the socket stays in the shared list for later broadcasts.
 */
package c.k.wolf.net;

import c.k.wolf.global.MyApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 客户端的处理类
 * 
 */
public final class ClientHandler implements Runnable {

	private final int clientId = 1;
	private MyApp app;
	private BufferedReader reader;
	private PrintWriter writer;

	public ClientHandler(Socket socket, MyApp app) {
		this.app = app;
		try {
			reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 将socket传过来的新连接，放入集合内
		app.getClientSockets().add(socket);
	}

	/*
	 * 接收客户端数据，同时检验数据自动更新列表进行广播
	 */
	@Override
	public final void run() {
		String message = null;
		try {
			message = reader.readLine();
			// Null means the peer closed before sending a full line; nothing is added or sent.
			if (message == null) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(message);

				final String code = jsonObject.getString("code");

				if ("join".equals(code)) {
					String name = jsonObject.getString("palyerName");
					// A name already in the list is not added again, so a player rejoining under
					// the same name keeps the count unchanged.
					if (!app.getPhoneDisplayList().contains(name)) {
						app.getPhoneDisplayList().add(name);
					}
					// Built once from the list as it is now, so every socket receives the same
					// snapshot.
					JSONArray array = new JSONArray(
							app.getPhoneDisplayList());
					for (Socket socket : app.getClientSockets()) {
						JSONObject json = new JSONObject();
						json.put("code", "rolesUpdate");
						json.put("plist", array);
						String rolesUpdateMessage = json.toString();
						OutputStreamWriter writer = new OutputStreamWriter(
								socket.getOutputStream());
						BufferedWriter bfWriter = new BufferedWriter(writer);
						// A new writer per socket replaces the field each time. Autoflush with
						// println sends the update as one newline-ended line, which
						// ClientSocket.receiveMessages reads with readLine.
						this.writer = new PrintWriter(bfWriter, true);
						this.writer.println(rolesUpdateMessage);
						this.writer.flush();
					}
					// Message 1 is the code RoomHandler treats as a refresh of the list and title.
					app.getHandler().sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
