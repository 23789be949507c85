package com.lanlaro.app.data.model

/** Result of deleting several messages at once. */
typealias BulkDeleteResponse = BulkDeleteResponseData
