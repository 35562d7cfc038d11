/*
 * Fills "{}" placeholders and then passes the text, tagged, to the matching android.util.Log
 * level. The constructor is package-private, so only code in this package creates instances;
 * LogFactory is the way in.
 */
package com.evtavia.common.util.log;

/**
 * Writes to android.util.Log under the class's name. Each "{}" in a message takes the next argument.
 */
public final class Log {
	private final String tag;

	Log(String tag) {
		this.tag = tag;
	}

	public void verbose(String msg, Object... args) {
		android.util.Log.v(tag, format(msg, args));
	}

	/**
	 * The message is passed as is, with no placeholder filling, and the throwable's stack trace
	 * goes to the platform log. When the second argument is a Throwable, Java picks this overload
	 * over the varargs one.
	 */
	public void verbose(String msg, Throwable e) {
		android.util.Log.v(tag, msg, e);
	}

	public void debug(String msg, Object... args) {
		android.util.Log.d(tag, format(msg, args));
	}

	public void debug(String msg, Throwable e) {
		android.util.Log.d(tag, msg, e);
	}

	public void info(String msg, Object... args) {
		android.util.Log.i(tag, format(msg, args));
	}

	public void info(String msg, Throwable e) {
		android.util.Log.i(tag, msg, e);
	}

	public void error(String msg, Object... args) {
		android.util.Log.e(tag, format(msg, args));
	}

	public void error(String msg, Throwable e) {
		android.util.Log.e(tag, msg, e);
	}

	/**
	 * Fills one "{}" per argument, scanning from left to right. format("a{}b{}", 1) gives "a1b{}",
	 * and format("{}", 1, 2) gives "1". Placeholders left over stay literal, extra arguments are
	 * dropped, and a null argument appears as "null".
	 */
	private static String format(String msg, Object[] args) {
		StringBuilder sb = new StringBuilder();
		int from = 0;
		for (Object arg : args) {
			int at = msg.indexOf("{}", from);
			if (at < 0) {
				break;
			}
			sb.append(msg, from, at).append(arg);
			from = at + 2;
		}
		return sb.append(msg.substring(from)).toString();
	}
}
