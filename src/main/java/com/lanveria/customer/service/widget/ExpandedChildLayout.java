/*
 * Builds a vertical detail panel for one history entry from rows of label and value text views: a
 * title row (number, optionally an ID or time pair and a type pair, optionally a right-aligned
 * link), a phone row, an empty spacer row, an optional content row and a callback row, separated
 * by one-pixel dividers. The constructor reads styled attributes into fields, then initViews
 * creates every row and view from those fields. Value setters fill an existing view and return
 * early when that view was not built. Flag setters clear all children and rerun initViews, which
 * recreates every view and drops text set earlier through the value setters.
 */
package com.lanveria.customer.service.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.utils.ConfigUtils;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.EmotionHelper;

public class ExpandedChildLayout extends LinearLayout {

	/**
	 * Kept so the flag setters can call initViews again after construction.
	 */
	private Context context;

	/**
	 * Label defaults. The constructor first replaces the number, type and callback labels from
	 * string resources, and styled attributes can then override the number, ID, type, content and
	 * callback labels.
	 */
	private String numberLabelText = "编号:";
	private String idLabelText = "ID:";
	private String timeLabelText = "时间:";
	private String typeLabelText = "类型:";
	private String contentLabelText = "举报内容:";
	private String callbackLabelText = "客服回复:";
	private String emailLabelText = "邮箱:";
	private String phoneLabelText="手机号码:";

	/**
	 * Row containers created by addRows. Each add*Views helper places its text views inside one of
	 * them, so addRows must run first.
	 */
	private RelativeLayout phoneRow;
	private RelativeLayout spacerRow;
	private RelativeLayout contentRow;
	private RelativeLayout titleRow;
	private RelativeLayout callbackRow;

	private LinearLayout.LayoutParams phoneRowParams;
	private LinearLayout.LayoutParams spacerRowParams;
	private LinearLayout.LayoutParams contentRowParams;
	private LinearLayout.LayoutParams titleRowParams;
	private LinearLayout.LayoutParams callbackRowParams;

	private TextView numberLabel;
	private TextView numberValue;

	private TextView idLabel;
	private TextView idValue;

	private TextView typeLabel;
	private TextView typeValue;

	private TextView contentLabel;
	private TextView contentValue;

	private TextView callbackLabel;
	private TextView callbackValue;
	
	private TextView emailView;
	
	private TextView phoneLabel;
	private TextView phoneValue;
	
	private TextView linkView;

	private View divider1, divider2, divider3,divider4;

	/**
	 * Initial value texts read from attributes. The value setters change the views, not these
	 * fields, so a rebuild brings these texts back.
	 */
	private String numberValueText, idValueText, typeValueText, contentValueText, callbackValueText;
	private String linkHtml;

	/**
	 * Label text uses defaultColor and value text uses resetColor.
	 */
	private int defaultColor = Color.parseColor("#9B9B9B");
	private int resetColor = Color.parseColor("#000000");
	private int highlightColor = Color.parseColor("#0082D5");
	/**
	 * Text size in sp. Every text view is sized in sp, either explicitly or through
	 * TextView.setTextSize(float), which treats its argument as sp.
	 */
	private int textSize = 15;
	private int backgroundColor = Color.parseColor("#E6E6E6");
	private int leftMargin = 15;
	private int rightMargin = 15;
	private int bottomMargin = 15;
	private int topMargin = 15;
	private int rowPadding=15;
	/**
	 * labelMargin is the gap before each label that follows a value in the title row, and
	 * valueMargin is the gap between a label and its own value.
	 */
	private int labelMargin = 24;
	private int valueMargin = 0;
	private int titleHeight = 45;
	private int contentHeight = 90;
	private int callBackHeight = 60;
	private int lineColor=Color.parseColor("#9B9B9B");

	/**
	 * Layout flags read by initViews and its helpers. After construction, each flag is changed
	 * through a setter that rebuilds all views.
	 */
	private boolean titleComponentVisible = false;
	private boolean contentComponentVisible = false;
	private boolean defaultVisible = true;
	private boolean onlyShowType=false;
	private boolean linkVisible = false;
	
	/**
	 * Attached to the link view when that view is built; stays null until setLinkComponent
	 * supplies a listener.
	 */
	private View.OnClickListener linkClickListener=null;

	public ExpandedChildLayout(Context context) {
		this(context, null);
	}

	public ExpandedChildLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public ExpandedChildLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// Resource strings replace the field defaults first, so an attribute read below wins over
		// both.
		numberLabelText = context
				.getString(R.string.lanveria_kefu_comment_history_title_number);
		typeLabelText = context
				.getString(R.string.lanveria_kefu_comment_history_type_title);
		callbackLabelText = context
				.getString(R.string.lanveria_kefu_comment_history_callback_title);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ExpandChild);
		numberLabelText = (a
				.getString(R.styleable.ExpandChild_childTitleName) != null) ? a
				.getString(R.styleable.ExpandChild_childTitleName)
				: numberLabelText;
		numberValueText = a.getString(R.styleable.ExpandChild_childSetName);
		idLabelText = (a.getString(R.styleable.ExpandChild_childTitleId) != null) ? a
				.getString(R.styleable.ExpandChild_childTitleId) : idLabelText;
		idValueText = a.getString(R.styleable.ExpandChild_childSetId);
		typeLabelText = (a.getString(R.styleable.ExpandChild_childSetType) != null) ? a
				.getString(R.styleable.ExpandChild_childSetType) : typeLabelText;
		typeValueText = a.getString(R.styleable.ExpandChild_childSetName);
		contentLabelText = (a
				.getString(R.styleable.ExpandChild_childTitleContent) != null) ? a
				.getString(R.styleable.ExpandChild_childTitleContent)
				: contentLabelText;
		contentValueText = a.getString(R.styleable.ExpandChild_childSetContent);
		callbackLabelText = (a
				.getString(R.styleable.ExpandChild_childTitleCallBack) != null) ? a
				.getString(R.styleable.ExpandChild_childTitleCallBack)
				: callbackLabelText;
		callbackValueText = a.getString(R.styleable.ExpandChild_childSetCallBack);
		// Text size round-trips through pixels. The default 15 sp becomes 15 * scaledDensity px
		// and is divided back to sp. With scaledDensity 2 and an attribute of 16sp, getDimension
		// returns 32 and textSize becomes 16.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		textSize = Math.round(a.getDimension(
				R.styleable.ExpandChild_childTextSize, textSize * scaledDensity) / scaledDensity);
		backgroundColor = a.getColor(
				R.styleable.ExpandChild_childBackgroundColor, backgroundColor);
		leftMargin = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childMarginLeft, leftMargin);
		rightMargin = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childMarginRight, rightMargin);
		bottomMargin = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childMarginBottom, bottomMargin);
		topMargin = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childMarginTop, topMargin);
		labelMargin = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childMarginDif, labelMargin);
		valueMargin = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childMarginSame, valueMargin);
		titleHeight = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childTitleHeight, titleHeight);
		contentHeight = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childContentHeight, contentHeight);
		callBackHeight = a.getDimensionPixelSize(
				R.styleable.ExpandChild_childCallBackHeight, callBackHeight);
		defaultColor = a.getColor(R.styleable.ExpandChild_childDefaultColor,
				defaultColor);
		resetColor = a.getColor(R.styleable.ExpandChild_childResetColor,
				resetColor);
		lineColor = a.getColor(R.styleable.ExpandChild_childLineColor,
				lineColor);
		titleComponentVisible = a.getBoolean(
				R.styleable.ExpandChild_childTitleComponentVisible,
				titleComponentVisible);
		contentComponentVisible = a.getBoolean(
				R.styleable.ExpandChild_childContentComponentVisible,
				contentComponentVisible);
		a.recycle();
		
		// Margins, row padding and row heights are assigned fixed dp amounts converted to pixels
		// here, after the attribute reads, so these are the values the views use.
		leftMargin = DensityUtils.dpToPx(context, 15);
		rightMargin = DensityUtils.dpToPx(context, 15);
		bottomMargin = DensityUtils.dpToPx(context, 15);
		topMargin = DensityUtils.dpToPx(context, 15);
		rowPadding=DensityUtils.dpToPx(context, 15);
		
		titleHeight = DensityUtils.dpToPx(context, 45);
		contentHeight = DensityUtils.dpToPx(context, 90);
		callBackHeight = DensityUtils.dpToPx(context, 60);
		
		this.setBackgroundColor(backgroundColor);
		this.setOrientation(LinearLayout.VERTICAL);
		initViews(context);
	}

	private void initViews(Context context) {
			// Rows come first because the other helpers add views into titleRow, phoneRow and
			// callbackRow. contentRow exists only when contentComponentVisible is set, which is
			// why addContentViews is guarded by the same flag.
			addRows(context);
			addTitleViews(context);
			addCallbackViews(context);
			addPhoneViews(context);
			if (contentComponentVisible)
				addContentViews(context);
	}

	/**
	 * 添加编号、手机号码、空白、举报内容（可选）、客服回复各行及分隔线
	 */
	private void addRows(Context context) {
		divider1 = new View(context);
		divider1.setBackgroundColor(lineColor);
		divider2 = new View(context);
		divider2.setBackgroundColor(lineColor);
		divider3 = new View(context);
		divider3.setBackgroundColor(lineColor);
		divider4 = new View(context);
		divider4.setBackgroundColor(lineColor);
		// Each divider gets its own params object: one pixel high, full width.
		LayoutParams dividerParams1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		LayoutParams dividerParams2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		LayoutParams dividerParams3 = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		LayoutParams dividerParams4 = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		// Children stack in the order they are added: title, divider, phone, divider, spacer,
		// divider, the optional content row and its divider, then callback.
		titleRow = new RelativeLayout(context);
		titleRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titleHeight);  
		this.addView(titleRow, titleRowParams);
		this.addView(divider1, dividerParams1);
		phoneRow= new RelativeLayout(context);
		phoneRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titleHeight);  
		this.addView(phoneRow, phoneRowParams);
		this.addView(divider2, dividerParams2);
		spacerRow = new RelativeLayout(context);
		spacerRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titleHeight);  
		this.addView(spacerRow, spacerRowParams);
		this.addView(divider3, dividerParams3);

		// When this flag is false, contentRow stays null and divider4 is never attached.
		if (contentComponentVisible) {
			contentRow = new RelativeLayout(context);
			contentRowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			this.addView(contentRow, contentRowParams);
			contentRow.setPadding(0, 0, 0, rowPadding);
			
			this.addView(divider4, dividerParams4);
		}
		callbackRow = new RelativeLayout(context);
		callbackRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		this.addView(callbackRow, callbackRowParams);
		callbackRow.setPadding(0, 0, 0, rowPadding);
	}

	/**
	 * 创建"编号：[id:][time:][说说类型:]编号值"组件
	 */
	private void addTitleViews(Context context) {
		// Views get small fixed IDs so RelativeLayout RIGHT_OF rules can point at siblings; the
		// rules look up IDs only among titleRow's children.
		numberLabel = new TextView(context);
		numberLabel.setText(numberLabelText);
		numberLabel.setTextColor(defaultColor);
		numberLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
		numberLabel.setId(1);

		numberValue = new TextView(context);
		numberValue.setText(numberValueText);
		numberValue.setTextColor(resetColor);
		numberValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
		numberValue.setId(2);

		titleRow.addView(numberLabel);
		titleRow.addView(numberValue);

		RelativeLayout.LayoutParams numberLabelParams = (RelativeLayout.LayoutParams) numberLabel
				.getLayoutParams();
		numberLabelParams.leftMargin = this.leftMargin;
		numberLabelParams.topMargin = this.topMargin;
		numberLabel.setLayoutParams(numberLabelParams);

		RelativeLayout.LayoutParams numberValueParams = (RelativeLayout.LayoutParams) numberValue
				.getLayoutParams();
		numberValueParams.addRule(RelativeLayout.RIGHT_OF, numberLabel.getId());
		numberValueParams.leftMargin = this.valueMargin;
		numberValueParams.topMargin = this.topMargin;
		numberValue.setLayoutParams(numberValueParams);

		// id tracks the rightmost view so far, so the type label chains after numberValue, or
		// after idValue when the ID pair is built. With onlyShowType true, typeLabel sits right of
		// view 2; otherwise it sits right of view 4.
		int id = numberValue.getId();

		if (titleComponentVisible) {

			if (!onlyShowType) {
				idLabel = new TextView(context);
				// When ConfigUtils.useTimeLabel returns true, the same pair shows timeLabelText,
				// and setId still fills its value.
				if(!ConfigUtils.useTimeLabel(context)){
					idLabel.setText(idLabelText);
				}else{
					idLabel.setText(this.timeLabelText);
				}
				idLabel.setTextColor(defaultColor);
				idLabel.setTextSize(this.textSize);
				idLabel.setId(3);

				idValue = new TextView(context);
				idValue.setText(idValueText);
				idValue.setTextColor(resetColor);
				idValue.setTextSize(this.textSize);
				idValue.setId(4);

				titleRow.addView(idLabel);
				titleRow.addView(idValue);

				RelativeLayout.LayoutParams idLabelParams = (RelativeLayout.LayoutParams) idLabel
						.getLayoutParams();
				idLabelParams.addRule(RelativeLayout.RIGHT_OF,
						numberValue.getId());
				idLabelParams.leftMargin = this.labelMargin;
				idLabelParams.topMargin = this.topMargin;
				idLabel.setLayoutParams(idLabelParams);

				RelativeLayout.LayoutParams idValueParams = (RelativeLayout.LayoutParams) idValue
						.getLayoutParams();
				idValueParams
						.addRule(RelativeLayout.RIGHT_OF, idLabel.getId());
				idValueParams.leftMargin = this.valueMargin;
				idValueParams.topMargin = this.topMargin;
				idValue.setLayoutParams(idValueParams);

				id = idValue.getId();
			}
			typeLabel = new TextView(context);
			typeLabel.setText(typeLabelText);
			typeLabel.setTextColor(defaultColor);
			typeLabel.setTextSize(this.textSize);
			typeLabel.setId(5);

			typeValue = new TextView(context);
			typeValue.setText(typeValueText);
			typeValue.setTextColor(resetColor);
			typeValue.setTextSize(this.textSize);
			typeValue.setId(6);

			titleRow.addView(typeLabel);
			titleRow.addView(typeValue);

			RelativeLayout.LayoutParams typeLabelParams = (RelativeLayout.LayoutParams) typeLabel
					.getLayoutParams();
			typeLabelParams.addRule(RelativeLayout.RIGHT_OF, id);
			typeLabelParams.leftMargin = this.labelMargin;
			typeLabelParams.topMargin = this.topMargin;
			typeLabel.setLayoutParams(typeLabelParams);

			RelativeLayout.LayoutParams typeValueParams = (RelativeLayout.LayoutParams) typeValue
					.getLayoutParams();
			typeValueParams
					.addRule(RelativeLayout.RIGHT_OF, typeLabel.getId());
			typeValueParams.leftMargin = this.valueMargin;
			typeValueParams.topMargin = this.topMargin;
			typeValue.setLayoutParams(typeValueParams);
		}
		if (linkVisible) {
			linkView = new TextView(context);
			// Reached only after setLinkComponent enables the link, since linkVisible starts
			// false.
			linkView.setText(Html.fromHtml(this.linkHtml));
			linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			linkView.getPaint().setAntiAlias(true);
			linkView.setTextSize(this.textSize);
			// Text colors come from a color state list resource. If reading it throws, the error
			// is printed and the link keeps its default color; the parser is closed either way.
			XmlResourceParser xpp = null;
			try { 
				xpp = context.getResources().getXml(R.drawable.lanveria_kefu_menu_msg_text_color); 
				linkView.setTextColor(ColorStateList.createFromXml(context.getResources(), xpp));
			} catch (Exception e) { 
				e.printStackTrace();
		    } finally {
				if (xpp != null) xpp.close();
			}
			
			titleRow.addView(linkView);

			RelativeLayout.LayoutParams linkViewParams = (RelativeLayout.LayoutParams) linkView.getLayoutParams();
			// Anchored to the right edge of the row, independent of the label chain.
			linkViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			linkViewParams.rightMargin = this.rightMargin;
			linkViewParams.topMargin = this.topMargin;
			linkView.setLayoutParams(linkViewParams);
			linkView.setOnClickListener(this.linkClickListener);
		}
	}

	/**
	 * 添加手机号码view
	 */
	private void addPhoneViews(Context context) {
		phoneLabel = new TextView(context);
		phoneLabel.setText(phoneLabelText);
		phoneLabel.setTextColor(defaultColor);
		phoneLabel.setTextSize(this.textSize);
		// IDs 1 and 2 are reused here. RIGHT_OF looks up siblings within phoneRow, so it finds
		// phoneLabel.
		phoneLabel.setId(1);
		
		// Starts empty; setPhoneNum fills it.
		phoneValue = new TextView(context);
		phoneValue.setTextColor(resetColor);
		phoneValue.setTextSize(this.textSize);
		phoneValue.setId(2);

		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneValue);

		RelativeLayout.LayoutParams phoneLabelParams = (RelativeLayout.LayoutParams) phoneLabel.getLayoutParams();
		phoneLabelParams.leftMargin = this.leftMargin;
		phoneLabelParams.topMargin = this.topMargin;
		phoneLabel.setLayoutParams(phoneLabelParams);

		RelativeLayout.LayoutParams phoneValueParams = (RelativeLayout.LayoutParams) phoneValue.getLayoutParams();
		phoneValueParams.addRule(RelativeLayout.RIGHT_OF, phoneLabel.getId());
		phoneValueParams.leftMargin = this.valueMargin;
		phoneValueParams.topMargin = this.topMargin;
		phoneValue.setLayoutParams(phoneValueParams);
	}
	
	/**
	 * 创建"举报内容:"组件
	 */
	private void addContentViews(Context context) {
		contentLabel = new TextView(context);
		contentLabel.setId(7);
		contentLabel.setText(contentLabelText);
		contentLabel.setTextColor(defaultColor);
		contentLabel.setTextSize(this.textSize);

		contentValue = new TextView(context);
		contentValue.setText(contentValueText);
		contentValue.setTextColor(resetColor);
		contentValue.setTextSize(this.textSize);

		contentRow.addView(contentLabel);
		RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) contentLabel
				.getLayoutParams();
		labelParams.leftMargin = this.leftMargin;
		labelParams.topMargin = this.topMargin;
		contentLabel.setLayoutParams(labelParams);

		contentRow.addView(contentValue);
		RelativeLayout.LayoutParams valueParams = (RelativeLayout.LayoutParams) contentValue
				.getLayoutParams();
		valueParams.addRule(RelativeLayout.RIGHT_OF, contentLabel.getId());
		valueParams.leftMargin = this.valueMargin;
		valueParams.topMargin = this.topMargin;
		// MATCH_PARENT width lets the value take the rest of the row to the right of the label and
		// wrap onto more lines. The row's WRAP_CONTENT height then grows to fit.
		valueParams.width = LayoutParams.MATCH_PARENT;
		valueParams.height = LayoutParams.WRAP_CONTENT;
		contentValue.setLayoutParams(valueParams);
	}

	/**
	 * 创建"客服回复:"组件
	 */
	private void addCallbackViews(Context context) {
		callbackLabel = new TextView(context);
		callbackLabel.setId(8);
		callbackLabel.setText(callbackLabelText);
		callbackLabel.setTextColor(defaultColor);
		callbackLabel.setTextSize(this.textSize);
		
		callbackValue = new TextView(context);
		callbackValue.setText(callbackValueText);
		callbackValue.setTextColor(resetColor);
		callbackValue.setTextSize(this.textSize);

		callbackRow.addView(callbackLabel);
		callbackRow.addView(callbackValue);

		RelativeLayout.LayoutParams callbackLabelParams = (RelativeLayout.LayoutParams) callbackLabel
				.getLayoutParams();
		callbackLabelParams.leftMargin = this.leftMargin;
		callbackLabelParams.topMargin = this.topMargin;
		callbackLabel.setLayoutParams(callbackLabelParams);

		RelativeLayout.LayoutParams callbackValueParams = (RelativeLayout.LayoutParams) callbackValue.getLayoutParams();
		callbackValueParams.addRule(RelativeLayout.RIGHT_OF,
				callbackLabel.getId());
		callbackValueParams.leftMargin = this.valueMargin;
		callbackValueParams.topMargin = this.topMargin;
		// Only the callback value has a bottom margin, and it adds to the row's bottom padding.
		callbackValueParams.bottomMargin = this.bottomMargin;
		callbackValueParams.width = LayoutParams.MATCH_PARENT;
		callbackValueParams.height = LayoutParams.WRAP_CONTENT;
		callbackValue.setLayoutParams(callbackValueParams);
	}

	public void setSpacerVisible(boolean visible) {
		if (spacerRow == null)
			return;
		// The divider under the spacer is hidden along with it; GONE takes both out of layout, so
		// no gap remains.
		divider3.setVisibility((visible) ? View.VISIBLE : View.GONE);
		spacerRow.setVisibility((visible) ? View.VISIBLE : View.GONE);
	}

	public void setContentComponentVisible(boolean contentComponentVisible,
			String contentLabel) {
		// Only a change of flag rebuilds, and the new label text is stored only in that case. The
		// rebuild recreates every view, so value text set earlier through setters reverts to the
		// attribute values and must be set again.
		if (contentComponentVisible != this.contentComponentVisible) {
			this.removeAllViews();
			this.contentComponentVisible = contentComponentVisible;
			this.contentLabelText = contentLabel;
			initViews(context);
		}
	}
	
	public void setLinkComponent(boolean linkVisible,String linkHtml,View.OnClickListener listener){
		// Nothing happens when the flag is unchanged, so new HTML or a new listener on its own is
		// ignored. A null listener keeps the previous one.
		if(linkVisible!=this.linkVisible){
			this.removeAllViews();
			this.linkVisible=linkVisible;
			this.linkHtml=linkHtml;
			if(listener!=null) this.linkClickListener=listener;
			initViews(context);
		}
	}
	
	public void setPhoneVisible(boolean visible) {
		if (phoneRow == null)
			return;
		phoneRow.setVisibility((visible) ? View.VISIBLE : View.GONE);
	}
	
	public void setCallBack(String callback) {
		if (callbackValue == null)
			return;
		// EmotionHelper turns the text into a Spannable, and the SPANNABLE buffer type keeps its
		// spans on the view.
		Spannable spannable=EmotionHelper.toSpannable(context, (CharSequence) callback);
		callbackValue.setText(spannable,TextView.BufferType.SPANNABLE);
	}

	public void setContent(String content) {
		if (contentValue == null)
			return;
		contentValue.setText(content);
	}

	public void setEmail(String email) {
		if (emailView == null)
			return;
		emailView.setText(email);
	}

	/**
	 * Overloads View.setId(int) with a String and does not change the view ID. Returns early when
	 * the ID pair was not built, that is, when the title component is hidden or onlyShowType is
	 * set. An empty or null id hides only the label; idValue keeps its previous text.
	 */
	public void setId(String id) {
		if (idValue == null)
			return;
		if(!TextUtils.isEmpty(id)){
			idValue.setText(id);
		}else{
			idLabel.setVisibility(View.GONE);
		}
	}
	
	public void setNum(String Num){
		// numberValue is created on every build, so it is non-null after construction.
		numberValue.setText(Num);
	}
	
	/**
	 * On rebuild, omits the ID or time pair; this has an effect only while the title component is
	 * visible.
	 */
	public void setOnlyShowTypeComponent(boolean onlyShowType){
		if (onlyShowType != this.onlyShowType) {
			this.removeAllViews();
			this.onlyShowType = onlyShowType;
			initViews(context);
		}
	}
	public void setPhoneNum(String phoneNum) {
		if (phoneValue == null)
			return;
		phoneValue.setText(phoneNum);
	}
	public void setTitle(String title) {
		// The null guard covers a hidden title component. An empty title hides only typeLabel, and
		// typeValue keeps its earlier text.
		if (typeValue == null)
			return;
		if(!TextUtils.isEmpty(title)){
			typeValue.setText(title);
		}else{
			typeLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds so addTitleViews adds or omits the ID and type pairs.
	 */
	public void setTitleComponentVisible(boolean titleComponentVisible) {
		if (titleComponentVisible != this.titleComponentVisible) {
			this.removeAllViews();
			this.titleComponentVisible = titleComponentVisible;
			initViews(context);
		}
	}

}
