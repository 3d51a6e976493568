package com.lanveria.android.push.main;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.lanveria.android.push.utils.PushLogger;

public class LanveriaPushJobService extends JobService {

    /**
     * Hands off to LanveriaPushService with action 107 and finishes at once. Returning false tells
     * the system no work is still pending.
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        try {
            Intent intent = new Intent(this, LanveriaPushService.class);
            intent.putExtra("startServiceAction", 107);
            startService(intent);
            jobFinished(params, false);
            PushLogger.info("LanveriaPushJobService onStartJob");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        PushLogger.info("LanveriaPushJobService onStopJob");
        return false;
    }
}
