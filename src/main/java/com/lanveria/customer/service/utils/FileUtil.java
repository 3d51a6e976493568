package com.lanveria.customer.service.utils;

import java.io.File;

public class FileUtil {

	/** The file's size in bytes, 0 when there is no such file. */
	public static long getFileLength(File file) {
		return file != null && file.isFile() ? file.length() : 0;
	}
}
