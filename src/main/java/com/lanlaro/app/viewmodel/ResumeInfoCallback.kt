package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ResumeInfo

/** Stores the resume info for a download URL, or clears it when null. */
internal class ResumeInfoCallback(
    private val delegate: UploadDelegate,
    private val url: String
) : (ResumeInfo?) -> Unit {
    override fun invoke(info: ResumeInfo?) {
        // Null drops this URL's entry, so no stale resume point remains.
        if (info == null) {
            delegate._resumeInfo.remove(url)
        } else {
            delegate._resumeInfo[url] = info
        }
    }
}
