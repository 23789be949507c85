/*
 * Supplies a keyboard height when a popup is shown but none has been recorded yet. On each global
 * layout it asks the input method service for its visible window height. It shares the popup flag
 * and the height state with the other popup listeners.
 */
package com.lanlaro.app.ui.components

import android.app.Activity
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.compose.runtime.MutableIntState

import kotlin.jvm.internal.Ref

/**
 * IME 高度回退监听器：Popup 已显示但尚未得到键盘高度时，
 * 通过 InputMethodManager 读取输入法窗口可见高度。
 */
internal class ImeHeightFallbackListener(
    private val popupShown: Ref.BooleanRef,
    private val activity: Activity,
    private val keyboardHeightPx: MutableIntState,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (popupShown.element && keyboardHeightPx.intValue == 0) {
            try {
                // 反射取 getInputMethodWindowVisibleHeight（非 SDK 公开 API）。
                val imm = activity.getSystemService("input_method") as InputMethodManager
                val method = imm.javaClass.getMethod("getInputMethodWindowVisibleHeight")
                val h = method.invoke(imm) as Int
                // Readings of 100 px or less, and any exception, leave the height at 0, so a later
                // layout tries again.
                if (h > 100) {
                    keyboardHeightPx.intValue = h
                }
            } catch (_: Exception) { }
        }
    }
}
