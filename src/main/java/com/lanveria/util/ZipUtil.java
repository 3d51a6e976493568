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
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File out = new File(destDir, entry.getName());
					if (entry.isDirectory()) {
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream os = new FileOutputStream(out);
					for (int n; (n = in.read(buf)) != -1; ) {
						os.write(buf, 0, n);
					}
					os.close();
					in.close();
				}
			} finally {
				zip.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
