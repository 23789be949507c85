package com.lanlaro.app.ui.components.bubbles

/** Payment request shown by a payment bubble. */
data class PaymentData(
    val type: String,
    val invoice: String,
    val amountSats: Long?,
    val amountXmr: Double?,
    val description: String?
)
