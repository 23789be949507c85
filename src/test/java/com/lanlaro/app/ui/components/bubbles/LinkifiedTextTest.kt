/*
 * Renders LinkifiedText in a compose rule and reads back its AnnotatedString from the node's Text
 * semantics. The tests check the link and mention tags, the stripping of markdown and text covered
 * by overlapping server entities.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.lanlaro.app.data.model.TextEntity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkifiedTextTest {
    @get:Rule val rule = createComposeRule()

    /** The text the bubble shows, with its link and mention marks as (tag, value). */
    private fun marks(text: String, shown: String): List<Pair<String, String>> {
        // A compose rule accepts setContent only once, so each test renders just one text.
        rule.setContent { LinkifiedText(text, Color.Black, Color.Blue) }
        // onNodeWithText fails unless a node shows exactly the text in shown, which is how the
        // markdown test checks the stripped text.
        val annotated = rule.onNodeWithText(shown).fetchSemanticsNode().config[SemanticsProperties.Text].first()
        return annotated.getStringAnnotations(0, annotated.length).map { it.tag to it.item }
    }

    @Test
    fun findsWebLinksAndMentionsButNotEmailAddresses() {
        // The e-mail address gets no tag, and the mention's value drops the @.
        val text = "see www.example.org and https://a.test/x?y=1 mail bob@x.org ping @ann"
        assertEquals(
            listOf("URL" to "www.example.org", "URL" to "https://a.test/x?y=1", "MENTION" to "ann"),
            marks(text, text),
        )
    }

    @Test
    fun markdownDelimitersAreRemovedFromTheShownText() {
        marks("**Hi** __you__ ~~old~~ `code` ||secret||", "Hi you old code secret")
    }

    @Test
    fun nestedServerEntitiesShowTheirTextOnce() {
        rule.setContent {
            // The second entity's 6 and 5 pick out world inside the first, which spans all 11
            // characters.
            LinkifiedText("Hello world", Color.Black, Color.Blue, serverEntities = listOf(TextEntity("bold", 0, 11), TextEntity("italic", 6, 5)))
        }
        rule.onNodeWithText("Hello world").assertExists()
    }
}
