package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.Intent

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.CallLink

/**
 * [kind] 0 copies the link URL to the clipboard; any other value opens the share sheet,
 * falling back to the clipboard when no share target can be started.
 */
@Suppress("FunctionName")
internal class ShareOrCopyLinkAction(
	private val context: Context,
	private val link: CallLink,
	private val kind: Int,
) : Function0<Unit> {
	override fun invoke() {
		if (kind == 0) {
			val context = context
			val link = link
			copyToClipboard(context, buildShareableUrl(link.slug))
		} else {
			val context = context
			val link = link
			val url = buildShareableUrl(link.slug)

			// A null or blank title falls back to the default name for the call type; any callType
			// other than "video" gets the voice name.
			val title = link.title?.takeIf { it.isNotBlank() } ?: context.getString(
				if (link.callType == "video") R.string.call_links_default_video else R.string.call_links_default_voice
			)
			val shareIntent = Intent(Intent.ACTION_SEND).apply {
				type = "text/plain"
				putExtra(Intent.EXTRA_SUBJECT, title)
				putExtra(Intent.EXTRA_TEXT, url)
			}
			// If starting the chooser throws any exception, such as when no activity can handle
			// it, the URL is copied instead.
			try {
				context.startActivity(
					Intent.createChooser(shareIntent, context.getString(R.string.call_links_share))
				)
			} catch (_: Exception) {
				copyToClipboard(context, url)
			}
		}
	}
}
