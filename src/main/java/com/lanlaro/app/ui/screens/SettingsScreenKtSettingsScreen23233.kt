/*
 * Implements a no-argument callback, so an instance can be passed where a () -> Unit is expected.
 * On invoke it copies the user's name to the clipboard and confirms with a short toast. classId 0
 * copies the name with an @ prefix and shows the nickname message; any other classId copies the
 * bare name and shows the link message.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.ai7talk.app.debug.R

// classId 0: ニックネームをコピー、それ以外: リンクをコピー
class SettingsScreenKtSettingsScreen23233(
    val clipboardForNick: ClipboardManager,
    val myUsername: String,
    val ctxForNick: Context,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                    clipboardForNick.setText(AnnotatedString("@$myUsername"))
                    Toast.makeText(ctxForNick, ctxForNick.getString(R.string.copy_nickname), Toast.LENGTH_SHORT).show()
            }
            else -> {
                    clipboardForNick.setText(AnnotatedString(myUsername))
                    Toast.makeText(ctxForNick, ctxForNick.getString(R.string.msg_link_copied), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
