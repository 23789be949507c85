package com.lanlaro.app.data.model

/** The users banned from a chat. */
typealias BannedUsersData = BansListData
