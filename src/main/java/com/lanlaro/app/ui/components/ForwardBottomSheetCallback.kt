package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Topic

/**
 * Click callbacks bound to screen state.
 *
 * Kind selects behavior:
 * - **0** — forward the selected chats, in bulk or for a single message.
 * - **1** — pass the current texts on; the third one only when [isBulkMode] is set.
 * - **2** — clear a pending value, then open the topic or remember its id.
 */
class ForwardBottomSheetCallback(
    private val kind: Int,
    private val isBulkMode: Boolean,
    private val onBulkForward: Any?,
    private val onForward: Any?,
    private val message: Any?,
    private val selectedChatIds: MutableState<Any?>,
) : Function0<Unit> {

    /** Kind 0 — bulk forward vs single-message forward. */
    @Suppress("UNCHECKED_CAST")
    constructor(
        isBulkMode: Boolean,
        onBulkForward: Function1<List<String>, Unit>,
        message: Message?,
        onForward: Function2<String, List<String>, Unit>,
        selectedChatIds: MutableState<Set<String>>,
    ) : this(
        kind = 0,
        isBulkMode = isBulkMode,
        onBulkForward = onBulkForward,
        onForward = onForward,
        message = message,
        selectedChatIds = selectedChatIds as MutableState<Any?>,
    )

    /** Kind 1 — hands the current texts to [onSubmit]. */
    @Suppress("UNCHECKED_CAST")
    constructor(
        firstText: MutableState<String>,
        secondText: MutableState<String>,
        optionalText: MutableState<String>,
        onSubmit: Function3<String, String, String?, Unit>,
        includeOptional: Boolean,
    ) : this(
        kind = 1,
        isBulkMode = includeOptional,
        onBulkForward = onSubmit,
        onForward = optionalText,
        message = secondText,
        selectedChatIds = firstText as MutableState<Any?>,
    )

    /** Kind 2 — clear the pending value, then open the topic or store its id. */
    @Suppress("UNCHECKED_CAST")
    constructor(
        isBulkMode: Boolean,
        onForward: Function2<String, Int, Unit>,
        topic: Topic?,
        selectedChatIds: MutableState<String?>,
        message: MutableState<String?>,
    ) : this(
        kind = 2,
        isBulkMode = isBulkMode,
        onBulkForward = topic,
        onForward = onForward,
        message = message,
        selectedChatIds = selectedChatIds as MutableState<Any?>,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Each branch casts the fields the way its constructor packed them. A primary-constructor
        // call whose kind does not match its fields fails with ClassCastException.
        when (kind) {
            0 -> {
                val selected = selectedChatIds.value as Set<String>
                // An empty selection sends nothing. The sheet button is also disabled in that
                // case.
                if (selected.isNotEmpty()) {
                    // Set iteration order becomes the list order. In single mode, a null message
                    // means nothing is sent.
                    if (isBulkMode) {
                        (onBulkForward as (List<String>) -> Unit)(selected.toList())
                    } else {
                        (message as? Message)?.let { msg ->
                            (onForward as (String, List<String>) -> Unit)(msg.id, selected.toList())
                        }
                    }
                }
            }
            // In this kind, selectedChatIds holds the first text, message the second, onForward
            // the optional text, and isBulkMode the include flag.
            1 -> {
                (onBulkForward as (String, String, String?) -> Unit)(
                    selectedChatIds.value as String,
                    (message as MutableState<String>).value,
                    if (isBulkMode) (onForward as MutableState<String>).value else null,
                )
            }
            else -> {
                // The pending value is cleared before either branch runs, so it ends up null even
                // when the topic is opened.
                selectedChatIds.value = null
                // When set, this passes the topic id and 0 to onForward. Otherwise the id goes
                // into the message state.
                if (isBulkMode) {
                    (onForward as (String, Int) -> Unit)((onBulkForward as Topic).id, 0)
                } else {
                    (message as MutableState<String?>).value = (onBulkForward as Topic).id
                }
            }
        }
    }
}
