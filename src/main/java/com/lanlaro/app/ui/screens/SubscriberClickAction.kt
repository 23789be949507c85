package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.ChannelSubscriber

// Click handler for a subscriber row; does nothing when no callback is given
internal fun SubscriberClickAction(
    subscriber: ChannelSubscriber,
    onSubscriberClick: ((String) -> Unit)?
): () -> Unit = {
    onSubscriberClick?.invoke(subscriber.userId)
}
