/*
 * Turns a chosen attach-menu option into an action: it launches a system picker, the camera or a
 * permission prompt, looks up the device location, or sets a Compose flag that opens a sheet or
 * recorder. The class is itself an (AttachOption) -> Unit, so it can be handed to the menu as its
 * callback. It only writes the MutableState holders it receives and never reads results back; the
 * launchers' own callbacks handle whatever comes back. For camera and location, a missing
 * permission only starts the permission request, and the capture or lookup is not started in that
 * call.
 */
package com.lanlaro.app.ui.navigation.routes

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.AttachOption
import com.lanlaro.app.viewmodel.ChatViewModel
import java.io.File

/**
 * Every launcher and state holder is passed in by the caller, which owns them; this class keeps no
 * state of its own between calls.
 */
class AttachOptionSelected(
    private val albumLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val photoLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val chatContext: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val fileLauncher: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val videoNotePermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val cameraPhotoUri: MutableState<Uri?>,
    private val locationLoading: MutableState<Boolean>,
    private val pendingLocationCoords: MutableState<Pair<Double, Double>?>,
    private val snackbarError: MutableState<String?>,
    private val snackbarRetry: MutableState<((ChatViewModel) -> Unit)?>,
    private val showPaymentSheet: MutableState<Boolean>,
    private val showVideoNoteRecorder: MutableState<Boolean>,
    private val showContactPicker: MutableState<Boolean>,
) : (AttachOption) -> Unit {
    override fun invoke(option: AttachOption) {
        when (option) {
            AttachOption.GALLERY -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    albumLauncher.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                    )
                } else {
                    photoLauncher.launch("image/*")
                }
            }
            AttachOption.CAMERA -> {
                // The file goes in the app cache directory, and the millisecond timestamp gives
                // each capture its own file name unless two captures fall in the same millisecond.
                val photoFile =
                    File(chatContext.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                // The authority has to match a FileProvider declared with packageName plus
                // ".fileprovider"; getUriForFile throws IllegalArgumentException if none is
                // configured for this file's location.
                val photoUri =
                    FileProvider.getUriForFile(
                        chatContext,
                        "${chatContext.packageName}.fileprovider",
                        photoFile,
                    )
                // The URI is written before the permission check, so cameraPhotoUri holds the new
                // file whichever of the two branches runs.
                cameraPhotoUri.value = photoUri
                if (ContextCompat.checkSelfPermission(chatContext, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    cameraLauncher.launch(photoUri)
                } else {
                    // When CAMERA is missing, only the permission prompt is launched; the camera
                    // itself is not started in this call.
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
            AttachOption.FILE -> {
                fileLauncher.launch(arrayOf("*/*"))
            }
            AttachOption.LOCATION -> {
                // Either fine or coarse permission is enough to go ahead with the lookup below.
                val hasFine =
                    ContextCompat.checkSelfPermission(
                        chatContext,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED
                val hasCoarse =
                    ContextCompat.checkSelfPermission(
                        chatContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED
                if (!hasFine && !hasCoarse) {
                    // Both permissions are requested together, and no location lookup starts in
                    // this call.
                    locationPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        )
                    )
                } else {
                    // Loading is set before the lookup, and every path below clears it: a cached
                    // fix, the listener, or the catch block.
                    locationLoading.value = true
                    val locationManager =
                        chatContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // The catch also covers SecurityException from the location calls and any
                    // failure of requestSingleUpdate.
                    try {
                        // A cached GPS fix is preferred; the network provider's cached fix is used
                        // only when GPS has none.
                        val lastKnown =
                            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                                ?: locationManager.getLastKnownLocation(
                                    LocationManager.NETWORK_PROVIDER
                                )
                        if (lastKnown != null) {
                            pendingLocationCoords.value = lastKnown.latitude to lastKnown.longitude
                            locationLoading.value = false
                        } else {
                            // With no cached fix, GPS is used if it is enabled, and otherwise the
                            // network provider is used.
                            val provider =
                                if (
                                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                ) {
                                    LocationManager.GPS_PROVIDER
                                } else {
                                    LocationManager.NETWORK_PROVIDER
                                }
                            // This asks for one update, which is delivered on the main looper, so
                            // the listener writes Compose state on the main thread.
                            locationManager.requestSingleUpdate(
                                provider,
                                LocationUpdateListener(
                                    locationLoading = locationLoading,
                                    pendingLocationCoords = pendingLocationCoords,
                                    chatContext = chatContext,
                                    snackbarError = snackbarError,
                                    snackbarRetry = snackbarRetry,
                                ),
                                Looper.getMainLooper(),
                            )
                        }
                    } catch (_: Exception) {
                        // On failure the spinner stops and the error appears with no retry action.
                        locationLoading.value = false
                        snackbarError.value = chatContext.getString(R.string.location_unavailable)
                        snackbarRetry.value = null
                    }
                }
            }
            AttachOption.CONTACT -> {
                // Setting the flag is all that happens here; whatever observes it shows the
                // contact picker.
                showContactPicker.value = true
            }
            AttachOption.PAYMENT -> {
                showPaymentSheet.value = true
            }
            AttachOption.VIDEO_NOTE -> {
                val cameraGranted =
                    ContextCompat.checkSelfPermission(
                        chatContext,
                        Manifest.permission.CAMERA,
                    ) == PackageManager.PERMISSION_GRANTED
                // Only CAMERA is checked; when it is missing, CAMERA and RECORD_AUDIO are
                // requested together and the recorder is not shown.
                if (cameraGranted) {
                    showVideoNoteRecorder.value = true
                } else {
                    videoNotePermissionLauncher.launch(
                        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    )
                }
            }
            // Remaining options are not handled here
            else -> {}
        }
    }
}
