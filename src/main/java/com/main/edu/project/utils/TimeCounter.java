/*
 * Counts the elapsed time up on a TextView while the timer counts down from totalMillis, and
 * broadcasts counter.time.over when the time runs out.
 */
package com.main.edu.project.utils;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时类
 */
public class TimeCounter extends CountDownTimer {
    private TextView timeView;
    private Context context;
    private long remainingSeconds = 0, todoSeconds = 0, doneSeconds = 0,
            minute_remaining = 0, second_remaining = 0;
    private long totalMillis;

    public TimeCounter(Context context, TextView text, long totalMillis, long countDownInterval) {
        super(totalMillis, countDownInterval);
        this.timeView = text;
        this.context = context;
        this.totalMillis = totalMillis;
    }

    @Override
    public void onFinish() {
        cancel();
        timeView.setText(totalMillis / 1000 / 60 + "" + totalMillis / 1000 / 60 + "");
        Intent intent = new Intent();
        intent.setAction("counter.time.over");
        context.sendBroadcast(intent);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Elapsed seconds are the total minus the remaining. Under one minute the view shows
        // elapsed seconds, otherwise whole elapsed minutes, each followed directly by the total
        // minutes; e.g. a 600000 ms total with 450000 ms left is 150 s elapsed, shown as 2
        // followed by 10.
        remainingSeconds = millisUntilFinished / 1000;

        if (totalMillis / 1000 - remainingSeconds >= 60) {

            timeView.setText((totalMillis / 1000 - remainingSeconds) / 60 + "" + totalMillis / 1000 / 60 + "");
        } else {
            timeView.setText((totalMillis / 1000 - remainingSeconds) + "" + totalMillis / 1000 / 60 + "");
        }
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }
}
