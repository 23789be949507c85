package com.lanlaro.app.data.model

/** A call of the call history. */
typealias Call = CallRecord
