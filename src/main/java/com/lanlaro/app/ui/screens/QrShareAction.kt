/*
 * Wraps one of two actions behind a call with no arguments. Only the constructor's parameter order
 * picks which one: context first gives kind 1, username first gives kind 0.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.Intent
import android.util.Log
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.repository.OfflineQueue
import com.lanlaro.app.data.repository.PendingMessage

/** Kind 0 shares the username or profile link; kind 1 queues an undelivered quick reply offline. */
internal class QrShareAction : () -> Any {
    /**
     * Fixed at construction; the when below treats any value other than 0 as the queue path.
     */
    private val kind: Int
    private val context: Context
    private val username: String?
    private val fullUrl: String?

    constructor(context: Context, username: String?, fullUrl: String?) {
        this.kind = 1
        this.context = context
        this.username = username
        this.fullUrl = fullUrl
    }

    constructor(username: String?, context: Context, fullUrl: String?) {
        this.kind = 0
        this.username = username
        this.context = context
        this.fullUrl = fullUrl
    }

    /**
     * The result is Unit for sharing and Log.w's int for queueing; it has no further meaning.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val share = run {
                    // With a username, the share text is the formatted resource string; otherwise
                    // it is fullUrl as given.
                    val text = if (username != null) {
                        context.getString(R.string.share_username_text, username)
                    } else {
                        fullUrl
                    }
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                }
                // The send intent is wrapped in a chooser with no title, so the system shows its
                // app picker.
                context.startActivity(Intent.createChooser(share, null))
            }
            else -> try {
                // username becomes the chat id and fullUrl the content. A null in either makes !!
                // throw, which the catch below logs, so this branch never throws out of invoke.
                OfflineQueue(context).enqueue(PendingMessage(chatId = username!!, content = fullUrl!!))
                Log.w("QuickReplyReceiver", "Quick reply not delivered — queued offline for chat=$username")
            } catch (e: Exception) {
                Log.w("QuickReplyReceiver", "Quick reply enqueue failed: ${e.message}")
            }
        }
    }
}
