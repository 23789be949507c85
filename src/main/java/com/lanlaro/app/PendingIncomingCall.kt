package com.lanlaro.app

import android.content.Intent

/**
 * The incoming-call intent that IncomingCallActivity hands to MainActivity. MainActivity handles
 * it once on resume and clears it, as it does after handling a call intent directly.
 */
@Volatile
var pending: Intent? = null
