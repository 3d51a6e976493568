/*
 * Builds a titled, tabbed pager screen for subclasses to fill. onCreate hides the window title,
 * inflates the tab layout, themes the title bar and tab strip from intent extras through
 * initMenuView, then takes the subclass's adapter from createPagerAdapter and binds it to both the
 * pager and the tab strip. A page listener hides the badge on the second tab whenever page 1 is
 * selected, and updateBadge draws that badge. The ComplainStore is built only after the adapter,
 * so getChatClient returns null while createPagerAdapter runs.
 */
package com.lanveria.customer.service.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.ComplainRecord;
import com.lanveria.customer.service.utils.ComplainStore;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.widget.BadgeView;
import com.lanveria.customer.service.widget.PagerSlidingTabStrip;

public abstract class BaseComponentActivity extends FragmentActivity
{
    /**
     * Kept private; updateBadge reads its second tab view to anchor the badge.
     */
    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    /**
     * Kept so selectPage can bound its index by the adapter's page count.
     */
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Created by the first updateBadge call and reused after that.
     */
    protected BadgeView badgeView;
    protected ComplainStore chatClient;
    protected ComplainRecord session;
    /**
     * Only stored and returned here, through setTabsEnabled and isTabsEnabled.
     */
    protected boolean tabsEnabled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lanveria_kefu_menu_tab);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.id_pager);
        // Runs before the adapter is made, so the title and tab colors are set before the pager is
        // filled.
        initMenuView(tabStrip);
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Page index 1 is the tab the badge is attached to, so landing on it hides the
                // badge through updateBadge(0).
                if (position == 1)
                {
                    updateBadge(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // Given the application context rather than the activity.
        chatClient = new ComplainStore(this.getApplicationContext());
    }

    /**
     * Called once from onCreate after the title is themed; the adapter it returns fixes the page
     * count that selectPage checks against.
     */
    protected abstract FragmentPagerAdapter createPagerAdapter();

    protected void initMenuView(PagerSlidingTabStrip tabStrip)
    {
        // With no intent the title keeps its layout text and the tab strip keeps its default
        // colors.
        if (getIntent() == null)
        {
            return;
        }
        // Both extras are read as CharSequence and cast to String; a missing name leaves the title
        // text empty.
        String menuName = (String) getIntent().getCharSequenceExtra("m_menu_title_name");
        String menuType = (String) getIntent().getCharSequenceExtra("m_menu_activity_type");
        View mTitleView = findViewById(R.id.lanveria_kefu_top_title);
        ImageView mBackImageView = (ImageView) mTitleView.findViewById(R.id.lanveria_kefu_top_title_back_btn);//返回键
        TextView mMenuNameView = (TextView) mTitleView.findViewById(R.id.lanveria_kefu_top_title_name);//菜单名
        TextView mBackTxtView = (TextView) mTitleView.findViewById(R.id.lanveria_kefu_top_title_back_txt);//返回文字
        mMenuNameView.setText(menuName);
        mMenuNameView.getPaint().setFakeBoldText(true);//设置菜单名为粗体
        Log.i("lanveria_kefu", "--------initMenuView type=" + menuType);
        // Comparing from the literal side sends a missing type extra to the normal theme instead
        // of throwing.
        if ("vip".equals(menuType))
        {
            mTitleView.setBackgroundColor(this.getResources().getColor(R.color.lanveria_kefu_top_bar_vip_bg));//vip的背景颜色
            mMenuNameView.setTextColor(-736366);
            mBackTxtView.setTextColor(-736366);
            mBackImageView.setBackgroundResource(R.drawable.lanveria_kefu_title_vip_back);//vip 的返回键图片
            //tab 的颜色
            tabStrip.setIndicatorColor(-736366);
            tabStrip.setUnderlineColor(-6579301);
            tabStrip.setSelectedTxtColor(-736366);
        }
        else//normal
        {
            mTitleView.setBackgroundColor(this.getResources().getColor(R.color.lanveria_kefu_top_bar_normal_bg));
            mMenuNameView.setTextColor(Color.WHITE);
            mBackTxtView.setTextColor(Color.WHITE);
            mBackImageView.setBackgroundResource(R.drawable.lanveria_kefu_title_normal_back);
            //tab 的颜色
            tabStrip.setIndicatorColor(-9455060);
            tabStrip.setUnderlineColor(-6579301);
            tabStrip.setSelectedTxtColor(-9455060);
        }
        // Unselected tab text uses the same color in both themes, so it is set once after the
        // branch.
        tabStrip.setUnSelectedTxtColor(-6579301);

    }

    public void setSession(ComplainRecord session)
    {
        this.session = session;
    }

    /**
     * set current item
     */
    public void selectPage(int index)
    {
        // Out-of-range indexes, or a call before the adapter exists, are ignored; with 3 pages,
        // index 3 or -1 changes nothing.
        if (index >= 0 && pagerAdapter != null && index < pagerAdapter.getCount())
        {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 显示或隐藏输入法界面
     *
     * @param isShow
     */
    public void toggleKeyboard(Context context, boolean isShow)
    {
        try
        {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null)
            {
                return;
            }
            // 切换显示
            if (isShow)
            {
                // toggleSoftInput flips the keyboard's current state, so a call with isShow true
                // while the keyboard is already up hides it.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            else
            {
                // 隐藏输入法界面
                if (context != null && ((BaseComponentActivity) context).getCurrentFocus() != null
                        && ((BaseComponentActivity) context).getCurrentFocus().getWindowToken() != null)
                {
                    // Hiding needs a focused view's window token, so with nothing focused nothing
                    // happens; the context is cast to this class, so the hide path expects a
                    // BaseComponentActivity.
                    inputMethodManager.hideSoftInputFromWindow(((BaseComponentActivity) context).getCurrentFocus()
                            .getWindowToken(), 0);
                }
            }
        } catch (Exception e)
        {
            // Any exception, a failed cast included, is printed and swallowed so the caller
            // carries on.
            e.printStackTrace();
        }
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    public void back(View view)
    {
        // Hides the keyboard before the screen closes.
        toggleKeyboard(this, false);
        finish();
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setTabsEnabled(boolean enabled)
    {
        tabsEnabled = enabled;
    }

    public boolean isTabsEnabled()
    {
        return tabsEnabled;
    }

    public ComplainStore getChatClient()
    {
        return  chatClient;
    }

    public ComplainRecord getSession()
    {
        return session;
    }

    /**
     * Synchronized on the activity so two callers cannot both create a badge view.
     */
    public synchronized void updateBadge(int count)
    {
        View tab = tabStrip.getTabView(1);
        if (badgeView == null)
        {
            badgeView = new BadgeView(this);
            badgeView.setTargetView(tab);
        }

        // A count of 0 hides the badge rather than showing a zero.
        if (count == 0)
        {
            badgeView.setBadgeVisible(false);
        }
        else
        {
            // The size passed is 24dp minus 6sp, each converted to pixels for this device.
            badgeView.setBadgeCount(count)
                    .dpToPx(DensityUtils.dipToPx(this, 24) -
                            DensityUtils.spToPx(this, 6));
            // Two-digit counts get 30dp of right padding and one-digit counts 40dp; a count of 12
            // takes the first branch, 7 the second.
            if (count >= 10)
            {
                badgeView.setPaddingRight(DensityUtils.dipToPx(this, 30));
            }
            else
            {
                badgeView.setPaddingRight(DensityUtils.dipToPx(this, 40));
            }
            badgeView.setBadgeVisible(true);
        }
    }
}
