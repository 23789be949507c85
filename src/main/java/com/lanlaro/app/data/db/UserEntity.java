/*
 * Defines a Room row for the users table, keyed by the string id, with nine immutable fields set
 * once in the constructor. A null for any string field is rejected at construction. Equality,
 * hashing and text form cover every field, so two instances match only when all stored values
 * match.
 */
package com.lanlaro.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "users")
public final class UserEntity {

    /**
     * Primary key. Room names a column after its field unless ColumnInfo gives a name, as happens
     * here with id, username and bio.
     */
    @PrimaryKey
    @NonNull
    public final String id;

    @NonNull
    public final String username;

    @NonNull
    @ColumnInfo(name = "display_name")
    public final String displayName;

    @NonNull
    @ColumnInfo(name = "avatar_url")
    public final String avatarUrl;

    @NonNull
    public final String bio;

    /**
     * Held as text, unlike updatedAt which is a long, so no time arithmetic is done on it in this
     * class.
     */
    @NonNull
    @ColumnInfo(name = "last_seen_at")
    public final String lastSeenAt;

    @ColumnInfo(name = "is_online")
    public final boolean isOnline;

    @ColumnInfo(name = "is_verified")
    public final boolean isVerified;
    @ColumnInfo(name = "updated_at")
    public final long updatedAt;

    public UserEntity(String id, String username, String displayName,
                      String avatarUrl, String bio, String lastSeenAt,
                      boolean isOnline, boolean isVerified, long updatedAt) {
        // Every string argument is checked before any field is assigned. A null fails the
        // constructor with an exception that names the parameter, and no partly built object is
        // left. The two booleans and the long cannot be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(avatarUrl, "avatarUrl");
        Intrinsics.checkNotNullParameter(bio, "bio");
        Intrinsics.checkNotNullParameter(lastSeenAt, "lastSeenAt");
        this.id = id;
        this.username = username;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.bio = bio;
        this.lastSeenAt = lastSeenAt;
        this.isOnline = isOnline;
        this.isVerified = isVerified;
        this.updatedAt = updatedAt;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserEntity)) return false;
        UserEntity that = (UserEntity) o;
        // Compares fields in declaration order and stops at the first difference. Because
        // updatedAt is included, the same user saved at two different times is not equal.
        if (!Intrinsics.areEqual(id, that.id)) return false;
        if (!Intrinsics.areEqual(username, that.username)) return false;
        if (!Intrinsics.areEqual(displayName, that.displayName)) return false;
        if (!Intrinsics.areEqual(avatarUrl, that.avatarUrl)) return false;
        if (!Intrinsics.areEqual(bio, that.bio)) return false;
        if (!Intrinsics.areEqual(lastSeenAt, that.lastSeenAt)) return false;
        if (isOnline != that.isOnline) return false;
        if (isVerified != that.isVerified) return false;
        return updatedAt == that.updatedAt;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on each string directly, relying on the constructor's null checks. It
        // mixes the same nine fields as equals with the usual multiplier of 31, so equal objects
        // always get equal hashes.
        int result = id.hashCode();
        result = 31 * result + username.hashCode();
        result = 31 * result + displayName.hashCode();
        result = 31 * result + avatarUrl.hashCode();
        result = 31 * result + bio.hashCode();
        result = 31 * result + lastSeenAt.hashCode();
        result = 31 * result + Boolean.hashCode(isOnline);
        result = 31 * result + Boolean.hashCode(isVerified);
        result = 31 * result + Long.hashCode(updatedAt);
        return result;
    }

    @Override
    public final String toString() {
        return "UserEntity(id=" + id + ", username=" + username
                + ", displayName=" + displayName + ", avatarUrl=" + avatarUrl
                + ", bio=" + bio + ", lastSeenAt=" + lastSeenAt
                + ", isOnline=" + isOnline + ", isVerified=" + isVerified
                + ", updatedAt=" + updatedAt + ")";
    }
}
