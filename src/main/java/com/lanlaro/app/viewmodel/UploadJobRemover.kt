package com.lanlaro.app.viewmodel

import kotlinx.coroutines.Job

// Completion handler of an upload job: removes the finished job from
// bg.uploadJobs.
internal class UploadJobRemover(private val bg: UploadDelegate, private val job: Job) : (Throwable?) -> Unit {

    /**
     * Runs on completion, failure or cancellation alike; cause is ignored.
     */
    override fun invoke(cause: Throwable?) {
        bg.uploadJobs.remove(job)
    }
}
