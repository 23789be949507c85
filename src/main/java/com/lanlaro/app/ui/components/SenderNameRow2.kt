/*
 * Re-invokes one of three composables with stored arguments during recomposition: classId 0
 * redraws the sender name row, 1 calls a stored composable lambda with four arguments, and any
 * other id redraws the group call screen. Each branch passes on the Composer it receives and
 * derives its changed flags from the stored value through updateChangedFlags.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.lanlaro.app.data.model.Message
import kotlin.ResultKt

/** Recomposition callbacks for the sender name row and related composables; [classId] selects which one runs. */
class SenderNameRow2(
    private val message: Any?,
    private val effectiveSenderName: Any?,
    private val senderAdminTitle: Any?,
    private val senderTier: Any?,
    private val onAvatarClick: Any?,
    private val changed: Int,
    private val classId: Int,
) : (Composer, Int) -> Unit {

    /**
     * Used for the group call screen: the parameters are shuffled into the fields so that the else
     * branch, casting the fields in its own order, passes them back in this constructor's order.
     */
    constructor(
        effectiveSenderName: String,
        senderAdminTitle: String,
        senderTier: String,
        message: String,
        onAvatarClick: () -> Unit,
        changed: Int,
    ) : this(message, effectiveSenderName, senderAdminTitle, senderTier, onAvatarClick, changed, 2)

        override fun invoke(composer: Composer, changedFlags: Int) {
            when (classId) {
                0 -> MessageBubbleKt.SenderNameRow(this.message as Message, this.effectiveSenderName as String,
                    this.senderAdminTitle as String?, this.senderTier as String, this.onAvatarClick as Function1<String, Unit>,
                    composer, EffectsKt.updateChangedFlags(this.changed or 1))
                // Unlike the other two branches, bit 1 is ORed onto the result of
                // updateChangedFlags rather than onto the stored value before the call.
                1 -> (this.message as ComposableLambdaImpl).invoke(this.effectiveSenderName, this.senderAdminTitle,
                    this.senderTier, this.onAvatarClick, composer, EffectsKt.updateChangedFlags(this.changed) or 1)
                else -> ResultKt.GroupCallScreen(this.effectiveSenderName as String, this.senderAdminTitle as String,
                    this.senderTier as String, this.message as String, this.onAvatarClick as () -> Unit, composer,
                    EffectsKt.updateChangedFlags(this.changed or 1))
            }
        }
}
