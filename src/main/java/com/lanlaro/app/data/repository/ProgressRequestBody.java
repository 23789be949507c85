/*
 * Supplies a fixed byte array as an OkHttp request body, declaring its exact length and writing it
 * in pieces while reporting the fraction sent.
 */
package com.lanlaro.app.data.repository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/** Wraps a byte buffer so OkHttp streams it and reports upload progress. */
public final  class ProgressRequestBody extends RequestBody {
    public final byte[] bytes;
    public final MediaType contentType;
    public final Function1 onProgress;

    public ProgressRequestBody(byte[] bytes, MediaType contentType, Function1 onProgress) {
        super();
        Intrinsics.checkNotNullParameter(onProgress, "onProgress");
        this.bytes = bytes;
        this.contentType = contentType;
        this.onProgress = onProgress;
    }

    @Override
    public final long contentLength() {
        return this.bytes.length;
    }

    @Override
    public final MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo( BufferedSink sink) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        byte[] data = this.bytes;
        long total = data.length;
        long sentBytes = 0;
        int offset = 0;
        // Writes at most 8192 bytes per step and reports the running fraction after each step, so
        // 20000 bytes give 0.4096, 0.8192, then 1.0. An empty array skips the loop, so nothing is
        // reported and no division by zero occurs. Each call restarts from zero.
        while (offset < data.length)
        {
            int size = Math.min(8192, data.length - offset);
            sink.write(data, offset, size);
            sentBytes += (long) size;
            offset += size;
            Float f = (float) sentBytes / (float) total;
            this.onProgress.invoke(f);
        }

        sink.flush();
    }
}
