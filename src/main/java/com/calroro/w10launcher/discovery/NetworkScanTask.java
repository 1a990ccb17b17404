package com.calroro.w10launcher.discovery;

import android.os.AsyncTask;

import com.calroro.w10launcher.socket.SocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Probes every address of the range setNetwork gave for the sharing port, several at a time, and
 * publishes each one that answers, in address order. Subclasses take the hosts as they come.
 */
public abstract class NetworkScanTask extends AsyncTask<Void, DiscoveredHost, Void> {
	private static final int TIMEOUT = 500;
	private static final int THREADS = 32;
	protected long network_start;
	protected long network_end;

	/**
	 * The device's address and the first and last address of its subnet, as unsigned 32-bit
	 * numbers; the scan covers the subnet.
	 */
	public void setNetwork(long ip, long start, long end) {
		network_start = start;
		network_end = end;
	}

	public static String toAddress(long ip) {
		// Example: 3232235777 gives 192.168.1.1.
		return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
	}

	@Override
	protected Void doInBackground(Void... params) {
		ExecutorService pool = Executors.newFixedThreadPool(THREADS);
		try {
			List<Future<Boolean>> probes = new ArrayList<>();
			// All probes are queued at once, at most 32 run together, and each waits up to 500 ms
			// to connect. A 256-address range needs 8 rounds, about 4 s at most.
			for (long ip = network_start; ip <= network_end; ip++) {
				final String address = toAddress(ip);
				probes.add(pool.submit(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						try (Socket socket = new Socket()) {
							socket.connect(new InetSocketAddress(address, SocketServer.PORT), TIMEOUT);
							return true;
						} catch (IOException e) {
							return false;
						}
					}
				}));
			}
			// Futures are read in submit order and the address is counted alongside them, so hosts
			// come out in address order even when later probes finish first.
			long ip = network_start;
			for (Future<Boolean> probe : probes) {
				if (isCancelled()) {
					break;
				}
				if (probe.get()) {
					publishProgress(new DiscoveredHost(toAddress(ip)));
				}
				ip++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Drops any probes still queued after a cancel or an error.
			pool.shutdownNow();
		}
		return null;
	}
}
