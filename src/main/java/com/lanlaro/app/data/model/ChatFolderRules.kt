package com.lanlaro.app.data.model

import com.google.gson.JsonObject

/** A folder's rules, kept as the JSON object the server sends and sent back unchanged. */
typealias ChatFolderRules = JsonObject
