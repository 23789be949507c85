package com.lanlaro.app.data.model

/** A user who read a message. */
typealias ReadReceipt = MessageReader
