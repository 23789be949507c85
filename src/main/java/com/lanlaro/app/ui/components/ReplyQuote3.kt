package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanlaro.app.data.model.ReplyToInfo

/** Recomposes the reply quote with the arguments it was first composed with. */
class ReplyQuote3(
    private val replyTo: ReplyToInfo,
    private val isMine: Boolean,
    private val textColor: Color,
    private val onScrollToMessage: Function1<String, Unit>?,
) {

        @Composable
        operator fun invoke() {
            ReplyQuote(this.replyTo, this.isMine, this.textColor, this.onScrollToMessage)
        }
}
