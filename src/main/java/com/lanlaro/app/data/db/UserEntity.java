package com.lanlaro.app.data.db;

import coil.util._Lifecycles;

/**
 * Row for one user. All string fields are required non-null, while the two flags and updatedAt are
 * primitives with no null state.
 */
public final class UserEntity {

    public final String id;

    public final String username;

    public final String displayName;

    public final String avatarUrl;

    public final String bio;

    public final String lastSeenAt;

    public final boolean isOnline;

    public final boolean isVerified;
    public final long updatedAt;

    public UserEntity(String id, String username, String displayName,
                      String avatarUrl, String bio, String lastSeenAt,
                      boolean isOnline, boolean isVerified, long updatedAt) {
        // These checks throw on a null string before any field is set, so the object is never
        // built half-filled.
        _Lifecycles.checkNotNullParameter("id", id);
        _Lifecycles.checkNotNullParameter("username", username);
        _Lifecycles.checkNotNullParameter("displayName", displayName);
        _Lifecycles.checkNotNullParameter("avatarUrl", avatarUrl);
        _Lifecycles.checkNotNullParameter("bio", bio);
        _Lifecycles.checkNotNullParameter("lastSeenAt", lastSeenAt);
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

    /**
     * Every field counts, updatedAt included, so two rows that differ only in their update time
     * are unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserEntity)) return false;
        UserEntity that = (UserEntity) o;
        if (!_Lifecycles.areEqual(id, that.id)) return false;
        if (!_Lifecycles.areEqual(username, that.username)) return false;
        if (!_Lifecycles.areEqual(displayName, that.displayName)) return false;
        if (!_Lifecycles.areEqual(avatarUrl, that.avatarUrl)) return false;
        if (!_Lifecycles.areEqual(bio, that.bio)) return false;
        if (!_Lifecycles.areEqual(lastSeenAt, that.lastSeenAt)) return false;
        if (isOnline != that.isOnline) return false;
        if (isVerified != that.isVerified) return false;
        return updatedAt == that.updatedAt;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on each string directly. This is only valid because the constructor
        // rejected nulls.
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

    /**
     * Prints every field, bio and avatarUrl included.
     */
    @Override
    public final String toString() {
        return "UserEntity(id=" + id + ", username=" + username
                + ", displayName=" + displayName + ", avatarUrl=" + avatarUrl
                + ", bio=" + bio + ", lastSeenAt=" + lastSeenAt
                + ", isOnline=" + isOnline + ", isVerified=" + isVerified
                + ", updatedAt=" + updatedAt + ")";
    }
}
