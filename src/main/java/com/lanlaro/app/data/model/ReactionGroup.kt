package com.lanlaro.app.data.model

/** One emoji on a message with its count and users. */
typealias ReactionGroup = Reaction
