/*
 * Returns a no-argument callback that passes this scheduled message's messageId to onCancel.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.ScheduledMessage

private fun ScheduledCancelLambda(onCancel: (String) -> Unit, msg: ScheduledMessage): Function0<Unit> {
    return { onCancel(msg.messageId) }
}
