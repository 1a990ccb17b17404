package com.calroro.w10launcher.discovery;

import com.calroro.w10launcher.activity.FileExplorerFragment;

/**
 * The explorer's LAN scan: each device that answers is added to the explorer's list, and the
 * end of the scan lets the explorer ask their names.
 */
public class LanDiscoveryTask extends NetworkScanTask {
	private final FileExplorerFragment fragment;

	public LanDiscoveryTask(FileExplorerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onProgressUpdate(DiscoveredHost... hosts) {
		for (DiscoveredHost host : hosts) {
			fragment.addHost(host);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		// Called only when the scan was not cancelled.
		fragment.stopDiscovering();
	}
}
