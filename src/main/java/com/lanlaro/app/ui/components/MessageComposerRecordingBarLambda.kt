/*
 * A single shared action taking no arguments that does nothing at all.
 */
package com.lanlaro.app.ui.components

import kotlin.jvm.internal.Lambda

object MessageComposerRecordingBarLambda : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
