/*
 * Returns fixed strings. The folder name is the product name with a leading dot.
 */
package com.framework.project;

/**
 * This product: its name tags stats events, its folder replaces ".selrorix" in destination paths.
 */
public final class Project {
	public static String getName() {
		return "selrorix";
	}

	public static String getFolderName() {
		return ".selrorix";
	}
}
