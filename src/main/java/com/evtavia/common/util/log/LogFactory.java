/*
 * Creates a new Log on every call, tagged with the class's simple name.
 */
package com.evtavia.common.util.log;

public final class LogFactory {
	public static Log getLog(Class<?> type) {
		return new Log(type.getSimpleName());
	}
}
