/*
 * Serves as many small one-argument functions, with classId choosing the behaviour. The instance
 * holds no state besides classId, so the companion's shared instances can be reused anywhere.
 * Depending on the branch, the argument is mapped to a key, a joined string or a hex pair. It may
 * instead be type-checked and dropped, or, by default, used as a DrawScope to draw a bent black
 * stroke.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.lanlaro.app.data.api.VaultItemDto
import com.lanlaro.app.data.model.StatusUser
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.data.model.Topic

import org.webrtc.SessionDescription

// Shared body for several small lambdas; classId picks the behaviour.
class StatusScreenMapper(
    private val classId: Int
) : Function1<Any?, Any?> {
    /**
     * Each shared instance differs only in its classId.
     */
    companion object {
        val INSTANCE: StatusScreenMapper = StatusScreenMapper(0)
        val INSTANCE1: StatusScreenMapper = StatusScreenMapper(1)
        val INSTANCE10: StatusScreenMapper = StatusScreenMapper(10)
        val INSTANCE11: StatusScreenMapper = StatusScreenMapper(11)
        val INSTANCE12: StatusScreenMapper = StatusScreenMapper(12)
        val INSTANCE13: StatusScreenMapper = StatusScreenMapper(13)
        val INSTANCE14: StatusScreenMapper = StatusScreenMapper(14)
        val INSTANCE15: StatusScreenMapper = StatusScreenMapper(15)
        val INSTANCE17: StatusScreenMapper = StatusScreenMapper(17)
        val INSTANCE18: StatusScreenMapper = StatusScreenMapper(18)
        val INSTANCE19: StatusScreenMapper = StatusScreenMapper(19)
        val INSTANCE2: StatusScreenMapper = StatusScreenMapper(2)
        val INSTANCE21: StatusScreenMapper = StatusScreenMapper(21)
        val INSTANCE22: StatusScreenMapper = StatusScreenMapper(22)
        val INSTANCE23: StatusScreenMapper = StatusScreenMapper(23)
        val INSTANCE3: StatusScreenMapper = StatusScreenMapper(3)
        val INSTANCE4: StatusScreenMapper = StatusScreenMapper(4)
        val INSTANCE5: StatusScreenMapper = StatusScreenMapper(5)
        val INSTANCE6: StatusScreenMapper = StatusScreenMapper(6)
        val INSTANCE7: StatusScreenMapper = StatusScreenMapper(7)
        val INSTANCE8: StatusScreenMapper = StatusScreenMapper(8)
        val INSTANCE9: StatusScreenMapper = StatusScreenMapper(9)
    }

    /**
     * Every branch ends as Unit, so this overload does nothing with the string whatever the
     * classId.
     */
    fun invoke(value: String) {
        when (classId) {
            16 -> Unit
            20 -> Unit
            else -> Unit
        }
    }

    /**
     * Each branch casts p1 to the type it expects, so a wrong type or a null where a cast is
     * non-nullable throws ClassCastException or NullPointerException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val u = p1 as StatusUser
                u.userId
            }

            // Ids 1, 2, 4, 6, 8, 9 and 11 ignore p1 and always yield null.
            1 -> null
            2 -> null
            // Joins with two spaces using each element's toString, e.g. ["a", "b"] gives "a  b".
            3 -> (p1 as List<*>).joinToString("  ")
            4 -> null
            5 -> (p1 as StickerPack).id
            6 -> null
            7 -> (p1 as Topic).id
            8 -> null
            9 -> null
            10 -> (p1 as VaultItemDto).id
            11 -> null
            // Ids 12, 13, 17 and 18 convert the value and discard it, so the only effect is
            // failing on a non-Number.
            12 -> {
                (p1 as Number).toLong()
                Unit
            }
            13 -> {
                (p1 as Number).toLong()
                Unit
            }
            14 -> {
                // The cast only checks the type; the result is Unit.
                p1 as SessionDescription
                Unit
            }
            // Ids 15, 16, 20 and 22 route to the String overload, whose Unit becomes the result.
            15 -> invoke(p1 as String)
            16 -> invoke(p1 as String)
            17 -> {
                (p1 as Number).toLong()
                Unit
            }
            18 -> {
                (p1 as Number).toLong()
                Unit
            }
            // toByte keeps the low 8 bits, so 10 gives "0A" and 255 becomes -1, which formats as
            // "FF".
            19 -> "%02X".format((p1 as Number).toByte())
            20 -> invoke(p1 as String)
            21 -> {
                p1 as SessionDescription
                Unit
            }
            22 -> invoke(p1 as String)
            else -> {
                // The default branch covers 23 and any id not listed. The three segments share
                // endpoints, so they form one connected line: on a 100×100 scope it runs
                // (55,0)→(45,30)→(45,60)→(45,100).
                val s = p1 as DrawScope
                val w = s.size.width
                val h = s.size.height
                // The width of 2.5 is in pixels, and round caps keep the joints between segments
                // smooth.
                s.drawLine(
                    Color.Black,
                    Offset(s.size.width * 0.55f, 0f),
                    Offset(w * 0.45f, h * 0.3f),
                    2.5f,
                    cap = StrokeCap.Round
                )
                s.drawLine(
                    Color.Black,
                    Offset(w * 0.45f, h * 0.3f),
                    Offset(w * 0.45f, h * 0.6f),
                    2.5f,
                    cap = StrokeCap.Round
                )
                s.drawLine(
                    Color.Black,
                    Offset(w * 0.45f, h * 0.6f),
                    Offset(w * 0.45f, s.size.height),
                    2.5f,
                    cap = StrokeCap.Round
                )
                Unit
            }
        }
    }
}
