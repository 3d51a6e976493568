/*
 * Lets the user rate an advise from one to five hearts and sends the score. onCreate themes the
 * title bar from the user's vip flag, binds the five hearts to this click listener and starts with
 * all five selected, matching the default rating of 5. Each heart click repaints the row, swaps
 * the caption and stores the rating; the submit click posts the rating with the intent extras
 * through BaseActivity's HTTP helper behind a progress dialog. A response of any kind records the
 * advise id as rated, refreshes the comment list and closes the screen, while a network error
 * closes it without recording.
 */
package com.lanveria.customer.service.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.CommentAdapter;
import com.lanveria.customer.service.main.UserInfoManager;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.InformDraftStore;

import okhttp3.Call;

import org.json.JSONObject;

public class IMCommentRateActivity extends Activity implements View.OnClickListener
{

    /**
     * Parent layout holding the five heart buttons; bindViews looks them up inside it.
     */
    private RelativeLayout heartContainer;

    private ImageButton heart1;
    private ImageButton heart2;
    private ImageButton heart3;
    private ImageButton heart4;
    private ImageButton heart5;
    private TextView rateText;
    /**
     * Starts at 5 to match selectAllHearts, so submitting without touching a heart sends 5.
     */
    private int rating = 5;

    /**
     * 显示为满5星的状态
     */
    private void selectAllHearts()
    {
        // Touches only the images; rateText keeps whatever caption the layout gives it.
        heart1.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
        heart2.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
        heart3.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
        heart4.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
        heart5.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanveria_kefu_comment_kfrate);
        // Must be found before bindViews, which looks up the hearts inside this container.
        heartContainer = (RelativeLayout) findViewById(R.id.lanveria_kefu_rate_heart);
        findViewById(R.id.lanveria_kefu_rate_submit).setOnClickListener(this);
        applyTitleBarTheme();
        bindViews();
        // Runs after bindViews because the heart fields are null until then.
        selectAllHearts();
    }

    private void applyTitleBarTheme() {
        View titleBar = findViewById(R.id.lanveria_kefu_top_title_backbar);
        ImageView backButton = (ImageView) titleBar.findViewById(R.id.lanveria_kefu_top_title_back_btn);
        TextView backText = (TextView) titleBar.findViewById(R.id.lanveria_kefu_top_title_back_txt);
        TextView title = (TextView) titleBar.findViewById(R.id.lanveria_kefu_top_title_name);
        UserInfoManager mUserInfoManager = UserInfoManager.getInstance(this);

        // One vip flag picks background, back icon and text colors together, using the same colors
        // as the vip branch of BaseComponentActivity.
        boolean isVip = mUserInfoManager.isVip();
        titleBar.setBackgroundColor(this.getResources().getColor(isVip ?
                R.color.lanveria_kefu_top_bar_vip_bg : R.color.lanveria_kefu_top_bar_normal_bg));//vip的背景颜色
        backButton.setBackgroundResource(isVip ? R.drawable.lanveria_kefu_title_vip_back
                : R.drawable.lanveria_kefu_title_normal_back);//vip 的返回键图片
        backText.setTextColor(isVip ? -736366 : Color.WHITE);
        // The title comes from a string resource here, not from intent extras as in
        // BaseComponentActivity.
        title.setText(getResources().getString(R.string.lanveria_kefu_menu_bar_item3));//添加菜单名
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(isVip ? -736366 : Color.WHITE);
    }

    private void bindViews() {
        heart1 = (ImageButton) heartContainer.findViewById(R.id.lanveria_kefu_rate_heart1);
        heart2 = (ImageButton) heartContainer.findViewById(R.id.lanveria_kefu_rate_heart2);
        heart3 = (ImageButton) heartContainer.findViewById(R.id.lanveria_kefu_rate_heart3);
        heart4 = (ImageButton) heartContainer.findViewById(R.id.lanveria_kefu_rate_heart4);
        heart5 = (ImageButton) heartContainer.findViewById(R.id.lanveria_kefu_rate_heart5);
        rateText = (TextView) findViewById(R.id.lanveria_kefu_rate_show);

        // All five hearts share this activity's onClick, which tells them apart by view id.
        heart1.setOnClickListener(this);
        heart2.setOnClickListener(this);
        heart3.setOnClickListener(this);
        heart4.setOnClickListener(this);
        heart5.setOnClickListener(this);
    }

    public void back(View v)
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        // Heart n selects hearts 1 through n, clears the rest, shows caption n and stores n;
        // tapping heart 3 leaves hearts 4 and 5 unselected and sets rating to 3.
        if (v.getId() == R.id.lanveria_kefu_rate_heart1)
        {
            heart1.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart2.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            heart3.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            heart4.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            heart5.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            rateText.setText(R.string.lanveria_kefu_rate_content1);
            rating = 1;
        }
        else if (v.getId() == R.id.lanveria_kefu_rate_heart2)
        {
            heart1.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart2.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart3.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            heart4.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            heart5.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            rateText.setText(R.string.lanveria_kefu_rate_content2);
            rating = 2;
        }
        else if (v.getId() == R.id.lanveria_kefu_rate_heart3)
        {
            heart1.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart2.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart3.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart4.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            heart5.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            rateText.setText(R.string.lanveria_kefu_rate_content3);
            rating = 3;
        }
        else if (v.getId() == R.id.lanveria_kefu_rate_heart4)
        {
            heart1.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart2.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart3.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart4.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart5.setImageResource(R.drawable.lanveria_kefu_rate_heart_unselected);
            rateText.setText(R.string.lanveria_kefu_rate_content4);
            rating = 4;
        }
        else if (v.getId() == R.id.lanveria_kefu_rate_heart5)
        {
            heart1.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart2.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart3.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart4.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            heart5.setImageResource(R.drawable.lanveria_kefu_rate_heart_selected);
            rateText.setText(R.string.lanveria_kefu_rate_content5);
            rating = 5;
        }
        else if (v.getId() == R.id.lanveria_kefu_rate_submit)
        {
            // The whole extras bundle goes to submitRating; only advise_id is read here, and
            // Bundle.getInt gives 0 when it is absent.
            Bundle params = getIntent().getExtras();
            final int adviseId = params.getInt("advise_id");
            BaseActivity activity = BaseActivity.getInstance();

            // Built not cancelable by the user (last argument false), so it stays until the
            // callback cancels or dismisses it.
            final ProgressDialog progressDialog = ProgressDialog
                    .show(this, "", activity.getResources().getString(R.string.lanveria_kefu_submiting),
                            true, false);
            // onResponse casts the body to String and hands it to handleResponse, which does the
            // parsing.
            activity.getHttpHelper().submitRating(rating, params, new StringCallback() {
                public void handleResponse(String response) {
                    Log.d("IMFileUploadHelper", "IMRateActivity submitUserRating onResponse:" + response);
                    progressDialog.cancel();
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A missing code reads as -1, and only 0 is logged as success; the code
                        // does not change what happens next.
                        int code = obj.optInt("code", -1);
                        Log.d("IMFileUploadHelper", "IMCommentRateActivity submitUserRating onResponse desc:" + obj.optString("desc"));
                        if (code == 0) {
                            Log.d("IMFileUploadHelper", "IMCommentRateActivity submitUserRating success");
                        }
                    } catch (Exception e) {
                        Log.d("IMFileUploadHelper", "Exception:" + e.getMessage());
                    } finally {
                        // In finally so the advise is marked rated and the screen closes even when
                        // the body is not JSON or the code is not 0.
                        saveRatingAndExit(adviseId);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.d("IMFileUploadHelper", "IMCommentRateActivity onError submitUserRating onError:" + e);
                    // On a transport error nothing is saved, so this advise stays unrated in the
                    // local list.
                    progressDialog.dismiss();
                    finish();
                }

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }
            });
        }
    }

    private void saveRatingAndExit(int adviseId) {
        // Rated advise ids live in one comma-separated string; with "3,7" stored and adviseId 9
        // the result is "3,7,9", and with nothing stored it is "9". No check is made for an id
        // already in the list.
        String rateAdviseListStr = InformDraftStore.getRatedAdvises(IMCommentRateActivity.this);
        if (!"".equals(rateAdviseListStr)) {
            rateAdviseListStr = rateAdviseListStr + "," + adviseId;
        } else {
            rateAdviseListStr = "" + adviseId;
        }
        InformDraftStore.saveRatedAdvises(IMCommentRateActivity.this, rateAdviseListStr);
        // Redraws the comment list through the adapter's static instance after the rated list
        // changes.
        CommentAdapter.instance.notifyDataSetChanged();
        finish();
    }

    //按返回键时关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key closes the screen; false is returned for every key, this one included.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return false;
    }


}
