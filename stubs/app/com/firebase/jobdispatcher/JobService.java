// Stand-in for firebase-jobdispatcher's JobService (com.firebase:firebase-jobdispatcher, not
// served): a Service that runs the jobs the dispatcher hands it. The dispatcher (Google Play
// services) starts it with ACTION_EXECUTE and the job's tag; a job that does not go on in the
// background ends the service.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    /**
     * @return whether the job goes on in the background after this call
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * @return whether the job is to be retried
     */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            if (!onStartJob(() -> tag)) {
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
