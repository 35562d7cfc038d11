/*
 * Copies an input stream to a file in 8 KB chunks. An existing file is overwritten, because
 * FileOutputStream truncates it.
 */
package com.framework.common.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {
	/**
	 * Writes the stream to the path, creating missing folders, and closes the stream.
	 */
	public static void copyToFile(InputStream in, String path) throws IOException {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			// The outer finally closes the input even when opening the file fails. The inner
			// finally closes the output even when a read or write throws.
			in.close();
		}
	}
}
