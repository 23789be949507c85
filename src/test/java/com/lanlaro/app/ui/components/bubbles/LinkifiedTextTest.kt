package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkifiedTextTest {
    @get:Rule val rule = createComposeRule()

    private fun show(text: String, onMention: (String) -> Unit = {}): MutableList<String> {
        val opened = mutableListOf<String>()
        val handler = object : UriHandler { override fun openUri(uri: String) { opened += uri } }
        rule.setContent {
            CompositionLocalProvider(LocalUriHandler provides handler) {
                LinkifiedText(text, Color.Black, Color.Blue, onMentionClick = onMention)
            }
        }
        return opened
    }

    @Test
    fun markdownDelimitersAreRemovedFromTheShownText() {
        show("**Hi** __you__ ~~old~~ `code` ||secret||")
        rule.onNodeWithText("Hi you old code secret").assertExists()
    }

    @Test
    fun aBareWwwLinkOpensOverHttps() {
        val opened = show("www.example.org")
        rule.onNodeWithText("www.example.org").performClick()
        assertEquals(listOf("https://www.example.org"), opened)
    }

    @Test
    fun aMentionReportsTheNameWithoutTheAt() {
        val mentions = mutableListOf<String>()
        show("@bob", onMention = { mentions += it })
        rule.onNodeWithText("@bob").performClick()
        assertEquals(listOf("bob"), mentions)
    }
}
