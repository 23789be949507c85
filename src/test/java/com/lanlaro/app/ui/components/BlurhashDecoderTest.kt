package com.lanlaro.app.ui.components

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlurhashDecoderTest {
    @Test
    fun aOneComponentHashDecodesToItsFlatColour() {
        // size flag 0 (1x1 components), max value 0, DC term 0xFF8000 = "TNoS" in base 83
        val bitmap = BlurhashDecoder.decode("00TNoS")!!
        assertEquals(32, bitmap.width)
        val c = bitmap.getPixel(5, 20)
        assertEquals(255.0, Color.red(c).toDouble(), 1.0)
        assertEquals(128.0, Color.green(c).toDouble(), 1.0)
        assertEquals(0.0, Color.blue(c).toDouble(), 1.0)
    }

    @Test
    fun malformedHashesGiveNull() {
        assertNull(BlurhashDecoder.decode("   "))
        assertNull(BlurhashDecoder.decode("0000"))
        // flag "1" means 2x1 components, so six characters are too short
        assertNull(BlurhashDecoder.decode("100000"))
    }
}
