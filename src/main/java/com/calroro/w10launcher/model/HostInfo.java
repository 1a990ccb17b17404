/*
 * Pairs a Host with a display name, both set by the constructor.
 */
package com.calroro.w10launcher.model;

import com.calroro.w10launcher.host.Host;

public class HostInfo {
	public Host host;
	public String hostName;

	public HostInfo(Host host, String name) {
		this.host = host;
		this.hostName = name;
	}
}
