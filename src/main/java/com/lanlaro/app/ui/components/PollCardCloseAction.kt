package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.Poll

/**
 * Lambda for poll card close button click.
 *
 * Invokes the onClose callback with poll ID.
 */
class PollCardCloseAction(
    val onClose: Function1<*, *>,
    val poll: Poll,
    val kind: Int,
) : Function0<Unit> {
    /**
     * Only the poll id reaches onClose, and kind plays no part in the call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onClose as (Any?) -> Any?).invoke(poll.pollId)
    }
}
