/*
 * Shows a match screen with two game-type buttons and four tabs (rules, combat, current list,
 * personal list) held in an inner ViewFlipper, and loads each tab's data from the server the first
 * time it is shown, caching it in fields. onCreate must call initSet, findViews (which calls
 * setViewToViewFlipper), setOnTounchListener, setOnClickLIstener and then showGameState in that
 * order, because later steps use views that earlier steps assign. Button clicks, tab clicks and
 * ACTION_UP touches hit-tested against the tab labels all reach the same show methods, which read
 * currentGameType to decide which data to display. Each fetch runs through ThreadTask with its own
 * PHPPost, which the back key aborts. Pressing back returns to HallActivity.
 */
package com.lanveria.lordland.luncher_zh_rTW;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanveria.lordland.bean.matchgame.CombatAdapter;
import com.lanveria.lordland.bean.matchgame.GameState;
import com.lanveria.lordland.bean.matchgame.MatchUser;
import com.lanveria.lordland.bean.matchgame.MatchUserAdapter;
import com.lanveria.lordland.bean.matchgame.MyMatchRecord;
import com.lanveria.lordland.bean.matchgame.MyRecordAdapter;
import com.lanveria.lordland.bean.matchgame.UserRank;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.constant.GameConfig;
import com.lanveria.lordland.constant.LoadingBarPosConstant;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.UtilTool;

import dalvik.system.VMRuntime;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity is the single click listener for both game-type buttons and all four tab labels,
 * so onClick tells them apart by view id.
 */
public class MatchActivity extends Activity implements View.OnClickListener
{
    private TextView tv_match_rules_item;
    private TextView tv_match_combat;
    private TextView tv_match_current_list;
    private TextView tv_match_personal_list;
    private TextView tv_rule_content;
    
    /**
     * The inner flipper lives inside myView and holds one page per tab, and its displayed child
     * picks the visible tab.
     */
    private ViewFlipper vf_match_detail;
    
    /**
     * These pages are inflated in findViews without a parent and only gain one when
     * setViewToViewFlipper adds them to vf_match_detail.
     */
    View myView_rules;
    View myView_combat;
    View myView_currentList;
    View myView_personal_list;
    
    /**
     * Both game-type buttons share this one ButtonTouchStateListener instance.
     */
    private ButtonTouchStateListener listener = new ButtonTouchStateListener();
    
    private Button bt_match_one;
    private Button bt_match_two;
    
    /**
     * This is the outer flipper from the hall_match layout, and its only child added here is
     * myView, the match_ace page that holds the tab labels and vf_match_detail.
     */
    private ViewFlipper myViewFlipper;
    private View myView;
    
    private ListView lv_combat;
    private ListView lv_matchusers;
    private ListView lv_personal;
    
    private ScrollView scroll_rule;
    
    /**
     * These are the server data caches. A null list means it was never fetched or the last fetch
     * failed, so the show method fetches again. A non-null list is reused for the life of the
     * activity, even when it is empty. gamestates and userranks hold entries for every game type
     * and are filtered by currentGameType when shown.
     */
    private List<GameState> gamestates;
    private List<UserRank> userranks;
    /**
     * Lists ending in 2 serve a currentGameType of 2, and lists ending in 5 serve every other
     * value, including the 1 that onCreate leaves behind.
     */
    private List<MatchUser> matchusers2;
    private List<MatchUser> matchusers5;
    private List<MyMatchRecord> myrecords2;
    private List<MyMatchRecord> myrecords5;
    
    /**
     * Selects which game's data the show methods display. Button one sets it to 2 and button two
     * sets it to 5.
     */
    private int currentGameType = 2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Flurry.onStartSession(this);
        setContentView(R.layout.hall_match);
        // Order matters here: the listener setup and showGameState use the buttons, labels and
        // tv_rule_content that findViews assigns, so findViews must run first.
        initSet();
        findViews();
        setOnTounchListener();
        setOnClickLIstener();
        // This runs while currentGameType still holds its initial 2. If it starts a fetch, that
        // fetch's onAfterUIRun reads whatever value currentGameType holds when the callback runs.
        showGameState();
        LanveriaApp.getApplication().LogTaskInfo(this);
        // This MemoryProf call is paired with the one in onDestroy.
        LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
        currentGameType = 1;
        // The title view is hidden from the start, and nothing in this class shows it again.
        findViewById(R.id.rl_match_title).setVisibility(View.INVISIBLE);
    }
    
    /**
     * Fills the rules page for the current game type. With gamestates cached, it uses the first
     * entry whose id equals currentGameType and stops there; if no entry matches, the text stays
     * unchanged. Without a cache, it fetches one list covering all game types and runs the same
     * lookup in the UI callback.
     */
    private void showGameState()
    {
        if(this.gamestates != null)
        {
            for(GameState gs : gamestates)
            {
                if(gs.id == currentGameType)
                {
                    
                    // A desc from the server is used as is. Otherwise the text is built from
                    // matchgameinfostring with a time range and basechip. For example, starttime
                    // 10:00 and endtime 12:00 give the range "10:00 - 12:00".
                    if(gs.desc != null)
                        tv_rule_content.setText(gs.desc);
                    else
                        tv_rule_content.setText(String.format(getString(R.string.matchgameinfostring), gs.starttime + " - " + gs.endtime,
                                gs.basechip) );
                    break;
                }
            }
        }
        else
        {
            // Every fetch in this class sets the shared loading_posid to 4 just before
            // ThreadTask.start.
            LoadingBarPosConstant.loading_posid = 4;
            // onThreadRun performs the request and stores its result in the field. onAfterUIRun
            // then reads that field and updates the views. onUIBackPressed aborts this task's
            // request.
            ThreadTask.start(this, LanveriaApp.res.getString(R.string.getmatchgames), true, new OnThreadTask()
            {
                // Each task creates its own PHPPost, so aborting it cancels only this request.
                PHPPost post = new PHPPost();
                
                @Override
                public void onThreadRun()
                {
                    // A null result stays in the field, so the next call to showGameState fetches
                    // again instead of using a cache.
                    gamestates = CmdSender_fb.getMatchRoomState(post);
                }
                
                @Override
                public void onAfterUIRun()
                {
                    if(gamestates != null)
                    {
                        for(GameState gs : gamestates)
                        {
                            if(gs.id == currentGameType)
                            {
                                
                                if(gs.desc != null)
                                    tv_rule_content.setText(gs.desc);
                                else
                                    tv_rule_content.setText(String.format(getString(R.string.matchgameinfostring),
                                            gs.starttime + " - " + gs.endtime, gs.basechip) );
                                break;
                            }
                        }
                    }
                    else
                        UtilTool.showToast(R.string.requestfail_pleaseretry);
                }
                
                @Override
                public void onUIBackPressed()
                {
                    if(post != null)
                        post.abort();
                }
            });
        }
    }
    
    /**
     * Shows the user rank entries whose matchtype equals currentGameType. CombatAdapter receives
     * both the filtered list and the full userranks list. When no entry matches, the list is
     * hidden and a no-data toast is shown; the cached list is not fetched again.
     */
    private void showUserRank()
    {
        // The list is final so that the fetch callback can add to it. It starts empty on each
        // call, so entries from earlier calls never pile up.
        final List<UserRank> processList = new ArrayList<UserRank>();
        if(userranks != null)
        {
            for(UserRank ur : userranks)
                if(ur.matchtype == currentGameType)
                    processList.add(ur);
            if(processList.size() == 0)
            {
                lv_combat.setVisibility(View.INVISIBLE);
                UtilTool.showToast(R.string.nodata_match_combat);
            }
            else
            {
                lv_combat.setVisibility(View.VISIBLE);
                // For example, with userranks holding types 2, 5 and 2 and currentGameType 2,
                // processList gets the two type-2 entries, while the adapter still receives all
                // three.
                lv_combat.setAdapter(new CombatAdapter(this, processList, this.userranks));
            }
        }
        else
        {
            LoadingBarPosConstant.loading_posid = 4;
            ThreadTask.start(this, LanveriaApp.res.getString(R.string.get_userrank), true, new OnThreadTask()
            {
                PHPPost post = new PHPPost();
                
                @Override
                public void onThreadRun()
                {
                    // All game types come back in one list and are cached together, so later
                    // switches between types filter locally without another request.
                    userranks = CmdSender_fb.getUserRankList(post);
                }
                
                @Override
                public void onAfterUIRun()
                {
                    if(userranks != null)
                    {
                        for(UserRank ur : userranks)
                            if(ur.matchtype == currentGameType)
                                processList.add(ur);
                        if(processList.size() == 0)
                        {
                            lv_combat.setVisibility(View.INVISIBLE);
                            UtilTool.showToast(R.string.nodata_match_combat);
                        }
                        else
                        {
                            lv_combat.setVisibility(View.VISIBLE);
                            lv_combat.setAdapter(new CombatAdapter(MatchActivity.this, processList, userranks));
                        }
                    }
                    else
                        UtilTool.showToast(R.string.requestfail_pleaseretry);
                }
                
                @Override
                public void onUIBackPressed()
                {
                    if(post != null)
                        post.abort();
                }
            });
        }
    }
    
    /**
     * Chooses the cache by currentGameType: 2 uses matchusers2, and any other value uses
     * matchusers5. A cached empty list hides the list view and shows a no-data toast without
     * fetching again. A null list starts a fetch.
     */
    private void showMatchUsers()
    {
        if(currentGameType == 2)
        {
            if(matchusers2 != null)
            {
                if(matchusers2.size() == 0)
                {
                    lv_matchusers.setVisibility(View.INVISIBLE);
                    UtilTool.showToast(R.string.nodata_match_user);
                }
                else
                {
                    lv_matchusers.setVisibility(View.VISIBLE);
                    lv_matchusers.setAdapter(new MatchUserAdapter(this, matchusers2));
                }
            }
            else
            {
                LoadingBarPosConstant.loading_posid = 4;
                ThreadTask.start(this, LanveriaApp.res.getString(R.string.get_matchusers), true, new OnThreadTask()
                {
                    PHPPost post = new PHPPost();
                    
                    @Override
                    public void onThreadRun()
                    {
                        // The request always asks for type 2 here, matching the matchusers2 cache.
                        matchusers2 = CmdSender_fb.getTodayRank(2, post);
                    }
                    
                    @Override
                    public void onAfterUIRun()
                    {
                        // When the fetch fails, this type-2 branch hides the list before showing
                        // the retry toast.
                        if(matchusers2 == null)
                        {
                            lv_matchusers.setVisibility(View.INVISIBLE);
                            UtilTool.showToast(R.string.requestfail_pleaseretry);
                        }
                        else if(matchusers2.size() == 0)
                        {
                            lv_matchusers.setVisibility(View.INVISIBLE);
                            UtilTool.showToast(R.string.nodata_match_user);
                        }
                        else
                        {
                            lv_matchusers.setVisibility(View.VISIBLE);
                            lv_matchusers.setAdapter(new MatchUserAdapter(MatchActivity.this, matchusers2));
                        }
                    }
                    
                    @Override
                    public void onUIBackPressed()
                    {
                        if(post != null)
                            post.abort();
                    }
                });
            }
        }
        else
        {
            if(matchusers5 != null)
            {
                if(matchusers5.size() == 0)
                {
                    lv_matchusers.setVisibility(View.INVISIBLE);
                    UtilTool.showToast(R.string.nodata_match_user);
                }
                else
                {
                    lv_matchusers.setVisibility(View.VISIBLE);
                    lv_matchusers.setAdapter(new MatchUserAdapter(this, matchusers5));
                }
            }
            else
            {
                LoadingBarPosConstant.loading_posid = 4;
                ThreadTask.start(this, LanveriaApp.res.getString(R.string.get_matchusers), true, new OnThreadTask()
                {
                    PHPPost post = new PHPPost();
                    
                    @Override
                    public void onThreadRun()
                    {
                        // The request type is 1 when Config.isSINA() or Config.isOppo() returns
                        // true and 5 otherwise. Either way the result goes into matchusers5.
                        int matchtype = Config.isSINA() || Config.isOppo() ? 1 : 5;
                        matchusers5 = CmdSender_fb.getTodayRank(matchtype, post);
                    }
                    
                    @Override
                    public void onAfterUIRun()
                    {
                        // When the fetch fails, only the toast is shown, and the list view keeps
                        // whatever it displayed before.
                        if(matchusers5 == null)
                            UtilTool.showToast(R.string.requestfail_pleaseretry);
                        else if(matchusers5.size() == 0)
                        {
                            lv_matchusers.setVisibility(View.INVISIBLE);
                            UtilTool.showToast(R.string.nodata_match_user);
                        }
                        else
                        {
                            lv_matchusers.setVisibility(View.VISIBLE);
                            lv_matchusers.setAdapter(new MatchUserAdapter(MatchActivity.this, matchusers5));
                        }
                    }
                    
                    @Override
                    public void onUIBackPressed()
                    {
                        if(post != null)
                            post.abort();
                    }
                });
            }
        }
    }
    
    /**
     * Works the same way as showMatchUsers, but uses myrecords2 or myrecords5, getUserRecord,
     * lv_personal and the personal no-data message.
     */
    private void showMyRecord()
    {
        if(currentGameType == 2)
        {
            if(myrecords2 != null)
            {
                if(myrecords2.size() == 0)
                {
                    lv_personal.setVisibility(View.INVISIBLE);
                    UtilTool.showToast(R.string.nodata_match_myself);
                }
                else
                {
                    lv_personal.setVisibility(View.VISIBLE);
                    lv_personal.setAdapter(new MyRecordAdapter(this, myrecords2));
                }
            }
            else
            {
                LoadingBarPosConstant.loading_posid = 4;
                ThreadTask.start(this, LanveriaApp.res.getString(R.string.get_myrecord), true, new OnThreadTask()
                {
                    PHPPost post = new PHPPost();
                    
                    @Override
                    public void onThreadRun()
                    {
                        myrecords2 = CmdSender_fb.getUserRecord(2, post);
                    }
                    
                    @Override
                    public void onAfterUIRun()
                    {
                        // A failed fetch leaves myrecords2 null and the list view unchanged, so
                        // opening the tab again retries the request.
                        if(myrecords2 == null)
                            UtilTool.showToast(R.string.requestfail_pleaseretry);
                        else if(myrecords2.size() == 0)
                        {
                            lv_personal.setVisibility(View.INVISIBLE);
                            UtilTool.showToast(R.string.nodata_match_myself);
                        }
                        else
                        {
                            lv_personal.setVisibility(View.VISIBLE);
                            lv_personal.setAdapter(new MyRecordAdapter(MatchActivity.this, myrecords2));
                        }
                    }
                    
                    @Override
                    public void onUIBackPressed()
                    {
                        if(post != null)
                            post.abort();
                    }
                });
            }
        }
        else
        {
            if(myrecords5 != null)
            {
                if(myrecords5.size() == 0)
                {
                    lv_personal.setVisibility(View.INVISIBLE);
                    UtilTool.showToast(R.string.nodata_match_myself);
                }
                else
                {
                    lv_personal.setVisibility(View.VISIBLE);
                    lv_personal.setAdapter(new MyRecordAdapter(this, myrecords5));
                }
            }
            else
            {
                LoadingBarPosConstant.loading_posid = 4;
                ThreadTask.start(this, LanveriaApp.res.getString(R.string.get_myrecord), true, new OnThreadTask()
                {
                    PHPPost post = new PHPPost();
                    
                    @Override
                    public void onThreadRun()
                    {
                        // The request type is chosen the same way as in showMatchUsers, and the
                        // result is cached in myrecords5.
                        int matchtype = Config.isSINA() || Config.isOppo() ? 1 : 5;
                        myrecords5 = CmdSender_fb.getUserRecord(matchtype, post);
                    }
                    
                    @Override
                    public void onAfterUIRun()
                    {
                        if(myrecords5 == null)
                            UtilTool.showToast(R.string.requestfail_pleaseretry);
                        else if(myrecords5.size() == 0)
                        {
                            lv_personal.setVisibility(View.INVISIBLE);
                            UtilTool.showToast(R.string.nodata_match_myself);
                        }
                        else
                        {
                            lv_personal.setVisibility(View.VISIBLE);
                            lv_personal.setAdapter(new MyRecordAdapter(MatchActivity.this, myrecords5));
                        }
                    }
                    
                    @Override
                    public void onUIBackPressed()
                    {
                        if(post != null)
                            post.abort();
                    }
                });
            }
        }
    }
    
    /**
     * 按横屏记录屏幕宽高，并调整堆利用率
     */
    public void initSet()
    {
        // Stores the screen size in landscape order whatever the current orientation, so the
        // larger side becomes the width. For example, metrics of 720 by 1280 are swapped to a
        // width of 1280 and a height of 720, while 1280 by 720 stays as it is.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if(screenWidth < screenHeight)
        {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        GameConfig.setScreenWidthHeight(screenWidth, screenHeight);
        // Sets the Dalvik heap's target utilization to 0.75.
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
    }
    
    /**
     * 给左边两按钮和右边4个标签设置点击监听器
     * 
     */
    private void setOnClickLIstener()
    {
        // All six views share this activity as their listener, so onClick must dispatch on getId.
        bt_match_one.setOnClickListener(this);
        bt_match_two.setOnClickListener(this);
        tv_match_rules_item.setOnClickListener(this);
        tv_match_combat.setOnClickListener(this);
        tv_match_current_list.setOnClickListener(this);
        tv_match_personal_list.setOnClickListener(this);
    }
    
    /**
     * 设置左边两按钮的监听事件
     */
    private void setOnTounchListener()
    {
        bt_match_one.setOnTouchListener(listener);
        bt_match_two.setOnTouchListener(listener);
    }
    
    /**
     * 找到所有控件
     */
    private void findViews()
    {
        // These are inflated without a parent, and setViewToViewFlipper attaches them to the
        // flippers later.
        myView = LayoutInflater.from(this).inflate(R.layout.match_ace, null);
        myView_rules = LayoutInflater.from(this).inflate(R.layout.match_rules, null);
        myView_combat = LayoutInflater.from(this).inflate(R.layout.match_combat, null);
        myView_currentList = LayoutInflater.from(this).inflate(R.layout.match_current_position, null);
        myView_personal_list = LayoutInflater.from(this).inflate(R.layout.match_personal_list, null);
        
        // The buttons and outer flipper come from the activity layout, while the tab labels and
        // inner flipper live in the inflated myView, so they are looked up on myView instead of on
        // the activity.
        myViewFlipper = (ViewFlipper)findViewById(R.id.vf_match);
        bt_match_one = (Button)findViewById(R.id.bt_match_one);
        bt_match_two = (Button)findViewById(R.id.bt_macth_two);
        
        tv_match_rules_item = (TextView)myView.findViewById(R.id.tv_match_rules_item);
        // The rules tab starts highlighted to match the rules page, which is child 0 and therefore
        // shown first.
        tv_match_rules_item.setBackgroundResource(R.drawable.match_bt_bj);
        tv_match_combat = (TextView)myView.findViewById(R.id.tv_match_combat);
        tv_match_current_list = (TextView)myView.findViewById(R.id.tv_match_current_list);
        tv_match_personal_list = (TextView)myView.findViewById(R.id.tv_match_personal_list);
        
        vf_match_detail = (ViewFlipper)myView.findViewById(R.id.vf_match_detail);
        // This call must come after the lookups above, because it adds myView and the pages to the
        // flippers and reads views from them.
        setViewToViewFlipper();
    }
    
    /**
     * 把其他的页面（比赛规则、最新战况等）添加到ViewFlipper中
     */
    public void setViewToViewFlipper()
    {
        // The order of these additions fixes the child indices: rules is 0, combat is 1, current
        // list is 2 and personal list is 3. onClick and the performClick methods rely on these
        // indices.
        myViewFlipper.addView(myView);
        vf_match_detail.addView(myView_rules);
        // tv_rule_content is assigned only here, so showGameState must not run before this method.
        tv_rule_content = (TextView)myView_rules.findViewById(R.id.tv_content);
        this.scroll_rule = (ScrollView)myView_rules.findViewById(R.id.scroll_rules);
        
        try
        {
            // The method is called through reflection so the code still runs on platform versions
            // that lack it. Any exception is ignored and the view keeps its default behavior. The
            // argument 2 is the platform's OVER_SCROLL_NEVER value.
            Method method = ScrollView.class.getMethod("setOverScrollMode", int.class);
            method.invoke(scroll_rule, 2);
        } catch(Exception e)
        {
        	
        }
        
        vf_match_detail.addView(myView_combat);
        lv_combat = (ListView)myView_combat.findViewById(R.id.lv_combat);
        
        // 给lv_combat设置不要弹性过度效果
        try
        {
            // getDeclaredMethod finds only a method declared in AbsListView itself. If that lookup
            // or the call throws, the setOverscrollFooter call below is skipped as well.
            Method method = AbsListView.class.getDeclaredMethod("setOverScrollMode", int.class);
            method.invoke(lv_combat, 2);
            method = ListView.class.getMethod("setOverscrollFooter", Drawable.class);
            // Wrapping null in an Object array passes one null Drawable argument. A bare null
            // would be taken as an empty argument list.
            method.invoke(lv_combat, new Object[]{null});
        } catch(Exception e)
        {
        	
        }
        
        vf_match_detail.addView(myView_currentList);
        lv_matchusers = (ListView)myView_currentList.findViewById(R.id.listview);
        // 给lv_matchusers设置不要弹性过度效果
        try
        {
            Method method = AbsListView.class.getDeclaredMethod("setOverScrollMode", int.class);
            method.invoke(lv_matchusers, 2);
            method = ListView.class.getMethod("setOverscrollFooter", Drawable.class);
            method.invoke(lv_matchusers, new Object[]{null});
        }catch(Exception e)
        {
        	
        }
        
        vf_match_detail.addView(myView_personal_list);
        lv_personal = (ListView)myView_personal_list.findViewById(R.id.listview);
        // 给lv_personal设置不要弹性过度效果
        try
        {
            Method method = AbsListView.class.getDeclaredMethod("setOverScrollMode", int.class);
            method.invoke(lv_personal, 2);
            method = ListView.class.getMethod("setOverscrollFooter", Drawable.class);
            method.invoke(lv_personal, new Object[]{null});
        }catch (Exception e)
        {
        	
        }
    }
    
    /**
     * The game-type buttons change currentGameType, swap their checked backgrounds and reload
     * whichever tab is showing. The tab labels switch pages and load that page's data.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.bt_match_one:
                currentGameType = 2;
                bt_match_one.setBackgroundResource(R.drawable.bt_match_tab1_checked);
                bt_match_two.setBackgroundResource(R.drawable.bt_match_tab2);
                // Reloads the tab currently on screen for the new type. Lists already cached for
                // that type are reused, and missing ones are fetched.
                int index = vf_match_detail.getDisplayedChild();
                switch(index)
                {
                    case 0:
                        showGameState();
                        break;
                    case 1:
                        showUserRank();
                        break;
                    case 2:
                        showMatchUsers();
                        break;
                    case 3:
                        showMyRecord();
                    default:
                        break;
                }
                break;
            case R.id.bt_macth_two:
                // This branch sets 5, so the show methods use their non-2 caches and requests.
                currentGameType = 5;
                bt_match_two.setBackgroundResource(R.drawable.bt_match_tab2_checked);
                bt_match_one.setBackgroundResource(R.drawable.bt_match_tab1);
                int index2 = vf_match_detail.getDisplayedChild();
                switch(index2)
                {
                    case 0:
                        showGameState();
                        break;
                    case 1:
                        showUserRank();
                        break;
                    case 2:
                        showMatchUsers();
                        break;
                    case 3:
                        showMyRecord();
                    default:
                        break;
                }
                break;
            case R.id.tv_match_rules_item:
                performClickRules();
                break;
            case R.id.tv_match_combat:
                performClickCombat();
                break;
            case R.id.tv_match_current_list:
                performClickCurrentList();
                break;
            case R.id.tv_match_personal_list:
                performClickPersonalList();
                break;
            default:
                break;
        }
    }
    
    /**
     * When SdkVersion.Above16() is false, the back key is consumed on both its down and up events,
     * and onBackPressed runs only on ACTION_UP, so one press triggers it once. Every other key,
     * and back when Above16() is true, goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean result = false;
        if(!SdkVersion.Above16() && KeyEvent.KEYCODE_BACK == event.getKeyCode())
        {
            if(event.getAction() == KeyEvent.ACTION_UP)
                onBackPressed();
            result = true;
        }
        else
            result = super.dispatchKeyEvent(event);
        
        return result;
    }
    
    @Override
    public void onBackPressed()
    {
        // Back starts HallActivity, plays the activity_out exit animation with no enter animation,
        // and then finishes this activity.
        Intent intent = new Intent(MatchActivity.this, HallActivity.class);
        startActivity(intent);
        UtilTool.overridePendingTransition(MatchActivity.this, 0, R.anim.activity_out);
        finish();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.i(this, "onDestroy");
        // This is the second MemoryProf call, paired with the one in onCreate.
        LanveriaApp.getApplication().MemoryProf(this, "Fitlordland");
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.i(this, "onNewIntent");
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        Log.i(this, "onStop");
        // Ends the Flurry session that onCreate started.
        Flurry.onEndSession(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i(this, "onPause");
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i(this, "onStart");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i(this, "onresume");
    }
    
    @Override
    protected void onRestart()
    {
        Log.i(this, "onstart");
        super.onRestart();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        Log.i(this, "onSavaInstanceState");
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Each performClick method highlights its own label with match_bt_bj and white text, and
     * resets the other three to match_blue text and background 0, which removes the background. It
     * then shows its page by index and loads that page's data.
     */
    private void performClickRules()
    {
        tv_match_rules_item.setBackgroundResource(R.drawable.match_bt_bj);
        tv_match_rules_item.setTextColor(Color.WHITE);
        tv_match_combat.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_current_list.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_personal_list.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_combat.setBackgroundResource(0);
        tv_match_current_list.setBackgroundResource(0);
        tv_match_personal_list.setBackgroundResource(0);
        // Index 0 is the rules page added first in setViewToViewFlipper.
        vf_match_detail.setDisplayedChild(0);
        showGameState();
    }
    
    private void performClickCombat()
    {
        tv_match_combat.setBackgroundResource(R.drawable.match_bt_bj);
        tv_match_combat.setTextColor(Color.WHITE);
        tv_match_rules_item.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_personal_list.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_current_list.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_rules_item.setBackgroundResource(0);
        tv_match_personal_list.setBackgroundResource(0);
        tv_match_current_list.setBackgroundResource(0);
        vf_match_detail.setDisplayedChild(1);
        showUserRank();
    }
    
    private void performClickCurrentList()
    {
        tv_match_current_list.setBackgroundResource(R.drawable.match_bt_bj);
        tv_match_current_list.setTextColor(Color.WHITE);
        tv_match_combat.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_rules_item.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_personal_list.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_combat.setBackgroundResource(0);
        tv_match_rules_item.setBackgroundResource(0);
        tv_match_personal_list.setBackgroundResource(0);
        vf_match_detail.setDisplayedChild(2);
        showMatchUsers();
    }
    
    private void performClickPersonalList()
    {
        tv_match_personal_list.setBackgroundResource(R.drawable.match_bt_bj);
        tv_match_personal_list.setTextColor(Color.WHITE);
        tv_match_combat.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_rules_item.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_current_list.setTextColor(getResources().getColor(R.color.match_blue));
        tv_match_combat.setBackgroundResource(0);
        tv_match_rules_item.setBackgroundResource(0);
        tv_match_current_list.setBackgroundResource(0);
        vf_match_detail.setDisplayedChild(3);
        showMyRecord();
    }
    
    /**
     * Handles touches that no child view consumed. On ACTION_UP it hit-tests the point against
     * each tab label's on-screen rectangle, in the order rules, combat, current list and personal
     * list, and acts only on the first match.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean boo = false;
        switch(event.getAction())
        {
            case MotionEvent.ACTION_UP:
                float tempx = event.getX();
                float tempy = event.getY();
                // getLocationOnScreen fills the array with the x and y of the label's top-left
                // corner.
                int[] rules = new int[2];
                tv_match_rules_item.getLocationOnScreen(rules);
                int[] combat = new int[2];
                tv_match_combat.getLocationOnScreen(combat);
                int[] currentlist = new int[2];
                tv_match_current_list.getLocationOnScreen(currentlist);
                int[] personallist = new int[2];
                tv_match_personal_list.getLocationOnScreen(personallist);
                // Both ends of each bound are inclusive. For example, a label at x 100 with width
                // 80 accepts x from 100 to 180, and the y range works the same way with the
                // label's height.
                if(rules[0] <= tempx && (rules[0] + tv_match_rules_item.getWidth()) >= tempx && rules[1] <= tempy
                        && (rules[1] + tv_match_rules_item.getHeight()) >= tempy)
                    performClickRules();
                else if(combat[0] <= tempx && (combat[0] + tv_match_combat.getWidth()) >= tempx && combat[1] <= tempy
                        && (combat[1] + tv_match_combat.getHeight()) >= tempy)
                    performClickCombat();
                else if(currentlist[0] <= tempx && (currentlist[0] + tv_match_current_list.getWidth()) >= tempx
                        && currentlist[1] <= tempy && (currentlist[1] + tv_match_current_list.getHeight()) >= tempy)
                    performClickCurrentList();
                else if(personallist[0] <= tempx && (personallist[0] + tv_match_personal_list.getWidth()) >= tempx
                        && personallist[1] <= tempy && (personallist[1] + tv_match_personal_list.getHeight()) >= tempy)
                    performClickPersonalList();
                else
                    boo = true;
                break;
            default:
                boo = true;
        }
        // Returns false after a tab was hit, and true for a miss or for any action other than
        // ACTION_UP.
        return boo;
    }
}
