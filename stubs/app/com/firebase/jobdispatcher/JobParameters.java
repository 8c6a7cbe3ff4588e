// Stand-in for firebase-jobdispatcher's JobParameters (com.firebase:firebase-jobdispatcher, not
// served): the job that a JobService runs.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
