/*
 * Holds click handlers that cycle a setting through a fixed list and save it to SharedPreferences,
 * plus three RowScope composables that build button labels from state the caller owns. The cache
 * button's label changes from the default to a confirm prompt and then to a cleared notice. The
 * create-pack button shows a spinner while creating. The text button's label is dimmed unless a
 * name is entered and nothing is being created.
 */
package com.lanlaro.app.ui.screens

import android.content.SharedPreferences
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R

// Moves to the next size in the list (wrapping around) and stores it.
fun onMaxFileSizeClick(fileSizes: List<Int>, prefs: SharedPreferences, maxFileSize: MutableState<Int>) {
                        // With sizes [5, 10, 20] and a current value of 20, indexOf gives 2 and (2
                        // + 1) % 3 = 0, so the next size is 5. A value not in the list gives -1
                        // and restarts at index 0. An empty list throws on the modulo by zero.
                        maxFileSize.value = fileSizes[(fileSizes.indexOf(maxFileSize.value) + 1) % fileSizes.size]
                        // apply() saves the new value under "max_file_size" without waiting for
                        // the write.
                        prefs.edit().putInt("max_file_size", maxFileSize.value).apply()
                    }

// Moves to the next quality in the list (wrapping around) and stores it.
fun onPhotoQualityClick(qualities: List<String>, prefs: SharedPreferences, photoQuality: MutableState<String>) {
                        // Uses the same index rule as the size handler, so an unknown quality
                        // restarts at the first entry.
                        photoQuality.value = qualities[(qualities.indexOf(photoQuality.value) + 1) % qualities.size]
                        prefs.edit().putString("photo_quality", photoQuality.value).apply()
                    }

@Composable
fun RowScope.OutlinedButtonContent(cleared: MutableState<Boolean>, confirmClear: MutableState<Boolean>) {
    Text(
                            text = when {
                                // cleared is checked first, so the cleared text shows even if
                                // confirmClear is still true.
                                cleared.value -> stringResource(R.string.cache_cleared)
                                confirmClear.value -> stringResource(R.string.btn_clear_cache_confirm)
                                else -> stringResource(R.string.btn_clear_cache)
                            },
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
}

@Composable
fun RowScope.ButtonContent(creating: MutableState<Boolean>, name: MutableState<String>) {
                    // The spinner and its 8dp gap are drawn only while creating.
                    if (creating.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Text(
                        text = if (creating.value) {
                            // While creating, the entered name replaces the creating text, which
                            // appears only when the name is blank.
                            name.value.ifBlank { stringResource(R.string.create_sticker_pack_creating) }
                        } else {
                            stringResource(R.string.create_sticker_pack_create_button)
                        },
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
}

@Composable
fun RowScope.TextButtonContent(name: MutableState<String>, creating: MutableState<Boolean>) {
    Text(
                            text = stringResource(R.string.create),
                            color = if (name.value.isNotBlank() && !creating.value) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                MaterialTheme.colorScheme.outlineVariant
                            },
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
}
