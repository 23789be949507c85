/*
 * Estimates keyboard height on each popup layout by comparing current sizes with peaks kept across
 * calls in the shared refs. A shrink of the popup itself is checked first. Otherwise the rise of
 * the window's visible bottom edge decides. Both the remembered height and the Compose state are
 * written.
 */
package com.lanlaro.app.ui.components

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import androidx.compose.runtime.MutableIntState

import kotlin.jvm.internal.Ref

/**
 * Popup 可见高度监听器，计算键盘高度。
 */
internal class PopupHeightListener(
    private val popupView: View,
    private val maxPopupHeight: Ref.IntRef,
    private val lastKnownKeyboardHeight: Ref.IntRef,
    private val maxVisibleBottom: Ref.IntRef,
    private val keyboardHeightPx: MutableIntState,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val h = popupView.height
        // A height of 0 means the popup is not laid out yet, so only the window check runs.
        if (h > 0) {
            // 持续追踪 Popup 自身的最大高度
            if (h > maxPopupHeight.element) {
                maxPopupHeight.element = h
            }
            // With a peak of 2000 px and a current height of 1200, the drop is 800, which becomes
            // the keyboard height.
            val popupDrop = maxPopupHeight.element - h
            if (popupDrop > 100) {
                // Popup 比峰值缩小超过 100px → 以差值作为键盘高度
                lastKnownKeyboardHeight.element = popupDrop
                keyboardHeightPx.intValue = popupDrop
                return
            }
            // Popup 回到峰值附近（差值 ≤ 20px）→ 清零上次记录的键盘高度
            if (h >= maxPopupHeight.element - 20) {
                lastKnownKeyboardHeight.element = 0
            }
        }
        // 用窗口可见区域底部相对峰值的回缩量推算键盘高度
        val r = Rect()
        popupView.getWindowVisibleDisplayFrame(r)
        if (r.bottom > maxVisibleBottom.element) {
            maxVisibleBottom.element = r.bottom
        }
        val kbVisibleDrop = maxVisibleBottom.element - r.bottom
        // With a peak bottom of 2400 and a current bottom of 1600, the height is 800. With a
        // current bottom of 2350, the drop is only 50, so both values reset to 0.
        if (kbVisibleDrop > 100) {
            lastKnownKeyboardHeight.element = kbVisibleDrop
            keyboardHeightPx.intValue = kbVisibleDrop
        } else {
            lastKnownKeyboardHeight.element = 0
            keyboardHeightPx.intValue = 0
        }
    }
}
