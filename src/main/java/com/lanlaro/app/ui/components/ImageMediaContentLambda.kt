/*
 * Two minimal holders keep a message and its download callback and replay them into
 * ImageMediaContent or VideoMediaContent when invoked.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable

import com.lanlaro.app.data.model.Message

/**
 * Re-invokes [ImageMediaContent] with the captured arguments.
 */
internal class ImageMediaContentLambda(
    private val message: Message,
    private val onFileDownload: (Message) -> Unit
) {
    @Composable
    operator fun invoke() {
    // Only these two values are forwarded; the callee receives nothing else from this object.
    ImageMediaContent(message, onFileDownload)
    }
}

/**
 * Re-invokes [VideoMediaContent] with the captured arguments.
 */
internal class VideoMediaContentLambda(
    private val message: Message,
    private val onFileDownload: (Message) -> Unit
) {
    @Composable
    operator fun invoke() {
    VideoMediaContent(message, onFileDownload)
    }
}
