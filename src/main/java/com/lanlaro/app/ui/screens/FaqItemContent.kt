package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import coil.util._Lifecycles
import coil.request.Gifs
import kotlin.jvm.internal.Lambda

class FaqItemContent(
    val question: String,
    val answer: String,
    val changed: Int,
    val classId: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Incoming flags are ignored. The captured changed value is passed on with bit 0 set, which
     * Compose treats as a forced recomposition with the stored question and answer.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> Gifs.`_access$FaqItem`(question, answer, composer, updateChangedFlags(changed or 1))
            1 -> _Lifecycles.PrivacySettingRow(question, answer, composer, updateChangedFlags(changed or 1))
            else -> _Lifecycles.ValuePropItem(question, answer, composer, updateChangedFlags(changed or 1))
        }
    }
}
