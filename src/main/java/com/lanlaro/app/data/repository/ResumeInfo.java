/*
 * Immutable value holding a count of bytes done, a total byte count and a path or URI string, with
 * equality, hashing and text form over all three fields.
 */
package com.lanlaro.app.data.repository;

import kotlin.jvm.internal.Intrinsics;

public final class ResumeInfo {
    public final long bytesDone;
    public final long totalBytes;
    public final String pathOrUri;

    /**
     * Arguments come in the order bytesDone, pathOrUri, totalBytes, which differs from the field
     * order, so positional callers must put the string in the middle.
     */
    public ResumeInfo(long bytesDone, String pathOrUri, long totalBytes) {
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
        this.pathOrUri = pathOrUri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ResumeInfo)) return false;
        ResumeInfo resumeInfo = (ResumeInfo) obj;
        if (this.bytesDone != resumeInfo.bytesDone) return false;
        if (this.totalBytes != resumeInfo.totalBytes) return false;
        return Intrinsics.areEqual(this.pathOrUri, resumeInfo.pathOrUri);
    }

    @Override
    public final int hashCode() {
        int hashCode = Long.hashCode(this.bytesDone);
        // Folds as (h(bytesDone)*31+h(totalBytes))*31+h(pathOrUri); pathOrUri is dereferenced
        // here, so hashing needs it non-null.
        return this.pathOrUri.hashCode() + (Long.hashCode(this.totalBytes) + hashCode * 31) * 31;
    }

    @Override
    public final String toString() {
        return "ResumeInfo(bytesDone=" + this.bytesDone + ", totalBytes=" + this.totalBytes + ", pathOrUri=" + this.pathOrUri + ")";
    }
}
