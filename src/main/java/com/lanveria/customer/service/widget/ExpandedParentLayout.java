/*
 * Builds a header row with text on the left, text on the right and an icon at the right edge,
 * followed by a one-pixel gray divider. The three-argument constructor reads styled attributes,
 * converting the default side margins from dp and the text sizes from sp into pixels. It then
 * creates the views, resolves the ellipsize mode, adds the divider and applies margins. Afterwards
 * callers change the row through the text and icon setters or the returned text views.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.utils.DensityUtils;

public class ExpandedParentLayout extends RelativeLayout {

	private Context context;

	private RelativeLayout contentRow;
	private TextView leftTextView;
	private TextView rightTextView;
	private ImageView iconView;
	private RelativeLayout.LayoutParams contentRowParams;
	private RelativeLayout.LayoutParams leftTextParams;
	private RelativeLayout.LayoutParams rightTextParams;
	private RelativeLayout.LayoutParams iconParams;
	
	// left
	private int leftMarginTop = 0;
	private int leftMarginBottom = 0;
	private int leftMarginLeft = 15;
	private String leftText;
	private int leftTextSize = 15;
	/**
	 * A color of 0 is fully transparent in ARGB.
	 */
	private int leftTextColor = 0;
	private int leftMaxEms=8;
	private boolean leftSingleLine=true;
	/**
	 * Resolved from ellipsizeMode by applyEllipsize; null means no ellipsizing.
	 */
	private TextUtils.TruncateAt ellipsizeAt;
	/**
	 * 1 is END, 2 is START, 3 is MIDDLE and 4 is MARQUEE; any other value leaves ellipsizeAt null.
	 */
	private int ellipsizeMode=1;
	 
	// right	
	private int rightMarginRight = 15;
	private int rightMarginTop = 0;
	private int rightMarginBottom = 0;
	private String rightText;
	private int rightTextSize = 15;
	private int rightTextColor = 0;
	
	// icon
	private int iconMarginRight = 15;
	private int iconMarginTop = 0;
	private int iconMarginBottom = 0;
	private boolean iconAlignRight = true;
	private int iconRes = R.drawable.lanveria_kefu_up_icon;

	/**
	 * Used as a pixel height directly, without density conversion.
	 */
	private int contentRowHeight = 90;

	/**
	 * This constructor builds the row, the divider and the views that the getters return with the
	 * default attribute values.
	 */
	public ExpandedParentLayout(Context context) {
		this(context, null);
		this.context = context;
	}

	public ExpandedParentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public ExpandedParentLayout(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ExpandParent);
		leftMarginTop = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentLMarginTop, leftMarginTop);
		leftMarginBottom = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentLMarginBottom, leftMarginBottom);
		leftMarginLeft = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentLMarginLeft, DensityUtils.dpToPx(context, leftMarginLeft));
		leftText = a.getString(R.styleable.ExpandParent_parentLText);
		leftTextSize = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentLTextSize, DensityUtils.spToPx(context, leftTextSize));
		leftTextColor = a.getColor(
				R.styleable.ExpandParent_parentLTextColor, leftTextColor);
		leftMaxEms= a.getDimensionPixelSize(R.styleable.ExpandParent_parentLTextMaxEms, leftMaxEms);
		leftSingleLine= a.getBoolean(
				R.styleable.ExpandParent_parentLSingleLine, leftSingleLine);
		ellipsizeMode= a.getInt(R.styleable.ExpandParent_parentLTextEllipSize, ellipsizeMode);
		
		rightMarginRight = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentRMarginRight, DensityUtils.dpToPx(context, rightMarginRight));
		rightMarginTop = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentRMarginTop, rightMarginTop);
		rightMarginBottom = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentRMarginBottom, rightMarginBottom);
		rightText = a.getString(R.styleable.ExpandParent_parentRText);
		rightTextSize = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentRTextSize, DensityUtils.spToPx(context, rightTextSize));
		rightTextColor = a.getColor(
				R.styleable.ExpandParent_parentRTextColor, rightTextColor);
		iconMarginRight = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentIMarginRight, DensityUtils.dpToPx(context, iconMarginRight));
		iconMarginTop = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentIMarginTop, iconMarginTop);
		iconMarginBottom = a.getDimensionPixelSize(
				R.styleable.ExpandParent_parentIMarginBottom, iconMarginBottom);
		iconAlignRight = a.getBoolean(
				R.styleable.ExpandParent_parentIAlignParentRight, iconAlignRight);
		iconRes=a.getResourceId(R.styleable.ExpandParent_parentISrc,iconRes);
		a.recycle();
		
		// The order matters. createViews must run before the divider, which needs contentRow's ID,
		// and before the margin methods, which edit the views' params. applyEllipsize must also
		// precede applyLeftMargins, which applies its result.
		createViews(context);
		applyEllipsize();
		
		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#9b9b9b"));
		LayoutParams newParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.toPixelSize(context, 1));
		// The divider is placed below contentRow by looking up ID 888 among this layout's
		// children.
		newParams.addRule(RelativeLayout.BELOW, contentRow.getId());
		this.addView(view, newParams);
		
		applyLeftMargins();
		applyRightMargins();
		applyIconMargins();
	}
	
	private void applyEllipsize() {
		String mode="END";
		switch (ellipsizeMode) {
		case 1:
			mode="END";
			break;
		case 2:
			mode="START";
			break;
		case 3:
			mode="MIDDLE";
			break;
		case 4:
			mode="MARQUEE";
			break;
		default:
			return;
		}
		// valueOf maps the name to its TruncateAt constant; with the default mode 1 the result is
		// END.
		ellipsizeAt = TextUtils.TruncateAt.valueOf(mode);
		
	}

	private void createViews(Context context) {
		contentRow = new RelativeLayout(context);
		// This ID lets the divider's BELOW rule find the row.
		contentRow.setId(888);
		contentRowParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, contentRowHeight);
		this.addView(contentRow, contentRowParams);
		
		leftTextView = new TextView(context);
		leftTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftTextView.setText(leftText);
		// Sizes are already in pixels, so COMPLEX_UNIT_PX prevents a second scaling.
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
		leftTextView.setTextColor(leftTextColor);
		leftTextView.setMaxEms(leftMaxEms);
		if(leftSingleLine){
			leftTextView.setSingleLine();
		}
		
		iconView = new ImageView(context);
		// ID 1 lets the right text be placed LEFT_OF the icon.
		iconView.setId(1);
		iconParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconView.setImageResource(iconRes);

		rightTextView = new TextView(context);
		rightTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightTextParams.addRule(RelativeLayout.LEFT_OF, iconView.getId());
		rightTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rightTextView.setText(rightText);
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
		rightTextView.setTextColor(rightTextColor);

		contentRow.addView(leftTextView, leftTextParams);
		contentRow.addView(rightTextView, rightTextParams);
		contentRow.addView(iconView, iconParams);
	}

	private void applyLeftMargins() {
		LayoutParams params = (LayoutParams) leftTextView
				.getLayoutParams();
		// The left text's margin fields are already stored in pixels, with 2 dp top and 7 dp
		// right padding added below.
		params.leftMargin = leftMarginLeft;
		params.topMargin = leftMarginTop;
		params.bottomMargin = leftMarginBottom;
		leftTextView.setLayoutParams(params);
		int p= DensityUtils.dpToPx(this.context,2);
		int pr=DensityUtils.dpToPx(this.context,7);
		leftTextView.setPadding(0, p, pr, 0);
		// Applies the mode resolved by applyEllipsize; null turns ellipsizing off.
		leftTextView.setEllipsize(ellipsizeAt);
	}
	
	private void applyRightMargins() {
		LayoutParams params = (LayoutParams) rightTextView
				.getLayoutParams();
		// These fields already hold pixels, so they are assigned directly.
		params.rightMargin = rightMarginRight;
		params.topMargin = rightMarginTop;
		params.bottomMargin = rightMarginBottom;
		rightTextView.setLayoutParams(params);
	}
	
	private void applyIconMargins() {
		LayoutParams params = (LayoutParams) iconView.getLayoutParams();
		params.rightMargin = iconMarginRight;
		params.topMargin = iconMarginTop;
		params.bottomMargin = iconMarginBottom;
		iconView.setLayoutParams(params);
	}
	public TextView getLeftTextView() {
		return leftTextView;
	}
	
	public TextView getRightTextView(){
		return rightTextView;
	}

	/**
	 * The views are created in the constructor, so these setters can be called any time after
	 * construction.
	 */
	public void setImg(int iconResId){
		this.iconView.setImageResource(iconResId);
	}
	
	public void setLeftText(String leftText) {
		this.leftTextView.setText(leftText);
	}

	public void setRightText(String rightText) {
		this.rightTextView.setText(rightText);
	}

}
