/*
 * Marks a contact as verified through the repository on the IO dispatcher, then records the
 * outcome in the view model's verification state. On success the existing fingerprint is copied
 * with isVerified set, and on error a localized error message is stored; both branches clear
 * isVerifying.
 */
package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.verifyContact
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatViewModelMarkContactVerified(
    val model: ChatViewModel, 
    val userId: String, 
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope) {
    val repo = model.repository
    val res = withContext(Dispatchers.IO) { repo.verifyContact(this@ChatViewModelMarkContactVerified.userId) }

    if (res is ApiResult.Success) {
        val state = model._verificationState
        // The compareAndSet loop reads the state again and retries if another writer changed it in
        // between, so a concurrent update is not overwritten.
        do {
            val old = state.value
            val fingerprint = old.fingerprint
            // A null fingerprint stays null, and then only isVerifying changes.
            val verifiedFingerprint = fingerprint?.copy(isVerified = true)
            val new = old.copy(fingerprint = verifiedFingerprint, isVerifying = false)
        } while (!state.compareAndSet(old, new))
    } else if (res is ApiResult.Error) {
        val state = model._verificationState
        do {
            val old = state.value
            val new = old.copy(error = com.lanlaro.app.MarsApplication.getString(R.string.error_mark_verified), isVerifying = false)
        } while (!state.compareAndSet(old, new))
    }
  }
}
