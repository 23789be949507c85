package com.lanlaro.app.viewmodel

/** Loads the profile media grid and then the verification status. */
internal suspend fun ChatViewModel.loadProfileMediaAndVerification(id: String) {
    folderDelegate.loadProfileMedia(id)
    // Runs only after loadProfileMedia returns.
    verificationDelegate.loadVerificationStatus()
}
