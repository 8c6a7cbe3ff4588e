/*
 * Keeps DaemonService alive by pairing a started service with a JobScheduler job that targets this
 * same class. When the class is started as a service, it starts the daemon, on Android O and later
 * in the foreground. It also cancels and reschedules job 100, which needs charging and any
 * network. When the job runs, the daemon is restarted only if the "allow_always_running"
 * preference is true and the daemon is not already running. When the job is stopped, it is
 * restarted if it is running and DaemonManager.enabled is set. Both job callbacks return false, so
 * the scheduler holds no job open and reschedules none.
 */
package com.tellaza.aiot.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tellaza.aiot.R;
import com.blankj.utilcode.util.ServiceUtils;
import com.tellaza.aiot.util.DaemonManager;
import com.tellaza.aiot.util.NotificationHelper;

public class KeepLiveJobService extends JobService {
    /**
     * A fixed id, so each cancel and schedule below refers to the same single job.
     */
    private int jobId = 100;
    private void startDaemon(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O onward, the service is made foreground with a notification built from
            // the app name and the push-running text before DaemonService is started.
            startForeground(13691, NotificationHelper.buildNotification(this, getString(R.string.app_name), getString(com.tellaza.aiot.R.string.push_is_run), com.tellaza.aiot.R.drawable.xsmall, new Intent()));
        }
        this.startService(new Intent(context, DaemonService.class));
    }

    private JobScheduler jobScheduler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDaemon(this);
        if (Build.VERSION.SDK_INT >= 21) {
            jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Drops any pending job with this id, so repeated start commands leave one scheduled
            // job rather than several.
            jobScheduler.cancel(jobId);
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(getPackageName(), KeepLiveJobService.class.getName()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later the job is one-shot, with minimum latency and deadline set to the
                // same constant, so it runs once after that delay.
                builder.setMinimumLatency(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS);
                builder.setOverrideDeadline(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS);
                builder.setMinimumLatency(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS);
                builder.setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_LINEAR);
            } else {
                // Below N the job repeats at that interval instead, and also waits for the device
                // to be idle.
                builder.setPeriodic(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS);
                builder.setRequiresDeviceIdle(true);
            }
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // Added on every API level, so the job runs only while charging; persisted keeps it
            // scheduled across reboots.
            builder.setRequiresCharging(true);
            builder.setPersisted(true);
            jobScheduler.schedule(builder.build());
        }
        // Asks the system to recreate the service after it is killed, which runs this method again
        // and reschedules the job.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("KeepLive", "onStartJob");
        // The preference defaults to false, so without an explicit opt-in the job never restarts
        // the daemon.
        if (getSharedPreferences("hobeian", Context.MODE_PRIVATE).getBoolean("allow_always_running", false)
                && !ServiceUtils.isServiceRunning(DaemonService.class)) {
            startDaemon(this);
        }
        // All work is done synchronously, so jobFinished is never needed; on N and later the
        // one-shot job then ends until the next start command.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("KeepLive", "onStopJob");
        // Restarts only when the daemon is still running and the DaemonManager flag is set;
        // returning false tells the scheduler not to retry.
        if (ServiceUtils.isServiceRunning(DaemonService.class)) {
            if (DaemonManager.enabled) {
                startDaemon(this);
            }
        }
        return false;
    }
}
