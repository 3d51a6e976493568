/*
 * Shows the daily login reward in a panel dialog: a strip of five day views, a read-only seek bar
 * at the day count, and either an animated amount or an alternative message. Callers store flag,
 * amount and day count with update, and onStart applies them each time the dialog starts, so
 * update must come before show. With flag 1 an AsyncTask counts the amount up on a text view, and
 * onStop cancels that task.
 */
package com.lanveria.lordland.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;

public class DayRewardDialog extends Dialog {

    /**
     * Set by update and read in onStart: flag 1 counts up money, flag 2 shows the alternative
     * text, any other value leaves the text views as they were; days sets the seek bar position
     * and which day views are restored.
     */
    private int flag, money, days;

    private TextView tv_todaymoney_back, tv_money, tv_todaymoney_fre;

    private View view1, view2, view3, view4, view5;

    private SeekBar seekBar;

    private Button bt_close;

    /**
     * Held so onStop can cancel the count-up; it stays null until a start with flag 1.
     */
    private AsyncTask<Integer, Integer, Void> upgressTask;

    public DayRewardDialog(Context context) {
        super(context, android.R.style.Theme_Panel);

        setContentView(R.layout.day_reward_dlg_sina);

        this.setCanceledOnTouchOutside(true);

        view1 = findViewById(R.id.purseshow_layout1);
        view2 = findViewById(R.id.purseshow_layout2);
        view3 = findViewById(R.id.purseshow_layout3);
        view4 = findViewById(R.id.purseshow_layout4);
        view5 = findViewById(R.id.purseshow_layout5);

        tv_todaymoney_back = (TextView) findViewById(R.id.tv_todaymoney_back);
        tv_money = (TextView) findViewById(R.id.tv_todaymoney);
        tv_todaymoney_fre = (TextView) findViewById(R.id.tv_todaymoney_fre);

        seekBar = (SeekBar) findViewById(R.id.seekBar1);

        bt_close = (Button) findViewById(R.id.bt_close);
        bt_close.setOnTouchListener(new ButtonTouchStateListener());
        bt_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DayRewardDialog.this.dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // keeps the bar fixed at the number of days
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(days);
            }
        });

    }

    /**
     * Only stores the values; nothing on screen changes until the next onStart.
     */
    public void update(int flag, int money, int days) {
        this.flag = flag;
        this.money = money;
        this.days = days;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (upgressTask != null) {
            // Cancelling marks the task cancelled, so later publishProgress values no longer reach
            // tv_money after the dialog stops.
            upgressTask.cancel(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("dialog  onstart");
        seekBar.setProgress(days);
        if (flag == 1) {
            tv_todaymoney_back.setVisibility(View.VISIBLE);
            tv_todaymoney_fre.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.VISIBLE);
            // Cleared first so an amount left from an earlier showing is not visible before the
            // first progress value arrives.
            tv_money.setText("");
            // A new task is created on every start because an AsyncTask instance can be executed
            // only once.
            upgressTask = new UpdateMoneyTask();
            upgressTask.execute(money);

        } else if (flag == 2) {
            tv_todaymoney_back.setText(R.string.dayreward1);
            tv_todaymoney_back.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.INVISIBLE);
            tv_todaymoney_fre.setVisibility(View.INVISIBLE);
        }
        // The first days views get blackOrRestore(view, false) and the rest get true, so days 3
        // gives false for views 1 to 3 and true for 4 and 5; values outside 1 to 5 leave the views
        // unchanged.
        switch (days) {
        case 1:
            ButtonTouchStateListener.blackOrRestore(view1, false);
            ButtonTouchStateListener.blackOrRestore(view2, true);
            ButtonTouchStateListener.blackOrRestore(view3, true);
            ButtonTouchStateListener.blackOrRestore(view4, true);
            ButtonTouchStateListener.blackOrRestore(view5, true);
            break;
        case 2:
            ButtonTouchStateListener.blackOrRestore(view1, false);
            ButtonTouchStateListener.blackOrRestore(view2, false);
            ButtonTouchStateListener.blackOrRestore(view3, true);
            ButtonTouchStateListener.blackOrRestore(view4, true);
            ButtonTouchStateListener.blackOrRestore(view5, true);
            break;
        case 3:
            ButtonTouchStateListener.blackOrRestore(view1, false);
            ButtonTouchStateListener.blackOrRestore(view2, false);
            ButtonTouchStateListener.blackOrRestore(view3, false);
            ButtonTouchStateListener.blackOrRestore(view4, true);
            ButtonTouchStateListener.blackOrRestore(view5, true);
            break;
        case 4:
            ButtonTouchStateListener.blackOrRestore(view1, false);
            ButtonTouchStateListener.blackOrRestore(view2, false);
            ButtonTouchStateListener.blackOrRestore(view3, false);
            ButtonTouchStateListener.blackOrRestore(view4, false);
            ButtonTouchStateListener.blackOrRestore(view5, true);
            break;
        case 5:
            ButtonTouchStateListener.blackOrRestore(view1, false);
            ButtonTouchStateListener.blackOrRestore(view2, false);
            ButtonTouchStateListener.blackOrRestore(view3, false);
            ButtonTouchStateListener.blackOrRestore(view4, false);
            ButtonTouchStateListener.blackOrRestore(view5, false);
            break;

        default:
            break;
        }
    }

    class UpdateMoneyTask extends AsyncTask<Integer, Integer, Void> {

        /**
         * Runs off the UI thread, and each published value is handed to onProgressUpdate on the UI
         * thread. A negative amount never enters the loop, so the text stays empty.
         */
        @Override
        protected Void doInBackground(Integer... params) {
            // counts the amount up in steps of 100 over roughly one second
            for (int i = 0; i <= params[0]; i += 100) {
                publishProgress(i);
                // Each step sleeps 1000 / (amount / 100) ms, with the divisor at least 1. For 500
                // that is 200 ms per step, publishing 0, 100, 200, 300, 400 and then 500. For 50
                // it publishes 0, sleeps 1000 ms and publishes 50.
                SystemClock.sleep(1000 / Math.max(1, params[0] / 100));
                // Publishing the exact amount on the last step makes the display end on it even
                // when it is not a multiple of 100; for example, 250 shows 0, 100, 200 and then
                // 250.
                if ((i + 100) >= params[0]) {
                    publishProgress(params[0]);
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.i("progress:" + values[0]);
            tv_money.setText(String.valueOf(values[0]));
        }
    }

}
