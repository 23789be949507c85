package com.lanlaro.app.util

import android.content.Context
import android.content.ContextWrapper

/** Steps one level down a [ContextWrapper] chain; null once the context is no wrapper. */
internal object ContextBaseUnwrapper : (Context) -> Context? {
    /**
     * Calling this again on each result walks down the chain until null.
     */
    override fun invoke(context: Context) =
        (context as? ContextWrapper)?.baseContext
}
