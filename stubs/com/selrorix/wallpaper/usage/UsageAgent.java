/*
 * Stand-in for the usage-analytics service agent. It keeps what it is given and hands it on to the
 * log when flushed or sent.
 */
package com.selrorix.wallpaper.usage;

import com.evtavia.common.util.log.Log;
import com.evtavia.common.util.log.LogFactory;

import java.util.ArrayList;
import java.util.List;

public final class UsageAgent {
	private static final Log LOG = LogFactory.getLog(UsageAgent.class);
	private static final List<String> pending = new ArrayList<String>();

	/** What the app tells the agent about itself. */
	public interface Callback {
		String getVersionName();
	}

	public static synchronized void begin() {
		pending.add("session " + System.currentTimeMillis());
	}

	public static synchronized void flush() {
		for (String usage : pending) {
			LOG.info("usage:{}", usage);
		}
		pending.clear();
	}

	public static synchronized void send(Callback callback) {
		pending.add("version " + callback.getVersionName());
		flush();
	}
}
