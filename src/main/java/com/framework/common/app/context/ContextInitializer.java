/*
 * The field is static, so one Context value is shared by the whole process while the class stays
 * loaded.
 */
package com.framework.common.app.context;

import android.content.Context;

/**
 * Keeps the context for the framework; it holds whatever init last received, including null.
 */
public final class ContextInitializer {
	private static Context context;

	public static void init(Context context) {
		ContextInitializer.context = context;
	}
}
