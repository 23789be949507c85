package com.lanlaro.app.data.room.db

import com.lanlaro.app.data.db.AppDatabase

/** The same Room database as [AppDatabase] (one cache of chats and messages). */
typealias MarsDatabase = AppDatabase
