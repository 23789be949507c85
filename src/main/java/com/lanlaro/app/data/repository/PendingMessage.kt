package com.lanlaro.app.data.repository

import java.util.UUID

/**
 * Pending message queued for offline send, with retry tracking
 * (retry limits, 24 hour expiry, exponential backoff).
 */
data class PendingMessage(
    val localId: String = UUID.randomUUID().toString(),
    val chatId: String,
    val content: String,
    val type: String = "text",
    val createdAt: Long = System.currentTimeMillis(),
    val retryCount: Int = 0,
    val replyToId: String? = null,
    /**
     * Current send status for UI display.
     * - PENDING: queued, waiting to send (initial state)
     * - SENDING: currently being sent
     * - FAILED: exceeded retry limit or expired
     */
    val status: String = STATUS_PENDING,
    /** Timestamp of the last send attempt (for exponential backoff). */
    val lastAttemptAt: Long = createdAt
) {
    /** Exponential backoff delay — attempt 0: 2s, 1: 4s, 2: 8s, 3: 16s, 4+: 32s cap. */
    fun backoffDelayMs(): Long {
        // Clamping the exponent before the shift keeps counts up to 50 at 32000 ms. For example,
        // retryCount 2 gives 2000 * 4 = 8000 ms.
        val exponent = retryCount.coerceAtMost(4) // cap at 32s
        return (2000L * (1L shl exponent)).coerceAtMost(32_000L) // 2s, 4s, 8s, 16s, 32s
    }
    companion object {
        /** Max automatic retries before marking FAILED. */
        const val MAX_AUTO_RETRIES = 4

        /** Total max retries before permanent failure. */
        const val MAX_RETRIES = 50

        /** Max age for a pending message before it's permanently marked FAILED. */
        const val MAX_AGE_MS = 24 * 60 * 60 * 1000L // 24 hours

        /** Message status constants. */
        const val STATUS_PENDING = "pending"
        const val STATUS_SENDING = "sending"
        const val STATUS_FAILED = "failed"
    }

    fun canRetry(): Boolean = retryCount < MAX_RETRIES && !isStale()
    /**
     * getRetryable requires both checks, so the limit of 4 applies before the limit of 50.
     */
    fun canAutoRetry(): Boolean = retryCount < MAX_AUTO_RETRIES && !isStale()
    /**
     * Age is measured from createdAt, not from the last attempt, so retries never extend the
     * 86,400,000 ms window.
     */
    fun isStale(): Boolean = System.currentTimeMillis() - createdAt > MAX_AGE_MS
}
