/*
 * Tears down the popup keyboard-height tracking when the owning effect leaves composition. Each
 * layout listener is removed from the view tree it was added to, and the retry posted on the decor
 * view is cancelled. The popup is dismissed only if it was marked shown.
 */
package com.lanlaro.app.ui.components

import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow

import androidx.compose.runtime.DisposableEffectResult

import kotlin.jvm.internal.Ref

/**
 * 弹窗 Disposable，同时移除 Popup 可见高度监听器和 IME 回退监听器、取消重试任务并 dismiss PopupWindow。
 */
internal class PopupDisposable(
    private val popupView: View,
    private val popupListener: ViewTreeObserver.OnGlobalLayoutListener,
    private val decorView: View,
    private val immFallbackListener: ViewTreeObserver.OnGlobalLayoutListener,
    private val retryRunnable: Runnable,
    private val popupShown: Ref.BooleanRef,
    private val popupWindow: PopupWindow,
) : DisposableEffectResult {
    override fun dispose() {
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(popupListener)
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(immFallbackListener)
        decorView.removeCallbacks(retryRunnable)
        // Any exception from dismiss is swallowed so disposal always completes.
        try {
            if (popupShown.element) popupWindow.dismiss()
        } catch (_: Exception) {}
    }
}
