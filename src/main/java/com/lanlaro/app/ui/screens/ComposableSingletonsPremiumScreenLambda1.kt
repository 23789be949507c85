/*
 * Supplies fixed pieces of interface content: screen titles, section labels, hints and icons. Each
 * piece is its own small class whose invoke emits a single Text or Icon. Every class keeps one
 * shared instance in its companion object, so callers reuse that object instead of allocating a
 * new one per use. None of the invoke methods takes arguments. Output varies only with the active
 * string resources and the MaterialTheme color scheme, both read when invoke runs inside a
 * composition. Sizes and weights are fixed per class, so two pieces showing the same string can
 * still render differently.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

/**
 * Title style is 20 sp SemiBold in onBackground, the same as the titles at 124, 179 and 300; only
 * the title at 91 uses 18 sp, so a shared style change has to be made in each class separately.
 */
internal class ComposableSingletonsPremiumScreenLambda1 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.screen_premium), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        /**
         * Created once, when the companion is first accessed, and then handed to every caller. The
         * class must therefore hold no per-call state.
         */
        val instance = ComposableSingletonsPremiumScreenLambda1()
    }
}

internal class ComposableSingletonsPremiumScreen_androidKtLambda1 {
    @Composable
    operator fun invoke() {
        // This is a literal rather than a string resource, so it stays the same in every locale.
        // It is dimmed with outlineVariant at 14 sp.
        Text("chatapp.example/@", color = MaterialTheme.colorScheme.outlineVariant, fontSize = 14.sp)
    }

    companion object {
        val instance = ComposableSingletonsPremiumScreen_androidKtLambda1()
    }
}

internal class ComposableSingletonsPremiumScreen_androidKtLambda2 {
    @Composable
    operator fun invoke() {
        // The contentDescription comes from a string resource so screen readers announce a
        // localized label. The 14 dp modifier shrinks the glyph below the icon's default size.
        Icon(Icons.Default.Close, stringResource(R.string.remove), Modifier.size(14.dp), tint = MaterialTheme.colorScheme.outlineVariant)
    }

    companion object {
        val instance = ComposableSingletonsPremiumScreen_androidKtLambda2()
    }
}

internal class ComposableSingletonsPremiumScreen_androidKtLambda3 {
    @Composable
    operator fun invoke() {
        // The auto-mirrored arrow flips horizontally in right-to-left layouts. No size modifier is
        // given, so the icon keeps its default size.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
    }

    companion object {
        val instance = ComposableSingletonsPremiumScreen_androidKtLambda3()
    }
}

internal class ComposableSingletonsPremiumScreen_androidKtLambda4 {
    @Composable
    operator fun invoke() {
        // It uses the same dimmed outlineVariant at 14 sp as the literal at 36, so the two hints
        // look alike even though only this one is localized.
        Text(stringResource(R.string.placeholder_add_members), color = MaterialTheme.colorScheme.outlineVariant, fontSize = 14.sp)
    }

    companion object {
        val instance = ComposableSingletonsPremiumScreen_androidKtLambda4()
    }
}

internal class ComposableSingletonsPremiumScreen_androidKtLambda5 {
    @Composable
    operator fun invoke() {
        // The icon is sized to 20 dp, larger than the 14 dp close icon but smaller than the
        // default back arrow.
        Icon(Icons.Default.Search, stringResource(R.string.search), Modifier.size(20.dp), tint = MaterialTheme.colorScheme.outlineVariant)
    }

    companion object {
        val instance = ComposableSingletonsPremiumScreen_androidKtLambda5()
    }
}

internal class ComposableSingletonsCreateGroupScreenKtLambda1 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.screen_create_group), color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsCreateGroupScreenKtLambda1()
    }
}

internal class ComposableSingletonsCreateGroupScreenKtLambda2 {
    @Composable
    operator fun invoke() {
        // Its output matches the back icon at 58, but it is a separate class and instance, so
        // editing one leaves the other unchanged.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
    }

    companion object {
        val instance = ComposableSingletonsCreateGroupScreenKtLambda2()
    }
}

internal class ComposableSingletonsCreateGroupScreenKtLambda3 {
    @Composable
    operator fun invoke() {
        // No color, size or weight is passed. The text therefore inherits LocalTextStyle and
        // LocalContentColor from whatever composable hosts it, unlike every other Text here.
        Text(stringResource(R.string.label_group_name))
    }

    companion object {
        val instance = ComposableSingletonsCreateGroupScreenKtLambda3()
    }
}

internal class ComposableSingletonsNotificationSettingsScreenLambda1 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.screen_notifications), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsNotificationSettingsScreenLambda1()
    }
}

internal class ComposableSingletonsNotificationSettingsScreenLambda2 {
    @Composable
    operator fun invoke() {
        // Color and weight are fixed but fontSize is omitted, so the size comes from the
        // surrounding LocalTextStyle; 146, 168, 190, 212, 256, 289, 311 and 322 follow the same
        // pattern.
        Text(stringResource(R.string.send_sound_title), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsNotificationSettingsScreenLambda2()
    }
}

internal class ComposableSingletonsNotificationSettingsScreenLambda3 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.label_notification_sound), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsNotificationSettingsScreenLambda3()
    }
}

internal class ComposableSingletonsNotificationSettingsScreenLambda4 {
    @Composable
    operator fun invoke() {
        // It is tinted with primary instead of outlineVariant; among the icons here, only the copy
        // icon at 267 shares this tint.
        Icon(Icons.Default.PlayArrow, stringResource(R.string.notif_sound_preview), Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
    }

    companion object {
        val instance = ComposableSingletonsNotificationSettingsScreenLambda4()
    }
}

internal class ComposableSingletonsNotificationSettingsScreenLambda5 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.label_message_preview), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsNotificationSettingsScreenLambda5()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda1 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.screen_password_2fa), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda1()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda2 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.btn_disable_2fa), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda2()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda3 {
    @Composable
    operator fun invoke() {
        // It shows the same string as 234 but with no fontSize, so its size follows
        // LocalTextStyle. The class at 234 pins 14 sp instead.
        Text(stringResource(R.string.label_6digit_code), color = MaterialTheme.colorScheme.outlineVariant)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda3()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda4 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.label_backup_codes), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda4()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda5 {
    @Composable
    operator fun invoke() {
        // A dimmed label fixed at 13 sp, the smallest text size set explicitly in this code.
        Text(stringResource(R.string.label_password), color = MaterialTheme.colorScheme.outlineVariant, fontSize = 13.sp)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda5()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda6 {
    @Composable
    operator fun invoke() {
        // The explicit 14 sp makes this class differ from the one at 201 whenever the inherited
        // text style is not 14 sp.
        Text(stringResource(R.string.label_6digit_code), color = MaterialTheme.colorScheme.outlineVariant, fontSize = 14.sp)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda6()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda7 {
    @Composable
    operator fun invoke() {
        // A literal that is not localized, drawn in outlineVariant with inherited size. The class
        // at 278 renders identical output from its own instance.
        Text("000000", color = MaterialTheme.colorScheme.outlineVariant)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda7()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda8 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.btn_setup_2fa), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda8()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda9 {
    @Composable
    operator fun invoke() {
        // Sized to 18 dp and tinted primary. Its contentDescription comes from the copy string
        // resource.
        Icon(Icons.Default.ContentCopy, stringResource(R.string.copy), Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda9()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda10 {
    @Composable
    operator fun invoke() {
        // Output matches 245 exactly; the two are kept as separate singletons, so changes must be
        // applied to both if they are meant to stay alike.
        Text("000000", color = MaterialTheme.colorScheme.outlineVariant)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda10()
    }
}

internal class ComposableSingletonsTwoFaScreenLambda11 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.btn_save_backup_codes), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsTwoFaScreenLambda11()
    }
}

internal class ComposableSingletonsPrivacySettingsScreenKtLambda1 {
    @Composable
    operator fun invoke() {
        // It uses the same 20 sp SemiBold onBackground title style as 25, 124 and 179.
        Text(stringResource(R.string.screen_privacy), color = MaterialTheme.colorScheme.onBackground, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsPrivacySettingsScreenKtLambda1()
    }
}

internal class ComposableSingletonsPrivacySettingsScreenKtLambda2 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.confirm_expand_visibility), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsPrivacySettingsScreenKtLambda2()
    }
}

internal class ComposableSingletonsPrivacySettingsScreenKtLambda3 {
    @Composable
    operator fun invoke() {
        Text(stringResource(R.string.remove_avatar), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold)
    }

    companion object {
        val instance = ComposableSingletonsPrivacySettingsScreenKtLambda3()
    }
}

internal class ComposableSingletonsPrivacySettingsScreenKtLambda4 {
    @Composable
    operator fun invoke() {
        // The only piece here colored with onSurfaceVariant, without a weight or size. It reads as
        // secondary body text beneath the SemiBold heading at 322.
        Text(stringResource(R.string.remove_avatar_confirm), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    companion object {
        val instance = ComposableSingletonsPrivacySettingsScreenKtLambda4()
    }
}

internal class ComposableSingletonsEditProfileScreenKtLambda1 {
    @Composable
    operator fun invoke() {
        // A dimmed outlineVariant hint with no fontSize, so it takes its size from the hosting
        // text style, like 201.
        Text(stringResource(R.string.placeholder_display_name), color = MaterialTheme.colorScheme.outlineVariant)
    }

    companion object {
        val instance = ComposableSingletonsEditProfileScreenKtLambda1()
    }
}
