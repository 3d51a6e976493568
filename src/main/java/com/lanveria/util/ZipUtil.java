/*
 * Unpacks a ZIP archive into a folder and rejects any entry whose path would land outside that
 * folder.
 */
package com.lanveria.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
	/** Extracts every entry of zipPath under destDir; false if the archive can't be read or written out. */
	public static boolean Unzip(String zipPath, String destDir) {
		try {
			ZipFile zip = new ZipFile(zipPath);
			try {
				byte[] buf = new byte[8192];
				// The canonical root with a trailing separator makes the prefix check exact, so a
				// root of "/data/out" does not accept "/data/outside/x".
				String root = new File(destDir).getCanonicalPath();
				if (!root.endsWith(File.separator)) {
					root += File.separator;
				}
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File out = new File(destDir, entry.getName());
					// An entry such as "../x" canonicalizes outside root and aborts the whole
					// unzip with false. Files already written stay in place.
					if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
						throw new IOException("Entry outside target folder: " + entry.getName());
					}
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					// Parent folders are created for file entries whose directory entries are not
					// listed.
					out.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					try {
						OutputStream os = new FileOutputStream(out);
						try {
							for (int n; (n = in.read(buf)) != -1; ) {
								os.write(buf, 0, n);
							}
						} finally {
							os.close();
						}
					} finally {
						in.close();
					}
				}
			} finally {
				zip.close();
			}
			// Reached only after every entry is written and the archive closed.
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
