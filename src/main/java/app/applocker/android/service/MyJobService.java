/*
 * Runs job 101 as a repeating foreground-app check. onStartJob passes the JobParameters to a
 * Handler on the main looper and returns at once. The callback runs the check through LockHelper,
 * schedules the next run through JobUtil and then finishes the job. Other job ids are finished
 * without work. onStopJob drops pending messages, so a stopped job may never reach jobFinished.
 */
package app.applocker.android.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.ads.StringCipher;
import app.applocker.android.ui.applist.JobUtil;
import app.applocker.android.ui.applist.LockHelper;

@TargetApi(21)
public final class MyJobService extends JobService {

    /**
     * A Handler built with only a callback binds to the looper of the constructing thread, the
     * main thread for a service field.
     */
    public final Handler handler = new Handler(
            new MyJobService.MessageCallback(this));

    @Override
    public boolean onStartJob(JobParameters params) {

        new StringBuilder().append(StringCipher.decrypt("")).append(params.getJobId());

        Message msg = Message.obtain(handler, 0);
        msg.obj = params;
        handler.sendMessage(msg);
        // True tells the scheduler that work goes on after return, until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        new StringBuilder().append(StringCipher.decrypt("")).append(params.getJobId());

        handler.removeCallbacksAndMessages(null);
        // True asks the scheduler to retry the stopped job.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
        } catch (Throwable tr) {
        }

    }

    public static final class MessageCallback implements Handler.Callback {

        public final MyJobService service;

        public MessageCallback(MyJobService service) {
            this.service = service;
        }

        @Override
        public final boolean handleMessage(Message message) {
            boolean success;

            try {
                JobParameters params = (JobParameters) message.obj;
                int id = params.getJobId();
                // Only id 101 does work; id 100 and any other id fall through and are finished
                // with no check.
                if (id != 100 && id == 101) {
                    MyJobService jobService = this.service;
                    try {
                        LockHelper.instance.checkForegroundApp(jobService);
                    } catch (Exception ignored) {
                    } finally {
                        // In finally, so the next run is scheduled even when the check throws and
                        // the chain keeps going.
                        JobUtil.scheduleJob(jobService);
                    }
                }

                // Reschedule is false because JobUtil has already set up the next run. If a
                // non-Exception throwable escapes the check, the finally still schedules, but this
                // call is skipped and false is returned.
                this.service.jobFinished(params, false);

                success = true;
            } catch (Throwable tr) {
                success = false;
            }

            return success;
        }
    }
}
