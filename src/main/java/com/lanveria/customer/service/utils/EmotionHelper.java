package com.lanveria.customer.service.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emoticons: a text carries each as the token "appkefu_fNNN" (NNN from 001 to 100),
 * drawn with the drawable of the same name. The picker shows them on pages of 21 cells (3 rows of
 * 7) whose last cell is a delete key; its cells go to the screen's OnItemClickListener.
 */
public class EmotionHelper {

	private static final int PAGES = 5;
	private static final int CELLS_PER_PAGE = 21;
	private static final Pattern TOKEN = Pattern.compile("appkefu_f\\d{3}");

	private static EmotionHelper instance;
	private final Context context;
	/** The drawable of each picker cell, delete cells included. */
	public final int[] emotionResIds = new int[PAGES * CELLS_PER_PAGE];

	private EmotionHelper(Context context) {
		this.context = context;
		ResourceHelper resources = ResourceHelper.getInstance(context);
		for (int cell = 0; cell < emotionResIds.length; cell++) {
			emotionResIds[cell] = (cell + 1) % CELLS_PER_PAGE == 0
					? resources.getDrawableRes("lanveria_kefu_emotion_delete")
					: resources.getDrawableRes(String.format("appkefu_f%03d", cell - cell / CELLS_PER_PAGE + 1));
		}
	}

	/** The helper of this screen: its pages report their clicks to it. */
	public static synchronized EmotionHelper getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new EmotionHelper(context);
		}
		return instance;
	}

	/** The number of picker cells; the last one is a delete key. */
	public int getEmotionCount() {
		return emotionResIds.length;
	}

	public int getDeleteIndex() {
		return getEmotionCount();
	}

	public List<View> getEmotionPages() {
		List<View> pages = new ArrayList<>();
		for (int page = 0; page < PAGES; page++) {
			GridView grid = new GridView(context);
			grid.setNumColumns(CELLS_PER_PAGE / 3);
			grid.setAdapter(new PageAdapter(page * CELLS_PER_PAGE));
			if (context instanceof AdapterView.OnItemClickListener) {
				grid.setOnItemClickListener((AdapterView.OnItemClickListener) context);
			}
			pages.add(grid);
		}
		return pages;
	}

	public List<View> getPageViews() {
		return getEmotionPages();
	}

	/** The text with each emoticon token drawn as its picture. */
	public static Spannable parseEmotion(Context context, CharSequence text) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			int id = ResourceHelper.getInstance(context).getDrawableRes(matcher.group());
			if (id != 0) {
				spannable.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public static Spannable toSpannable(Context context, CharSequence text) {
		return parseEmotion(context, text);
	}

	private class PageAdapter extends BaseAdapter {
		private final int first;

		PageAdapter(int first) {
			this.first = first;
		}

		@Override
		public int getCount() {
			return CELLS_PER_PAGE;
		}

		@Override
		public Object getItem(int position) {
			return emotionResIds[first + position];
		}

		@Override
		public long getItemId(int position) {
			return first + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
			view.setLayoutParams(new GridView.LayoutParams(DensityUtils.dpToPx(context, 32), DensityUtils.dpToPx(context, 32)));
			view.setImageResource(emotionResIds[first + position]);
			return view;
		}
	}
}
