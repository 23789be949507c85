/*
 * A single shared action with no arguments and an empty invoke.
 */
package com.lanlaro.app.ui.components

import kotlin.jvm.internal.Lambda

object MessageComposerLambda6 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
