/*
 * Supplies thirty reusable pieces of composable content, each an icon or a single Text label,
 * picked by an integer id fixed when the instance is built. The companion creates one instance per
 * id from 0 to 29. Each instance is invoked with a Composer and an int of change flags. That call
 * either skips, when Compose allows it, or runs the content lambda, whose when block draws exactly
 * one element for the id. Two branches build their vector icons on first use and keep them in
 * shared static fields, so every later call, from any instance, reuses the same ImageVector.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search

import com.ai7talk.app.debug.R

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/** The two icons built on first use (material-icons-extended's Clear and BookmarkRemove paths). */
private var _clear: ImageVector? = null
private var _bookmarkRemove: ImageVector? = null

/**
 * classId is read only by the content lambda's when. Lambda<Unit>(2) declares an arity of two,
 * matching Function2, so code that sees this object as a plain function can call it with two
 * arguments.
 */
class ComposableSingletonsRegisterScreenKtLambda1(private val classId: Int) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Untyped entry point reached through Function2. It casts the first argument to Composer and
     * the second to Number, so any other type throws ClassCastException, and a Long or Double is
     * narrowed by toInt().
     */
    override fun invoke(p1: Any?, p2: Any?) {
        invoke(p1 as Composer, (p2 as Number).toInt())
    }

    /**
     * Typed entry point. Masking with 0xb keeps bits 0, 1 and 3 of i, and skipping is possible
     * only when the result is exactly 2. For example, i = 2 gives 2 and can skip, while i = 3
     * gives 3 and i = 10 gives 10, so both of those always run the content.
     */
    fun invoke(composer: Composer, i: Int) {
        // Nothing changed and the composer allows skipping: keep the previous content
        if ((i and 0xb) == 2 && composer.skipping) {
            // skipToGroupEnd moves the composer past the group this lambda would emit, leaving
            // what was composed last time in place. The return keeps the content from being
            // composed as well.
            composer.skipToGroupEnd()
            return
        }
        // A composable lambda is a Function2<Composer, Int, Unit> at runtime
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /**
     * Reached from invoke with a fixed changed value of 1. The when covers ids 0 to 28 explicitly;
     * any other id, including the 29 the companion creates and any negative value, reaches else
     * and shows the edit icon. Text branches read strings through stringResource, so the words
     * come from the current resources on each composition.
     */
    internal val content: @Composable () -> Unit = {
        when (classId) {
            // Ids 0, 7, 20 and 25 draw the same icon with the same description and onBackground
            // tint. With no modifier, the icon takes Icon's default size.
            0 -> Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                            tint = MaterialTheme.colorScheme.onBackground
                        )
            1 -> Text(
                            stringResource(R.string.placeholder_bio),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            // The only branch that shows a literal, untranslated string instead of a resource.
            2 -> Text("@", color = MaterialTheme.colorScheme.onSurfaceVariant)
            3 -> Text(
                            stringResource(R.string.placeholder_enter_email),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            4 -> Text(
                            stringResource(R.string.confirm_discard),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontWeight = FontWeight.SemiBold
                        )
            5 -> Text(
                            stringResource(R.string.confirm_discard_desc),
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
            // Unlike the other labels, this one sets its own size at 20.sp; the rest take their
            // size from the surrounding text style.
            6 -> Text(
                        stringResource(R.string.screen_my_profile),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold
                    )
            7 -> Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
            // The only icon tinted onPrimary, the theme color meant for content on a primary
            // background. It is sized to 20.dp instead of Icon's default.
            8 -> Icon(
                            imageVector = Icons.Filled.CameraAlt,
                            contentDescription = stringResource(R.string.change_photo),
                            modifier = Modifier.size(size = 20.dp),
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
            // Fixed white tint at 16.dp, so the color does not change between light and dark
            // themes.
            9 -> Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = stringResource(R.string.remove_avatar),
                            modifier = Modifier.size(size = 16.dp),
                            tint = Color.White
                        )
            // Same icon and description as id 0, but with a fixed Color.White tint that ignores
            // the theme.
            10 -> Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint =Color.White
                    )
            11 -> Text(
                            stringResource(R.string.label_first_name),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            12 -> Text(
                            stringResource(R.string.placeholder_first_name),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            13 -> Text(
                            stringResource(R.string.label_last_name_optional),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            14 -> Text(
                            stringResource(R.string.placeholder_last_name),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            15 -> Text(
                            stringResource(R.string.quick_register_title),
                            fontWeight = FontWeight.Bold
                        )
            16 -> Text(
                            stringResource(R.string.label_password),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            // Ids 17 and 19 are identical, yet separate branches; editing one leaves the other
            // unchanged.
            17 -> Icon(
                            imageVector = Icons.Filled.Lock,
                            contentDescription = stringResource(R.string.content_desc_secure_lock),
                            modifier = Modifier.size(size = 20.dp),
                            tint = MaterialTheme.colorScheme.outlineVariant
                        )
            18 -> Text(
                            stringResource(R.string.placeholder_confirm_password),
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
            19 -> Icon(
                            imageVector = Icons.Filled.Lock,
                            contentDescription = stringResource(R.string.content_desc_secure_lock),
                            modifier = Modifier.size(size = 20.dp),
                            tint = MaterialTheme.colorScheme.outlineVariant
                        )
            20 -> Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
            21 -> Text(
                            stringResource(R.string.search_saved_messages),
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
            22 -> Icon(
                            imageVector = Icons.Filled.Search,
                            contentDescription = stringResource(R.string.search),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
            // The first composition that reaches this branch builds the vector. All later ones,
            // across every instance, reuse the stored object.
            23 -> {
                // Build the clear icon once and cache it
                var clear = _clear
                // A null field means the icon has not been built yet. Once it is stored, later
                // calls skip the builder.
                if (clear == null) {
                    // The icon is 24 by 24 dp over a 24-unit viewport, so one path unit is one dp
                    // at the default size. autoMirror false keeps it unflipped in right-to-left
                    // layouts. The black fill only gives the path a solid color; Icon applies its
                    // own tint when drawing.
                    clear = ImageVector.Builder(
                        name = "Filled.Clear",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f,
                        autoMirror = false
                    ).addPath(
                        pathData = PathBuilder().apply {
                            // Traces the outline of two diagonal bars crossing at (12, 12). Each
                            // corner of the 5 to 19 square is cut by 1.41 units, for example from
                            // (19, 6.41) to (17.59, 5). The inner points at 10.59 and 13.41 sit
                            // 1.41 from the center. close() runs from (13.41, 12) back to (19,
                            // 6.41) to finish the twelve-point shape.
                            moveTo(19f, 6.41f)
                            lineTo(17.59f, 5f)
                            lineTo(12f, 10.59f)
                            lineTo(6.41f, 5f)
                            lineTo(5f, 6.41f)
                            lineTo(10.59f, 12f)
                            lineTo(5f, 17.59f)
                            lineTo(6.41f, 19f)
                            lineTo(12f, 13.41f)
                            lineTo(17.59f, 19f)
                            lineTo(19f, 17.59f)
                            lineTo(13.41f, 12f)
                            close()
                        }.nodes,
                        fill = SolidColor(Color.Black)
                    ).build()
                    // The cache lives in a field on DecodeUtils, which is state shared outside
                    // this class.
                    _clear = clear
                }
                Icon(
                            imageVector = clear,
                            contentDescription = stringResource(R.string.close),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
            }
            // Same build-once pattern as id 23, but this icon is stored in a field on ImageLoaders
            // and drawn at 20.dp.
            24 -> {
                // Build the bookmark-remove icon once and cache it
                var bookmarkRemove = _bookmarkRemove
                if (bookmarkRemove == null) {
                    bookmarkRemove = ImageVector.Builder(
                        name = "Filled.BookmarkRemove",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24f,
                        viewportHeight = 24f,
                        autoMirror = false
                    ).addPath(
                        pathData = PathBuilder().apply {
                            // First subpath is a 6 by 2 bar spanning x 15 to 21 and y 5 to 7. It
                            // starts at (21, 7), goes left 6 to (15, 7), up to (15, 5), right to
                            // (21, 5) and down to (21, 7).
                            moveTo(21f, 7f)
                            horizontalLineToRelative(-6f)
                            verticalLineTo(5f)
                            horizontalLineToRelative(6f)
                            verticalLineTo(7f)
                            close()
                            // Second subpath is the body. The three relative curves run from (19,
                            // 10.9) to (18, 11), then to (13, 6), then to (14, 3). Together they
                            // cut a rounded notch that leaves room around the bar, before the
                            // straight edge to (7, 3).
                            moveTo(19f, 10.9f)
                            curveToRelative(-0.32f, 0.07f, -0.66f, 0.1f, -1f, 0.1f)
                            curveToRelative(-2.76f, 0f, -5f, -2.24f, -5f, -5f)
                            curveToRelative(0f, -1.13f, 0.37f, -2.16f, 1f, -3f)
                            lineTo(7f, 3f)
                            curveTo(5.9f, 3f, 5f, 3.9f, 5f, 5f)
                            // From (5, 5) the outline drops 16 to (5, 21), then goes to (12, 18)
                            // and (19, 21) to form the V-cut at the bottom. It then rises back to
                            // (19, 10.9), where the subpath began.
                            verticalLineToRelative(16f)
                            lineToRelative(7f, -3f)
                            lineToRelative(7f, 3f)
                            verticalLineTo(10.9f)
                            close()
                        }.nodes,
                        fill = SolidColor(Color.Black)
                    ).build()
                    // Later compositions of id 24 read this field and skip the builder.
                    _bookmarkRemove = bookmarkRemove
                }
                Icon(
                            imageVector = bookmarkRemove,
                            contentDescription = stringResource(R.string.btn_unsave),
                            modifier = Modifier.size(size = 20.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
            }
            25 -> Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint = MaterialTheme.colorScheme.onBackground
                    )
            26 -> Text(
                            stringResource(R.string.label_edit_message),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontWeight = FontWeight.SemiBold
                        )
            // The only Text with no color or weight of its own, so both come from the surrounding
            // content color and text style.
            27 -> Text(stringResource(R.string.label_message_text))
            // Id 28 is the last explicit case, and any higher id goes to else.
            28 -> Icon(
                            imageVector = Icons.AutoMirrored.Filled.Send,
                            contentDescription = stringResource(R.string.send_now),
                            modifier = Modifier.size(size = 16.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
            else -> Icon(
                            imageVector = Icons.Filled.Edit,
                            contentDescription = stringResource(R.string.edit),
                            modifier = Modifier.size(size = 16.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
        }
    }

    /**
     * One instance per id, created when the companion is first accessed. Each property always
     * returns that same object, so a caller gets an identical lambda reference on every
     * recomposition.
     */
    companion object {
        val lambda0 = ComposableSingletonsRegisterScreenKtLambda1(0)
        val lambda1 = ComposableSingletonsRegisterScreenKtLambda1(1)
        val lambda2 = ComposableSingletonsRegisterScreenKtLambda1(2)
        val lambda3 = ComposableSingletonsRegisterScreenKtLambda1(3)
        val lambda4 = ComposableSingletonsRegisterScreenKtLambda1(4)
        val lambda5 = ComposableSingletonsRegisterScreenKtLambda1(5)
        val lambda6 = ComposableSingletonsRegisterScreenKtLambda1(6)
        val lambda7 = ComposableSingletonsRegisterScreenKtLambda1(7)
        val lambda8 = ComposableSingletonsRegisterScreenKtLambda1(8)
        val lambda9 = ComposableSingletonsRegisterScreenKtLambda1(9)
        val lambda10 = ComposableSingletonsRegisterScreenKtLambda1(10)
        val lambda11 = ComposableSingletonsRegisterScreenKtLambda1(11)
        val lambda12 = ComposableSingletonsRegisterScreenKtLambda1(12)
        val lambda13 = ComposableSingletonsRegisterScreenKtLambda1(13)
        val lambda14 = ComposableSingletonsRegisterScreenKtLambda1(14)
        val lambda15 = ComposableSingletonsRegisterScreenKtLambda1(15)
        val lambda16 = ComposableSingletonsRegisterScreenKtLambda1(16)
        val lambda17 = ComposableSingletonsRegisterScreenKtLambda1(17)
        val lambda18 = ComposableSingletonsRegisterScreenKtLambda1(18)
        val lambda19 = ComposableSingletonsRegisterScreenKtLambda1(19)
        val lambda20 = ComposableSingletonsRegisterScreenKtLambda1(20)
        val lambda21 = ComposableSingletonsRegisterScreenKtLambda1(21)
        val lambda22 = ComposableSingletonsRegisterScreenKtLambda1(22)
        val lambda23 = ComposableSingletonsRegisterScreenKtLambda1(23)
        val lambda24 = ComposableSingletonsRegisterScreenKtLambda1(24)
        val lambda25 = ComposableSingletonsRegisterScreenKtLambda1(25)
        val lambda26 = ComposableSingletonsRegisterScreenKtLambda1(26)
        val lambda27 = ComposableSingletonsRegisterScreenKtLambda1(27)
        val lambda28 = ComposableSingletonsRegisterScreenKtLambda1(28)
        /**
         * lambda29 has no case of its own: id 29 falls through to else in content and shows the
         * edit icon.
         */
        val lambda29 = ComposableSingletonsRegisterScreenKtLambda1(29)
    }
}
