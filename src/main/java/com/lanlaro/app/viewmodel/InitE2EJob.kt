package com.lanlaro.app.viewmodel

import com.lanlaro.app.util.MarsE2E

/** Touches [MarsE2E.peerKeyRotations] so the E2E object is loaded; rotations are not handled here. */
suspend fun initE2EJob() {
    // Reading the property is enough to force the object's initialisation.
    MarsE2E.peerKeyRotations
}
