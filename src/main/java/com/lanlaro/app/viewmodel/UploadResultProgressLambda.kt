package com.lanlaro.app.viewmodel

// Progress callback for uploads: forwards the reported fraction to the upload progress state.
internal fun UploadDelegate.uploadProgressListener(): (Float) -> Unit = { progress ->
    _uploadProgress.value = progress
}
