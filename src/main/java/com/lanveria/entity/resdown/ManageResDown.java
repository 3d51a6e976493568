/*
 * Starts background downloads of zipped resource packs, one per kind: animation, expression and
 * sound. Each start method runs only when the SD card exists. It builds that kind's remote URI,
 * local zip path and target folder, passes them to its own ResDownTask, and executes the task. The
 * uri, dpath and rpath fields are scratch values that every start call overwrites.
 */
package com.lanveria.entity.resdown;

import com.lanveria.entity.common.SDTools;

import android.os.AsyncTask;

import java.io.File;

public class ManageResDown {
	
	private static final int ANIMATION = 1;// 动画资源
	private static final int EXPRESSION = 2; // 表情资源
	private static final int SOUND = 3; // 语音资源
	/**
	 * Root folder on the SD card; each kind's folder name is appended to it to form the target
	 * folder.
	 */
	public static final String RESOURCE_PATH = SDTools.getSDCardRoot() + File.separator + "lanveria_lordland_res"
			+ File.separator;
	private static String commonuri = "http://cache.resources.example/mobile/downloadpackage/";
	private static String animation = "animation";
	private static String expression = "expression";
	private static String sound = "";// TODO 缺流媒体资源
	private static String appendix = ".zip";

	private String dpath = null;
	private String rpath = null;
	private String uri = null;
	private ResDownTask aniDownTask = null;
	private ResDownTask expDownTask = null;
	private ResDownTask soundDownTask = null;
	
	public ManageResDown() {}
	
	public void deleteDownRes() {
			
	}

	public void startDownAnimation() {
		if (SDTools.isSDCardExist()) {
			// An AsyncTask can run only once, so a new task replaces the old one unless the old
			// one has not started yet.
			if (aniDownTask == null || aniDownTask.getStatus() != AsyncTask.Status.PENDING) {
				aniDownTask = new ResDownTask();
			}
			uri = genUriByKind(ANIMATION);
			dpath = genPathByKind(ANIMATION);
			rpath = RESOURCE_PATH + animation;
			aniDownTask.setDownInfo(uri, dpath, rpath);
			// The integer argument is not read, since doInBackground ignores its params.
			aniDownTask.execute(0);
		}
	}

	public void startDownExpression() {
		if (SDTools.isSDCardExist()) {
			if (expDownTask == null || expDownTask.getStatus() != AsyncTask.Status.PENDING) {
				expDownTask = new ResDownTask();
			}
			uri = genUriByKind(EXPRESSION);
			dpath = genPathByKind(EXPRESSION);
			rpath = RESOURCE_PATH + expression;
			expDownTask.setDownInfo(uri, dpath, rpath);
			expDownTask.execute(0);
		}
	}

	public void startDownSound() {
		if(SDTools.isSDCardExist()) {
			if (soundDownTask == null || soundDownTask.getStatus() != AsyncTask.Status.PENDING) {
				soundDownTask = new ResDownTask();
			}
			uri = genUriByKind(SOUND);
			dpath = genPathByKind(SOUND);
			rpath = RESOURCE_PATH + sound;
			soundDownTask.setDownInfo(uri, dpath, rpath);
			soundDownTask.execute(0);
		}
	}

	/**
	 * The URI is the shared prefix, then the kind name, then ".zip"; for example, ANIMATION gives
	 * the prefix plus "animation.zip". An unknown kind returns null.
	 */
	private String genUriByKind(int kind) {
		String uri = null;
		switch (kind) {
		case ANIMATION:
			uri = commonuri + animation + appendix;
			break;
		case EXPRESSION:
			uri = commonuri + expression + appendix;
			break;
		case SOUND:
			uri = commonuri + sound + appendix;
			break;
		}
		return uri;
	}
	
	/**
	 * The zip is saved directly under the SD card root rather than inside RESOURCE_PATH, for
	 * example root + separator + "expression.zip". An unknown kind returns null.
	 */
	private String genPathByKind(int kind) {
		String filePath = null;
		switch (kind) {
		case ANIMATION:
			filePath = SDTools.getSDCardRoot() + File.separator + animation + appendix;
			break;
		case EXPRESSION:
			filePath = SDTools.getSDCardRoot() + File.separator + expression + appendix;
			break;
		case SOUND:
			filePath = SDTools.getSDCardRoot() + File.separator + sound + appendix;
			break;
		}
		return filePath;
	}
}
