/*
 * Responds to the platform's view-translation requests for a Compose view by walking its current
 * semantics nodes and firing each node's text-substitution action. Each callback casts the view to
 * AndroidComposeView, so any other view type throws ClassCastException. It then sets
 * translateStatus on the view's content capture manager, and only after that visits the nodes.
 * Clear and hide both set 1 and show sets 2; all three return true.
 */
package androidx.compose.ui.platform

import android.view.View
import android.view.translation.ViewTranslationCallback

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties

import coil.decode.DecodeUtils

object AndroidComposeViewTranslationCallback : ViewTranslationCallback {
    override fun onClearTranslation(view: View): Boolean {
        val contentCaptureManager = (view as AndroidComposeView).contentCaptureManager
        contentCaptureManager.translateStatus = 1
        contentCaptureManager.currentSemanticsNodes.forEachValue {
            // Any non-null IsShowingTextSubstitution value, true or false, qualifies for clearing;
            // nodes lacking the ClearTextSubstitution action are passed over by the safe calls.
            if (DecodeUtils.getOrNull(it.semanticsNode.unmergedConfig, SemanticsProperties.IsShowingTextSubstitution) != null) {
                val clearTranslation =
                    DecodeUtils.getOrNull(it.semanticsNode.unmergedConfig, SemanticsActions.ClearTextSubstitution)
                clearTranslation?.action?.invoke()
            }
        }
        return true
    }

    override fun onHideTranslation(view: View): Boolean {
        val contentCaptureManager = (view as AndroidComposeView).contentCaptureManager
        contentCaptureManager.translateStatus = 1
        contentCaptureManager.currentSemanticsNodes.forEachValue {
            // Only nodes whose value is exactly true are switched back with false; false or absent
            // values are left untouched.
            if (DecodeUtils.getOrNull(it.semanticsNode.unmergedConfig, SemanticsProperties.IsShowingTextSubstitution) == true) {
                val showTranslation =
                    DecodeUtils.getOrNull(it.semanticsNode.unmergedConfig, SemanticsActions.ShowTextSubstitution)
                showTranslation?.action?.invoke(false)
            }
        }
        return true
    }

    override fun onShowTranslation(view: View): Boolean {
        val contentCaptureManager = (view as AndroidComposeView).contentCaptureManager
        contentCaptureManager.translateStatus = 2
        contentCaptureManager.currentSemanticsNodes.forEachValue {
            // Mirror of hide: only nodes whose value is exactly false get invoke(true), so nodes
            // already showing, or without the property, are skipped.
            if (DecodeUtils.getOrNull(it.semanticsNode.unmergedConfig, SemanticsProperties.IsShowingTextSubstitution) == false) {
                val showTranslation =
                    DecodeUtils.getOrNull(it.semanticsNode.unmergedConfig, SemanticsActions.ShowTextSubstitution)
                showTranslation?.action?.invoke(true)
            }
        }
        return true
    }
}
