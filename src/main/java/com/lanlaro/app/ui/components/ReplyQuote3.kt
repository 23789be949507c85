package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import com.lanlaro.app.data.model.ReplyToInfo

/** Recomposes the reply quote with the arguments it was first composed with. */
class ReplyQuote3(
    private val replyTo: ReplyToInfo,
    private val isMine: Boolean,
    private val textColor: Long,
    private val onScrollToMessage: Function1<String, Unit>?,
    private val changed: Int,
) : (Composer, Int) -> Unit {

        override fun invoke(composer: Composer, changedFlags: Int) {
            // Setting bit 1 forces this group to recompose with the stored flags; the changedFlags
            // argument is not used.
            MessageBubbleKt.ReplyQuote_FNF3uiM(this.replyTo, this.isMine, this.textColor, this.onScrollToMessage, composer,
                EffectsKt.updateChangedFlags(this.changed or 1))
        }
}
