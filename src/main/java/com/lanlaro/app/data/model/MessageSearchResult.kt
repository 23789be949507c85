package com.lanlaro.app.data.model

/** A message found by search. */
typealias MessageSearchResult = Message
