/*
 * Defines a job service that does no work: both callbacks return false, so no job stays running
 * and none is asked to be rescheduled.
 */
package com.tellaza.aiot.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class GoogleJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
