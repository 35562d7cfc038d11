/*
 * Stand-in for the maker's analytics (stats) service client. It keeps the recorded events and, on
 * upload, hands them on to the log and clears them.
 */
package com.framework.stats.client;

import com.evtavia.common.util.log.Log;
import com.evtavia.common.util.log.LogFactory;

import java.util.ArrayList;
import java.util.List;

public final class StatsClient {
	private static final Log LOG = LogFactory.getLog(StatsClient.class);
	private static final StatsClient instance = new StatsClient();
	private final List<String> events = new ArrayList<String>();

	public static StatsClient getInstance() {
		return instance;
	}

	public synchronized void recordEvent(String event, String value, String label) {
		events.add(event + "," + value + "," + label);
	}

	public synchronized void upload() {
		for (String event : events) {
			LOG.info("stats event:{}", event);
		}
		events.clear();
	}
}
