/*
 * Draws a notification badge over the top-right corner of a TextView: a filled circle for counts
 * below 10, a rounded rectangle for 10 to 99, and a small dot when there is no count. The count,
 * paddings and colour come from XML attributes and can be changed later through chained setters.
 * Each setter calls updateSize, which works out the badge size and bounds and then redraws.
 * onSizeChanged supplies the view width that the right-aligned bounds depend on. setTargetView
 * places the badge over another view, wrapping that view in a FrameLayout when needed.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;

/**
 * 气泡提示框
 */
public class BadgeView extends TextView {

    /**
     * Default fill colour; the badge_color attribute replaces it before initPaint copies it into
     * backgroundPaint, so later changes to this field do not change the fill.
     */
    public int badgeColor = Color.parseColor("#FD3737");
    /**
     * Only the constructor turns this on for a positive count; setBadgeCount never changes it, so
     * callers use setBadgeVisible.
     */
    boolean visible;

    private int paddingTop;
    private int paddingRight;
    private Context context;
    private Paint backgroundPaint;
    private Paint textPaint;
    /**
     * Zero until onSizeChanged runs, so bounds computed in the constructor sit left of the view's
     * edge until the first layout.
     */
    private int viewWidth;
    private int viewHeight;
    private int badgeWidth;
    private int badgeHeight;
    private int unitPx;
    private int badgeRadius;
    private RectF badgeRect;
    private int badgeCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lanveria_kefu_BadgeView);
        paddingTop = a.getDimensionPixelOffset(R.styleable.lanveria_kefu_BadgeView_badge_padding_top, 0);
        paddingRight = a.getDimensionPixelOffset(R.styleable.lanveria_kefu_BadgeView_badge_padding_right, 0);
        badgeCount = a.getInteger(R.styleable.lanveria_kefu_BadgeView_badge_count, 0);
        // The badge_none_show attribute sets the initial visibility; a positive badge_count then
        // forces it on.
        visible = a.getBoolean(R.styleable.lanveria_kefu_BadgeView_badge_none_show,false);
        badgeColor = a.getColor(R.styleable.lanveria_kefu_BadgeView_badge_color, badgeColor);
        if (badgeCount>0){
            visible = true;
        }
        // initView uses context, the paddings, the count and the colour, so it runs only after
        // every attribute has been read.
        initView();
        a.recycle();
    }

    public int dpToPx(float dp) {
        float densityPx = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; at density 2.75, 1 dp gives 2.75 + 0.5 = 3.25, which
        // becomes 3.
        return (int) (dp * densityPx + 0.5f);
    }

    private void initView() {
        initPaint();
    }

    private void initPaint() {
        // BadgeDimens values are multiplied by this one-dp unit, so they act as dp counts.
        unitPx = dpToPx(1);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(badgeColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        updateSize();
    }

    private void updateSize() {
        // Anything above 99 is stored as 99 and shown as "99", which keeps the text within two
        // digits.
        if (badgeCount > 99) {
            badgeCount = 99;
        }
        if (badgeCount < 10 && badgeCount > 0) {
            badgeWidth = unitPx * BadgeDimens.getBadgeSize(context);
            badgeHeight = unitPx * BadgeDimens.getBadgeSize(context);
        }else if (badgeCount >= 10){
            badgeWidth = unitPx * BadgeDimens.getWideBadgeWidth(context);
            badgeHeight = unitPx * BadgeDimens.getBadgeSize(context);
        }else {
            // no count: a small dot
            badgeWidth = unitPx * BadgeDimens.getDotSize(context);
            badgeHeight = badgeWidth;
        }

        badgeRadius = badgeWidth / 2;
        // The text is 80% of the badge height, so it tracks whichever size branch was chosen.
        textPaint.setTextSize(badgeHeight * 0.8f);
        // The badge's right edge sits paddingRight from the view's right edge and its top sits
        // paddingTop down; only the wide badge drawn in onDraw uses this rectangle.
        badgeRect = new RectF(viewWidth - badgeWidth - paddingRight, paddingTop, viewWidth - paddingRight, badgeHeight + paddingTop);
        invalidate();
    }

    public BadgeView setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        updateSize();
        return this;
    }

    public BadgeView setBadgeVisible(boolean visible) {
        this.visible = visible;
        invalidate();
        return this;
    }

    public boolean isBadgeVisible() {
        return visible;
    }

    public BadgeView setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        updateSize();
        return this;
    }

    public BadgeView setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        updateSize();
        return this;
    }

    /**
     * The count drawn in the badge, as setBadgeCount set it.
     */
    public Integer getBadgeCount() {
        return badgeCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) {
            // no-op
        } else {
            // Counts of 0 or less also take this branch, so the dot is drawn as a circle of dot
            // size.
            if (badgeCount < 10) {
                canvas.drawCircle(viewWidth - badgeWidth / 2 - paddingRight, badgeHeight / 2 + paddingTop, badgeRadius, backgroundPaint);
            }else {
                // The corner radius is 0.6 of the badge width, so it grows with the wide badge's
                // size.
                canvas.drawRoundRect(badgeRect, (int)(badgeWidth*0.6),(int)(badgeWidth*0.6), backgroundPaint);
            }

            if (badgeCount > 0) {
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // Centres the text vertically, because top is negative; with a height of 16, top
                // -12 and bottom 3, (16 - 3 + 12) / 2 gives a baseline of 12.
                int baseline = (0 + badgeHeight - fontMetrics.bottom - fontMetrics.top) / 2;
                // The x value is the badge's centre, which works because textPaint centres text
                // horizontally.
                canvas.drawText(badgeCount + "", viewWidth - badgeWidth / 2 - paddingRight, baseline + paddingTop, textPaint);
            }
        }
        // The TextView's own text is drawn after the badge, on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // The wide-badge bounds are computed here and in updateSize, from the size, padding and
        // badge width at that moment.
        badgeRect = new RectF(viewWidth - badgeWidth - paddingRight, paddingTop, viewWidth - paddingRight, badgeHeight + paddingTop);

    }

    public void setTargetView(View target) {
        // Detaching first lets a badge be moved from one target to another without being attached
        // twice.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            // no-op
            return;
        } else if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            // use a new FrameLayout container, adding badge over the target
            // view.
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            // The index is saved before the target is removed, so the wrapper takes the target's
            // old position among its siblings.
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);
            FrameLayout badgeContainerHolder = new FrameLayout(context);
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            badgeContainerHolder.setLayoutParams(parentLayoutParams);
            // The wrapper takes over the target's layout params, and the target fills the wrapper.
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            parentContainer.addView(badgeContainerHolder, groupIndex, parentLayoutParams);
            badgeContainerHolder.addView(target);

            // Added after the target, so the badge is drawn on top of it.
            badgeContainerHolder.addView(this);
        } else if (target.getParent() == null) {
            Log.e(getClass().getSimpleName(), "ParentView is needed");
        }

    }

}
