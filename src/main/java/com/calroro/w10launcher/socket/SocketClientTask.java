/*
 * Runs as an AsyncTask: doInBackground visits the addresses in list order on a worker thread and
 * collects one string per address, and onPostExecute hands the finished list to the listener on
 * the UI thread. Each reply is read until the server closes the connection, so that close marks
 * the end of the message.
 */
package com.calroro.w10launcher.socket;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks each address's SocketServer what it shares, one after the other, and hands the replies
 * to the listener in the same order; an address that fails gives its IOException's text.
 */
public class SocketClientTask extends AsyncTask<Void, Void, List<String>> {
	/**
	 * Milliseconds, used both for connecting and for every read; a server silent this long ends
	 * that address with a timeout's text.
	 */
	private static final int TIMEOUT = 3000;
	private final List<String> ipAddresses;
	private final ResponseListener listener;

	public SocketClientTask(List<String> ipAddresses, ResponseListener listener) {
		this.ipAddresses = ipAddresses;
		this.listener = listener;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		List<String> responses = new ArrayList<>();
		// Addresses are tried one after another, so n unreachable devices can take about n times
		// TIMEOUT in all.
		for (String ipAddress : ipAddresses) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(ipAddress, SocketServer.PORT), TIMEOUT);
				socket.setSoTimeout(TIMEOUT);
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 only once the server closes its side, which SocketServer does
				// right after writing its reply.
				for (int n; (n = in.read(buffer)) != -1; ) {
					reply.write(buffer, 0, n);
				}
				responses.add(new String(reply.toByteArray(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				// Keeps the list as long as ipAddresses and in the same order, so reply i always
				// belongs to address i.
				responses.add("IOException: " + e.getMessage());
			}
		}
		return responses;
	}

	@Override
	protected void onPostExecute(List<String> responses) {
		listener.onReceiveResponse(responses);
	}
}
