package com.calroro.w10launcher.socket;

import java.util.List;

/**
 * Told the replies of the devices asked, in the order they were asked.
 */
public interface ResponseListener {
	/**
	 * One entry per address asked, failed ones included, in the same order.
	 */
	void onReceiveResponse(List<String> responses);
}
