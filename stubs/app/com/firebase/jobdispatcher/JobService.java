// Stand-in for firebase-jobdispatcher's JobService (com.firebase:firebase-jobdispatcher, not
// served): a Service that runs the jobs the dispatcher hands it.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /**
     * @return whether the job goes on in the background after this call
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * @return whether the job is to be retried
     */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
