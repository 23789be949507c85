package com.lanlaro.app.data.model

/** Result of forwarding several messages at once. */
typealias BulkForwardResponse = BulkForwardResponseData
