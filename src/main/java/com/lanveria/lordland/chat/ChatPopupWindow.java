/*
 * Builds and drives the chat popup shown over a game screen, where the player picks a stock
 * phrase, an earlier chat line or an expression image, or types text, and sends it. The
 * constructor inflates the layout once; show(), close() and dismiss() then control visibility. Two
 * nested adapters read the outer fields commons, whichExpression and the three image-id arrays,
 * plus the shared RoomData.history list. Each send path prefixes the player's nick from PhpInfo
 * and picks a route by RoomData.isRoomInside, RoomData.roomType and UserSelf state, then calls
 * close() to reset the toolbar chat toggle. The static oldString carries unsent draft text into
 * the next popup instance.
 */
package com.lanveria.lordland.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.luncher.RoomActivity;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.MarqueeTextView;
import com.lanveria.lordland.util.UtilTool;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 
 * 点击聊天按钮的弹出窗口
 * 
 * 
 */
public class ChatPopupWindow implements View.OnClickListener {
    /**
     * 常用语
     */
    private String[] commons;

    /**
     * 
     * 聊天列表适配器（常用语或历史消息）
     * 
     */
    public class ChatMessageAdapter extends BaseAdapter {
        /**
         * 常用语
         */
        public static final int TYPE_COMMON = 1;
        /**
         * 历史聊天记录
         */
        public static final int TYPE_HISTORY = 2;
        /**
         * 上下文
         */
        Context ctx;
        /**
         * 列表类型
         */
        int type;

        /**
         * ChatMessageAdapter 适配器构造函数
         * 
         * @param context 上下文
         * @param type 列表类型
         */
        public ChatMessageAdapter(Context context, int type) {
            // The context is used only to build row views in getView; the outer class passes the
            // application context for both adapters.
            this.ctx = context;
            this.type = type;
        }

        /**
         * 返回总的数量
         */
        @Override
        public int getCount() {
            int count = 0;
            // Any type value other than the two constants yields 0 rows, so an adapter built with
            // an unknown type shows an empty list.
            switch (type) {
                case TYPE_COMMON:
                    // Reads the outer commons array, which createPopupWindow fills before either
                    // adapter is constructed.
                    count = commons.length;
                    break;
                case TYPE_HISTORY:
                    // Counts the shared static history list, so every adapter of this type sees
                    // entries added by addHistory on any instance.
                    count = RoomData.history.size();
                    break;
            }
            return count;
        }

        /**
         * 通过下标获取内容
         */
        @Override
        public Object getItem(int arg0) {
            // Returns null for an unknown type; the list click handler casts the item to String,
            // so only the two defined types are usable there.
            Object object = null;
            switch (type) {
                case TYPE_COMMON:
                    object = commons[arg0];
                    break;
                case TYPE_HISTORY:
                    object = RoomData.history.get(arg0);
                    break;
            }
            return object;
        }

        /**
         * 返回itemId
         */
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * 返回item的布局
         */
        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            // A fresh MarqueeTextView is built for every row and the recycled arg1 is ignored, so
            // long lines can scroll without being cut off by reuse.
            MarqueeTextView textView = new MarqueeTextView(ctx);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(18);
            textView.setPadding(0, 5, 0, 5);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee scroll with no end, and setSingleLine keeps
            // each entry on one scrolling line.
            textView.setMarqueeRepeatLimit(-1);
            textView.setSingleLine();

            String string = "";
            // Mirrors getItem so the shown text matches what a click will send; an unknown type
            // leaves the row blank.
            switch (type) {
                case TYPE_COMMON:
                    string = commons[position];
                    break;
                case TYPE_HISTORY:
                    string = RoomData.history.get(position);
                    break;
            }
            textView.setText(string);

            return textView;
        }

    }

    /**
     * 
     * 表情的适配器
     * 
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * 返回总的数量
         */
        @Override
        public int getCount() {
            int length = 0;
            // whichExpression picks the image set: 0, 1 and 2 map to the three arrays and any
            // other value falls back to the first set, matching getView.
            switch (whichExpression) {
                case 0:
                    length = qThumbIds.length;
                    break;
                case 1:
                    length = mThumbIds.length;
                    break;
                case 2:
                    length = bThumbIds.length;
                    break;
                default:
                    length = qThumbIds.length;
                    break;
            }
            return length;
        }

        /**
         * 通过下标获取内容
         */
        @Override
        public Object getItem(int position) {
            // The position itself is the item; the grid click handler maps it back to an image id
            // through the active array.
            return position;
        }

        /**
         * 返回itemId
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 返回item的布局
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled view is reused; only a new view needs sizing and padding set, while the
            // image is set on every call below.
            if (convertView == null) {
                imageView = new ImageView(LanveriaApp.getApplication());
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(1, 1, 1, 1);
            } else {
                imageView = (ImageView) convertView;
            }
            // Must use the same array as getCount for the current whichExpression, otherwise
            // position could index past the chosen array.
            switch (whichExpression) {
                case 0:
                    imageView.setImageResource(qThumbIds[position]);
                    break;
                case 1:
                    imageView.setImageResource(mThumbIds[position]);
                    break;
                case 2:
                    imageView.setImageResource(bThumbIds[position]);
                    break;
                default:
                    imageView.setImageResource(qThumbIds[position]);
                    break;
            }
            return imageView;
        }
    }

    /**
     * PopupWindow
     */
    private PopupWindow popupWindow;
    /**
     * 常用语按钮 Button 表情按钮 Button 故事按钮 Button 完成按钮
     */
    private Button comLanguageButton, expressionButton, stroyButton, completeButton;
    /**
     * 内容文本框
     */
    private EditText contentText;

    /**
     * 常用语或历史消息列表
     */
    private ListView listView;

    /**
     * 
     * 表情图片集合 q Buttons m表情Buttons b Buttons 选择哪个表情
     */
    private int[] qThumbIds = ExpressionConstants.expression_Q_buttons;
    /**
     * Each array holds drawable resource ids for one expression set; a grid position indexes
     * directly into the chosen array.
     */
    private int[] mThumbIds = ExpressionConstants.expression_m_buttons;
    private int[] bThumbIds = ExpressionConstants.expression_happybaby_b_buttons;
    private Button q_button, m_button, b_button;
    /**
     * Index of the active expression set, shared by ImageAdapter and the grid click handler;
     * createPopupWindow resets it to 0.
     */
    private int whichExpression = 0;

    private GridView gridView;

    private RelativeLayout layout;

    /**
     * Adapter 历史消息 常用语
     */
    public ChatMessageAdapter historyAdapter;
    /**
     * Attached to the list only when the stock-phrase tab button is clicked, so the list starts
     * with no adapter.
     */
    private ChatMessageAdapter commonAdapter;
    /**
     * 所属的游戏界面
     */
    private GameBaseActivity gameActivity;
    /**
     * 
     * 点击表情输入框时安卓默认弹出软键盘，为了解决这个bug，添加一个标记 softKeyShow。
     * softKeyShow在选择输入touch方法里面被设置为true，当Back的时候，判断softKeyShow的值，
     * 如果为true，把它设置为false，取反，表示隐藏了软键盘，如果为false则真正的关闭popupWindow.
     * 
     */
    private boolean softKeyShow;

    /**
     * Static so a draft survives this instance being dropped; it is written when the popup closes
     * by back key or outside touch and read back into the text box on creation.
     */
    private static String oldString;

    /**
     * Views are created only for a live activity; if the activity is null or finishing, every view
     * field stays null and show() does nothing.
     */
    public ChatPopupWindow(GameBaseActivity gameActivity) {
        this.gameActivity = gameActivity;
        if (this.gameActivity != null && !this.gameActivity.isFinishing()) {
            createPopupWindow(gameActivity);
        }
    }

    /**
     * 创建弹出窗口
     * 
     * @param activity 所属的游戏界面
     */
    private void createPopupWindow(GameBaseActivity activity) {
        // Popup size comes from dimension resources; these same width and height bound the
        // outside-touch check below.
        int width = (int) LanveriaApp.getApplication().getResources()
                .getDimension(R.dimen.layx528);
        int height = (int) LanveriaApp.getApplication().getResources()
                .getDimension(R.dimen.layy375);
        LayoutInflater inflater = (LayoutInflater) LanveriaApp.getApplication().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.chat, null);
        // Lets the root view take focus in touch mode so its key listener receives events.
        v.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(v, width, height);
        // A focusable popup lets the text box get input and routes key events to the popup's
        // views.
        popupWindow.setFocusable(true);

        gridView = (GridView) v.findViewById(R.id.myGrid);
        gridView.setBackgroundColor(Color.WHITE);

        gridView.setAdapter(new ImageAdapter());
        layout = (RelativeLayout) v.findViewById(R.id.expression_layout);

        contentText = (EditText) v.findViewById(R.id.content);
        // Restores the previous draft; on the first popup oldString is still null.
        contentText.setText(oldString);
        contentText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (gameActivity != null && !gameActivity.isFinishing()) {
                            // Tracing the toggle: with no prior touch, the first back press flips
                            // false to true and keeps the popup open, and the second flips it back
                            // and closes; after a touch has set it true, a single back press flips
                            // it to false and closes.
                            softKeyShow = !softKeyShow;
                            if (!softKeyShow) {
                                oldString = contentText.getText().toString();
                                close();
                            }
                        }
                    }

                }
                // Returning false lets the back key continue to other handlers instead of being
                // consumed here.
                return false;
            }
        });
        contentText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false keeps normal touch handling, so the cursor and soft keyboard
                // still react to the touch.
                softKeyShow = true;
                return false;
            }
        });
        v.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires for any key code and for both down and up events reaching the root, saving
                // the draft and closing each time.
                if (gameActivity != null && !gameActivity.isFinishing()) {
                    oldString = contentText.getText().toString();
                    close();
                }
                return false;
            }
        });
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gameActivity != null && !gameActivity.isFinishing()) {
                    float x = event.getX();
                    float y = event.getY();
                    // Touch coordinates are relative to the root view, so a point below 0 or past
                    // width or height lies outside the popup, e.g. y = -10 from a tap above it.
                    if (x < 0 || x > width || y < 0 || y > height) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            oldString = contentText.getText().toString();
                            close();
                        }
                    }
                }
                // Consuming every touch on the root stops it from reaching views behind the popup.
                return true;
            }
        });

        commons = LanveriaApp.getApplication().getResources()
                .getStringArray(R.array.common_language);
        // Each new popup replaces the shared history list, so earlier chat lines are lost when a
        // new window is built.
        RoomData.history = new ArrayList<String>();

        listView = (ListView) v.findViewById(R.id.useage);
        // 通过反射关闭列表的越界滚动效果
        try {
            Method method = AbsListView.class.getDeclaredMethod("setOverScrollMode", Integer.TYPE);
            // Mode 2 is View.OVER_SCROLL_NEVER; looking the methods up by reflection lets this run
            // on platforms that lack them, where the exception is swallowed and default scrolling
            // remains.
            method.invoke(listView, 2);

            method = ListView.class.getMethod("setOverscrollFooter", Drawable.class);
            // An Object array of length one passes a single null Drawable, removing the overscroll
            // footer image.
            method.invoke(listView, new Object[1]);

        } catch (Exception e) {

        }
        listView.setBackgroundColor(Color.WHITE);
        listView.setClickable(true);
        completeButton = (Button) v.findViewById(R.id.complete);
        comLanguageButton = (Button) v.findViewById(R.id.imageButton1);
        expressionButton = (Button) v.findViewById(R.id.imageButton2);
        stroyButton = (Button) v.findViewById(R.id.imageButton3);

        q_button = (Button) v.findViewById(R.id.q_expression);
        m_button = (Button) v.findViewById(R.id.m_expression);
        b_button = (Button) v.findViewById(R.id.b_expression);
        // Resets to the first expression set; it matches the grid adapter set a few lines above.
        whichExpression = 0;
        commonAdapter = new ChatMessageAdapter(LanveriaApp.getApplication(), ChatMessageAdapter.TYPE_COMMON);
        historyAdapter = new ChatMessageAdapter(LanveriaApp.getApplication(), ChatMessageAdapter.TYPE_HISTORY);

        // Must run last, after every view field is assigned, because it registers listeners on all
        // of them.
        setListeners();

    }

    /**
     * 单击事件
     */
    @Override
    public void onClick(View v) {
        // Ignores clicks once the activity is finishing, so no sends or view changes happen during
        // teardown.
        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.content:
                // The typed text and the tapped cursor position are left as they are.
                break;
            case R.id.complete:
                String content = contentText.getText().toString();
                // Empty text clears the saved draft and keeps the popup open, so nothing is sent.
                if (content == null || content.equals("")) {
                    oldString = "";
                    break;
                } else {
                    // Route chosen by room state: 3 uses the client socket, 2 calls the activity's
                    // chat with mode 2, any other value uses the room sender; each receives
                    // "nick:text".
                    if (RoomData.isRoomInside == 3) {
                        gameActivity.clientsocket.sendChat(PhpInfo
                                .getInstance().mnick + ":" + content);
                    } else if (RoomData.isRoomInside == 2) {
                        gameActivity.chat(PhpInfo.getInstance().mnick + ":"
                                + content, 2);
                    } else {
                        gameActivity.getRoomSender().SendChat(PhpInfo
                                .getInstance().mnick + ":" + content);
                    }
                    // Clears the box before closing so the sent text is not shown again.
                    contentText.setText("");
                    close();
                    break;
                }
            case R.id.q_expression:
                // Clicking the already active set does nothing; otherwise highlights are reset,
                // this button is marked, and a new adapter makes the grid reload from the new
                // array.
                if (whichExpression != 0) {
                    whichExpression = 0;
                    changeButtonType();
                    q_button.setBackgroundResource(R.drawable.chat_q_button_over);
                    gridView.setAdapter(new ImageAdapter());
                }
                break;
            case R.id.m_expression:
                if (whichExpression != 1) {
                    whichExpression = 1;
                    changeButtonType();
                    m_button.setBackgroundResource(R.drawable.chat_m_button_over);
                    gridView.setAdapter(new ImageAdapter());
                }
                break;
            case R.id.b_expression:
                if (whichExpression != 2) {
                    whichExpression = 2;
                    changeButtonType();
                    b_button
                            .setBackgroundResource(R.drawable.chat_b_button_over);
                    gridView.setAdapter(new ImageAdapter());
                }
                break;
            case R.id.imageButton2:
                // Expression tab: hides the list, text box and send button and shows the image
                // grid with its set buttons.
                listView.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                comLanguageButton
                        .setBackgroundResource(R.drawable.chat_button);
                stroyButton
                        .setBackgroundResource(R.drawable.chat_button);
                expressionButton
                        .setBackgroundResource(R.drawable.chat_button_over);

                break;
            case R.id.imageButton1:
                layout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.VISIBLE);
                expressionButton
                        .setBackgroundResource(R.drawable.chat_button);
                stroyButton
                        .setBackgroundResource(R.drawable.chat_button);
                comLanguageButton
                        .setBackgroundResource(R.drawable.chat_button_over);
                // Stock-phrase tab: the same list view is reused and only its adapter changes.
                listView.setAdapter(commonAdapter);
                break;

            case R.id.imageButton3:

                layout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.VISIBLE);
                comLanguageButton
                        .setBackgroundResource(R.drawable.chat_button);
                expressionButton
                        .setBackgroundResource(R.drawable.chat_button);
                stroyButton
                        .setBackgroundResource(R.drawable.chat_button_over);
                // History tab: shows the shared history list, newest first as added by addHistory.
                listView.setAdapter(historyAdapter);
                break;

            default:
                break;
        }
    }

    /**
     * 添加监听器
     */
    private void setListeners() {
        // The popup itself handles clicks for eight views, routed by view id in onClick.
        comLanguageButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        stroyButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        contentText.setOnClickListener(this);
        q_button.setOnClickListener(this);
        b_button.setOnClickListener(this);
        m_button.setOnClickListener(this);

        /**
         * 列表监听器
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (gameActivity != null && !gameActivity.isFinishing()) {
                    // The cast to String holds because both adapter types return String items.
                    String string = (String) listView
                            .getItemAtPosition(position);

                    // Strips everything up to the first ASCII colon, or failing that the first
                    // full-width colon, so a history line "Amy:hi there" becomes "hi there" before
                    // the own nick is prefixed again; text with no colon is sent whole.
                    int index = string.indexOf(":");
                    if (index == -1) {
                        index = string.indexOf("：");
                    }
                    if (index != -1) {
                        string = string.substring(index + 1);
                    }
                    String content = string;
                    // Checks room state 2 before 3 and then roomType; if none matches, nothing is
                    // sent but the popup still clears and closes.
                    if (RoomData.isRoomInside == 2) {
                        Log.i("单机聊天命令。。");
                        gameActivity.chat(PhpInfo.getInstance().mnick + ":"
                                + content, 2);
                    } else if (RoomData.isRoomInside == 3) {
                        Log.i("wifi联机，聊天内容通过clientSocket发送");
                        gameActivity.clientsocket.sendChat(PhpInfo
                                .getInstance().mnick + ":" + content);
                    } else if (RoomData.roomType == 1) {
                        Log.i("普通场，直接发聊天命令");
                        gameActivity.getRoomSender().SendChat(PhpInfo
                                .getInstance().mnick + ":" + content);
                    } else if (RoomData.roomType == 2) {
                        Log.i("随机场");
                        int selfState = UserSelf.getInstance().state;
                        // In roomType 2 with UserSelf state 0, 1 or 8, the text goes only to
                        // RoomActivity.chat with mode 2 and without the nick prefix; other
                        // activity types send nothing.
                        if (selfState == 0
                                || selfState == 1
                                || selfState == 8) {

                            Log.i("游戏未开始或已结束");
                            if (gameActivity instanceof RoomActivity) {
                                Log.i("假装发个聊天命令。。。只有自己能看到 --|");
                                RoomActivity roomActivity = (RoomActivity) gameActivity;
                                roomActivity.chat(content, 2);
                            }
                        } else {
                            Log.i("游戏处于开始状态，发聊天命令");
                            gameActivity.getRoomSender().SendChat(PhpInfo
                                    .getInstance().mnick + ":" + content);
                        }
                    }

                    contentText.setText("");
                    close();
                }

            }

        });

        /**
         * 网格监听器
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (gameActivity != null && !gameActivity.isFinishing()) {
                    int gid = 0;
                    // Maps the grid position to a drawable id of the active set; an index outside
                    // 0 to 2 leaves gid at 0.
                    if (whichExpression == 0) {
                        gid = qThumbIds[position];
                    } else if (whichExpression == 1) {
                        gid = mThumbIds[position];
                    } else if (whichExpression == 2) {
                        gid = bThumbIds[position];
                    }
                    int selfState = UserSelf.getInstance().state;
                    // This branch needs all three: state 0, 1 or 8, room state not 3, and roomType
                    // 2; the image is then passed to processRemoteGifExpression with mode 2 using
                    // the server-side id.
                    if ((selfState == 0
                            || selfState == 1
                            || selfState == 8)
                            && !(RoomData.isRoomInside == 3)
                            && RoomData.roomType == 2) {
                        Log.i("未开始，网络游戏，随机场，假装发表情。。");
                        int gifId = ExpressionConstants.changQButtonToGif(gid);
                        int gif_id = ExpressionConstants
                                .changeLocalGifIdToServer(gifId);
                        gameActivity.mGameManager.expressManger
                                .processRemoteGifExpression(gif_id, 2);
                        close();
                    } else {
                        int selfBuffGifCount = gameActivity.mGameManager.expressManger
                                .getSelfBuffGifCount();
                        // Limits pending own expressions: a count of 5 still sends, 6 or more
                        // shows a tip and closes without sending.
                        if (selfBuffGifCount > 5) {
                            UtilTool.showToast(R.string.expression_tip);
                            close();
                        } else {
                            int gifId = ExpressionConstants
                                    .changQButtonToGif(gid);
                            // Room state 3 sends the server id over the client socket; other
                            // states pass the local gif id, without server conversion, to
                            // processLocalGifExpression.
                            if (RoomData.isRoomInside == 3) {
                                Log.i("wifi联机，通过clientSocket发命令");
                                int gif_id = ExpressionConstants
                                        .changeLocalGifIdToServer(gifId);
                                gameActivity.clientsocket.sendFace(gif_id);
                            } else {
                                Log.i("网络游戏，发表情socket命令");
                                gameActivity.mGameManager.expressManger
                                        .processLocalGifExpression(gifId);
                            }
                            close();
                        }
                    }
                }
            }

        });

    }

    /**
     * 修改表情的显示
     */
    private void changeButtonType() {
        // Resets all three set buttons to normal so the caller can then mark only the selected
        // one.
        q_button.setBackgroundResource(R.drawable.chat_q_button);
        m_button.setBackgroundResource(R.drawable.chat_m_button);
        b_button.setBackgroundResource(R.drawable.chat_b_button);
    }

    /**
     * 显示popupwindow
     *
     */
    public void show() {
        if (gameActivity != null && !gameActivity.isFinishing()) {
            // Anchors the popup to the activity's decor view, centred with no offset.
            View v = gameActivity.getWindow().getDecorView();
            if (popupWindow != null && v != null) {
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * 添加聊天历史记录
     * 
     * @param str
     *            聊天内容
     */
    public void addHistory(String str) {
        if (gameActivity != null && !gameActivity.isFinishing()) {
            // Inserts at index 0 so the newest line is first, then refreshes the history list.
            RoomData.history.add(0, str);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关闭弹出框
     */
    public void close() {
        if (gameActivity != null && !gameActivity.isFinishing()) {
            // Re-enables and unchecks the toolbar chat toggle before dismissing; none of this runs
            // once the activity is finishing.
            gameActivity.mGameManager.toolBar.chat.setEnable(true);
            gameActivity.mGameManager.toolBar.chat.setChecked(false);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 隐藏弹出框
     */
    public void dismiss() {
        // Unlike close(), this dismisses even when the activity is finishing and leaves the
        // toolbar toggle as it is.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
