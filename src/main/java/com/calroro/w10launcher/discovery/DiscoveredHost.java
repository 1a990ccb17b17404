package com.calroro.w10launcher.discovery;

import com.calroro.w10launcher.host.Host;

/**
 * A device that answered the LAN scan, and its place in the explorer's list.
 */
public class DiscoveredHost extends Host {
	/**
	 * Starts at 0; the constructor sets only the address.
	 */
	public int position;

	public DiscoveredHost(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
