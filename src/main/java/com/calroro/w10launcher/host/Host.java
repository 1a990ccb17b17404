package com.calroro.w10launcher.host;

/**
 * A device on the local network.
 */
public class Host {
	/**
	 * Dotted IPv4 text, as NetworkScanTask.toAddress builds it for discovered hosts.
	 */
	public String ipAddress;
}
