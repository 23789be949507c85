package com.lanlaro.app.data.model

/** A message as the paged local search gives it. */
typealias WebMessage = Message
