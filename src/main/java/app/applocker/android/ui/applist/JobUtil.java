/*
 * Schedules one persisted background job that runs MyJobService no sooner and no later than
 * fifteen minutes after the call, and swallows any failure so callers never see an exception.
 */
package app.applocker.android.ui.applist;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import app.applocker.android.service.MyJobService;
import app.ads.StringCipher;

public final class JobUtil {
    public static final void scheduleJob(Context context) {
        try {
            Object systemService = context.getSystemService(StringCipher.decrypt(""));
            // A missing or differently typed service becomes null, so scheduling is skipped
            // instead of failing on the cast.
            if (!(systemService instanceof JobScheduler)) {
                systemService = null;
            }
            JobScheduler jobScheduler = (JobScheduler) systemService;
            if (jobScheduler != null) {
                // Runs again in 15 minutes, also after a reboot
                JobInfo.Builder builder = new JobInfo.Builder(101, new ComponentName(context.getPackageName(), MyJobService.class.getName())).setMinimumLatency(900000L).setOverrideDeadline(900000L);
                builder.setPersisted(true);
                jobScheduler.schedule(builder.build());
            }
        } catch (Exception ignored) {
        }
    }
}
