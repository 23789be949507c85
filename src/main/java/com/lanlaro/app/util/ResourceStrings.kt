package com.lanlaro.app.util

import com.lanlaro.app.MarsApplication

/** The app's strings where no Context is at hand. */
object ResourceStrings {
    fun getString(id: Int, vararg args: Any?): String = MarsApplication.getString(id, *args)
}
