package com.lanlaro.app.data.model

/** One page of a channel post's comments. */
typealias PostCommentsData = CommentsResponseData
