package com.calroro.w10launcher.socket;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Tells other devices on the network what this one shares: every connection on PORT is answered
 * with "device name,path1,path2," and closed.
 */
public class SocketServer {
	/**
	 * SocketClientTask connects to this same port.
	 */
	public static final int PORT = 8988;
	private static final String TAG = "SocketServer";
	private final ServerSocket serverSocket;
	private Thread acceptThread;

	public SocketServer(Activity activity, String sharedPaths) {
		String name = Settings.Global.getString(activity.getContentResolver(), Settings.Global.DEVICE_NAME);
		// Built once, so every client gets the same bytes. The device model stands in when no
		// device name is set.
		final byte[] reply = ((name != null ? name : Build.MODEL) + "," + sharedPaths).getBytes(StandardCharsets.UTF_8);
		ServerSocket socket = null;
		try {
			socket = new ServerSocket();
			// Set before bind, so a new server can bind while the old socket on the port lingers
			// in TIME_WAIT.
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(PORT));
		} catch (IOException e) {
			Log.e(TAG, "Cannot listen on " + PORT, e);
			IOUtils.closeQuietly(socket);
			socket = null;
		}
		// Null when the port could not be bound. Then no thread runs and onDestroy does nothing.
		serverSocket = socket;
		if (serverSocket == null) {
			return;
		}
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Closing serverSocket makes accept throw, and the loop then ends because isClosed
				// is true.
				while (!serverSocket.isClosed()) {
					try (Socket client = serverSocket.accept(); OutputStream out = client.getOutputStream()) {
						out.write(reply);
					} catch (IOException e) {
						Log.d(TAG, "Connection ended: " + e.getMessage());
					}
				}
			}
		});
		acceptThread.start();
	}

	/**
	 * Stops listening, so that a new server can take the port: the port is free only once the
	 * thread waiting in accept has left it.
	 */
	public void onDestroy() {
		if (serverSocket == null) {
			return;
		}
		try {
			serverSocket.close();
			acceptThread.join(1000);
		} catch (IOException | InterruptedException e) {
			Log.e(TAG, "Close failed", e);
		}
	}
}
