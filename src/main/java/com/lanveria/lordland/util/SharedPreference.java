/*
 * A small key-value store kept in a private app file named name + ".sp". It holds separate maps
 * for int, String, boolean and long values, so the same key can exist under more than one type.
 * resolve fills the maps from the file. Editor puts change the maps at once, and commit rewrites
 * the whole file from them. edit() opens that file for writing, so its old contents are replaced,
 * and commit must follow to write the maps back.
 */
package com.lanveria.lordland.util;

import android.content.Context;

import com.lanveria.lordland.common.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPreference {
	private Editor editor;
	private FileInputStream fis;
	private FileOutputStream fos;
	private Context ctx;
	private String name;
	private Map<String, Integer> intvalues;
	private Map<String, String> stringvalues;
	private Map<String, Boolean> booleanvalues;
	private Map<String, Long> longvalues;

	public SharedPreference(Context ctx, String name) {
		this.ctx = ctx;
		this.name = name;
		intvalues = new HashMap<String, Integer>();
		stringvalues = new HashMap<String, String>();
		booleanvalues = new HashMap<String, Boolean>();
		longvalues = new HashMap<String, Long>();
		resolve();
	}

	/**
	 * Clears all four maps first, so calling this again drops any puts that were never committed.
	 * A missing file leaves the store empty.
	 */
	public void resolve() {
		intvalues.clear();
		stringvalues.clear();
		booleanvalues.clear();
		longvalues.clear();
		try {
			fis = ctx.openFileInput(name + ".sp");
		} catch (FileNotFoundException e) {
		}
		BufferedReader br = null;
		if (fis != null) {
			br = new BufferedReader(new InputStreamReader(fis));
		}
		if (br != null) {
			try {
				String line = null;
				while ((line = br.readLine()) != null) {
					String[] lines = null;
					// Each line has the form type,key,value. Blank lines, lines with fewer than
					// three fields and unknown types are skipped.
					if (!line.equals("")) {
						lines = line.split(",");
					} else {
						continue;
					}
					if (lines.length < 3) {
						continue;
					}
					// Keys and string values are URL-encoded when written, so an encoded comma
					// (%2C) never splits a field; decoding restores it.
					String key = URLDecoder.decode(lines[1]);
					String value = URLDecoder.decode(lines[2]);
					if (lines[0].equals("int")) {
						intvalues.put(key, Integer.parseInt(value));
					} else if (lines[0].equals("string")) {
						stringvalues.put(key, value);
					} else if (lines[0].equals("boolean")) {
						booleanvalues.put(key, Boolean.parseBoolean(value));
					} else if(lines[0].equals("long")){
						longvalues.put(key, Long.valueOf(value));
					}
				}
			} catch (IOException e) {
				Log.e(this, e);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					Log.e(this, e);
				}
			}
		}
	}

	public int getInt(String key, int defaultColor) {
		if (intvalues.containsKey(key)) {
			return intvalues.get(key);
		}
		return defaultColor;
	}
	
	/**
	 * The int default is widened to long when the key has no long value.
	 */
	public long getLong(String key, int defaultColor) {
		if(longvalues.containsKey(key)) {
			return longvalues.get(key);
		}
		return defaultColor;
	}

	public String getString(String key, String defaultColor) {
		if (stringvalues.containsKey(key)) {
			return stringvalues.get(key);
		}
		return defaultColor;
	}

	public boolean getBoolean(String key, boolean boo) {
		if (booleanvalues.containsKey(key)) {
			return booleanvalues.get(key);
		}
		return boo;
	}

	/**
	 * The output stream and Editor are made once. commit sets editor back to null, so the next
	 * edit() opens the file again.
	 */
	public Editor edit() {
		if (editor == null) {
			try {
				fos = ctx.openFileOutput(name + ".sp", Context.MODE_PRIVATE);
			} catch (Exception e) {
				Log.e(this, e);
			}
			editor = new Editor();
		}
		return editor;
	}

	public class Editor {
		private Editor() {
		}

		public Editor clear() {
			intvalues.clear();
			stringvalues.clear();
			booleanvalues.clear();
			longvalues.clear();
			return this;
		}

		public Editor putInt(String key, int value) {
			intvalues.put(key, value);
			return this;
		}
		
		public Editor putLong(String key, long value) {
			longvalues.put(key, value);
			return this;
		}

		public Editor putString(String key, String value) {
			stringvalues.put(key, value);
			return this;
		}

		public Editor putBoolean(String key, boolean value) {
			booleanvalues.put(key, value);
			return this;
		}

		/**
		 * Writes every entry from all four maps, in the order int, string, boolean, long, with
		 * CRLF line endings that readLine accepts. For example, putString("a b","x,y") is written
		 * as string,a+b,x%2Cy. Returns false if writing throws.
		 */
		public boolean commit() {
			BufferedWriter bw;
			try {
				bw = new BufferedWriter(new OutputStreamWriter(fos));
				Set<String> intkeys = intvalues.keySet();
				String data;
				for (String key : intkeys) {
					data = "int," + URLEncoder.encode(key) + ","
							+ intvalues.get(key) + "\r\n";
					bw.write(data);
				}
				Set<String> stringkeys = stringvalues.keySet();
				for (String key : stringkeys) {
					data = "string," + URLEncoder.encode(key) + ","
							+ URLEncoder.encode(stringvalues.get(key)) + "\r\n";
					bw.write(data);
				}
				Set<String> booleankeys = booleanvalues.keySet();
				for (String key : booleankeys) {
					data = "boolean," + URLEncoder.encode(key) + ","
							+ booleanvalues.get(key) + "\r\n";
					bw.write(data);
				}
				Set<String> longkeys = longvalues.keySet();
				for(String key : longkeys) {
					data = "long," + URLEncoder.encode(key) + "," + longvalues.get(key) + "\r\n";
					bw.write(data);
				}
				bw.flush();
				bw.close();
				fos.close();
				return true;
			} catch (Exception e) {
				Log.e(this, e);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Log.e(this, e);
				}
				// Runs on success and on failure alike, so each commit needs a new edit() first.
				editor = null;
			}
			return false;
		}
	}
}
