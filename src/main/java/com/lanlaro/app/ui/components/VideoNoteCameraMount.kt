/*
 * Sets up the camera for video notes by waiting for the camera provider and storing it, then
 * binding the front camera's preview and a video capture. Results go back through Compose state:
 * either videoCapture is filled or cameraInitError gets a message. Both functions catch exceptions
 * and log them, so a failure reaches the UI as state, not as a throw.
 */
package com.lanlaro.app.ui.components

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

/**
 * 相机初始化处理。
 * 获取 cameraProvider → bindCamera → 更新 videoCapture / cameraInitError。
 */
internal fun mountCamera(
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    previewView: PreviewView,
    lifecycleOwner: LifecycleOwner,
    cameraProvider: MutableState<ProcessCameraProvider?>,
    videoCapture: MutableState<VideoCapture<Recorder>?>,
    cameraInitError: MutableState<String?>,
) {
    try {
        // get() blocks until the provider future completes, and a failed future throws into the
        // catch below.
        val provider = cameraProviderFuture.get()
        cameraProvider.value = provider
        bindCamera(
            cameraProvider = provider,
            previewView = previewView,
            lifecycleOwner = lifecycleOwner,
            onVideoCaptureReady = { videoCapture.value = it },
            onError = { cameraInitError.value = it },
        )
    } catch (e: Exception) {
        Log.e("VideoNoteRecorder", "mount: cameraProviderFuture.get() failed", e)
        // Falls back to the exception's class name when it has no message, so the error state is
        // non-null after any failure.
        cameraInitError.value = e.message ?: e.javaClass.simpleName
    }
}

/**
 * Binds the front camera's preview and a video capture to the lifecycle, replacing any earlier
 * binding; reports the capture when bound, or the failure's message.
 */
private fun bindCamera(
    cameraProvider: ProcessCameraProvider,
    previewView: PreviewView,
    lifecycleOwner: LifecycleOwner,
    onVideoCaptureReady: (VideoCapture<Recorder>) -> Unit,
    onError: (String) -> Unit,
) {
    try {
        // The preview renders into the supplied PreviewView through its surface provider.
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        // The recorder is restricted to SD quality.
        val videoCapture = VideoCapture.withOutput(
            Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.SD)).build()
        )
        // Clears earlier use cases first so that binding again, for example on a remount, does not
        // add to an existing binding.
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview, videoCapture)
        // The capture is reported only after binding succeeds, so callers never receive an unbound
        // capture.
        onVideoCaptureReady(videoCapture)
    } catch (e: Exception) {
        Log.e("VideoNoteRecorder", "bindCamera failed", e)
        onError(e.message ?: e.javaClass.simpleName)
    }
}
