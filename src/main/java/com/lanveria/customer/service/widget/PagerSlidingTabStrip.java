/*
 * Shows one equal-width text tab per page of a ViewPager and keeps them in step with it.
 * setViewPager builds the tabs from the adapter and registers a page listener that stores the
 * selected index in currentPosition. updateTabs recolours every tab from currentPosition and then
 * asks for a redraw. onDraw paints the underline and the indicator under the child at that index.
 * The pager's adapter must be set before setViewPager, and each call to it adds another page
 * listener.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab a page of a ViewPager, titled by its adapter. Tapping a tab selects its page; the
 * selected tab's text takes the selected colour and an indicator line sits under it, over an
 * underline across the strip.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private final Paint paint = new Paint();
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int selectedTxtColor = 0xFF000000;
    private int unSelectedTxtColor = 0xFF666666;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, so the weighted tabs share
        // all of it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this, neither the underline nor the
        // indicator would ever be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's adapter, which must be set first. */
    public void setViewPager(final ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes as well as taps arrive here, because a tap only calls setCurrentItem.
                currentPosition = position;
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Clearing first means a second setViewPager call replaces the tabs instead of appending a
        // duplicate set.
        tabsContainer.removeAllViews();
        tabs.clear();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.add(tab);
            // Width 0 with weight 1 splits the width evenly: four tabs on a 1080 px strip get 270
            // px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starting from the pager's current page makes the first colours match a pager that is not
        // on page 0.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    public View getTabView(int position) {
        // Throws IndexOutOfBoundsException for a position outside the tabs built by setViewPager.
        return tabs.get(position);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setSelectedTxtColor(int color) {
        selectedTxtColor = color;
        updateTabs();
    }

    public void setUnSelectedTxtColor(int color) {
        unSelectedTxtColor = color;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            // Exactly one tab, the one at currentPosition, takes the selected colour; all others
            // take the unselected one.
            tabs.get(i).setTextColor(i == currentPosition ? selectedTxtColor : unSelectedTxtColor);
        }
        // The indicator is drawn in onDraw, so it only moves to the new tab after this redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(underlineColor);
        // The underline is one dp tall: at density 3 on a 150 px strip it covers rows 147 to 150.
        canvas.drawRect(0, height - density, tabsContainer.getWidth(), height, paint);
        // A badge wraps its tab in a frame, so the indicator follows the container's child.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            paint.setColor(indicatorColor);
            // The indicator is three dp tall and spans exactly the tab's left and right edges
            // inside the container.
            canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
        }
    }
}
