/*
 * Holds one Room row of the contacts table, keyed by user_id, as an immutable value whose seven
 * public final fields are set once by the constructor. equals, hashCode and toString cover the
 * same seven fields in constructor order, so equal contacts hash alike. ContactDao_Impl writes
 * these fields by position, and ContactListQuery rebuilds them from a cursor in the same order.
 */
package com.lanlaro.app.data.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(tableName = "contacts")
public final class ContactEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "user_id")
    public final String userId;
    public final String username;
    @ColumnInfo(name = "display_name")
    public final String displayName;
    @ColumnInfo(name = "avatar_url")
    public final String avatarUrl;
    /**
     * Written as 1 or 0; ContactListQuery reads any nonzero value back as true.
     */
    @ColumnInfo(name = "is_online")
    public final boolean isOnline;
    @ColumnInfo(name = "added_at")
    public final String addedAt;
    @ColumnInfo(name = "updated_at_local")
    public final long updatedAtLocal;

    /**
     * Stores the arguments as given, with no null checks.
     */
    public ContactEntity(final String userId, final String username, final String displayName, final String avatarUrl, final boolean isOnline, final String addedAt, final long updatedAtLocal) {
        super();
        this.userId = userId;
        this.username = username;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.isOnline = isOnline;
        this.addedAt = addedAt;
        this.updatedAtLocal = updatedAtLocal;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactEntity)) {
            return false;
        }
        final ContactEntity contactEntity = (ContactEntity)o;
        // Intrinsics.areEqual returns true for two nulls, so contacts that both lack a username,
        // display name, avatar or added time still match on that field.
        if (!Intrinsics.areEqual(this.userId, contactEntity.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, contactEntity.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, contactEntity.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUrl, contactEntity.avatarUrl)) {
            return false;
        }
        if (this.isOnline != contactEntity.isOnline) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedAt, contactEntity.addedAt)) {
            return false;
        }
        // updatedAtLocal is part of equality, so the same contact saved at two different local
        // times compares unequal.
        if (this.updatedAtLocal != contactEntity.updatedAtLocal) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only the non-null userId is dereferenced; a null in the other String fields hashes as 0.
        // isOnline adds 1231 or 1237, and Long.hashCode(v) is (int)(v ^ (v >>> 32)).
        return (((((this.userId.hashCode() * 31 + (this.username == null ? 0 : this.username.hashCode())) * 31 + (this.displayName == null ? 0 : this.displayName.hashCode())) * 31 + (this.avatarUrl == null ? 0 : this.avatarUrl.hashCode())) * 31 + Boolean.hashCode(this.isOnline)) * 31 + (this.addedAt == null ? 0 : this.addedAt.hashCode())) * 31 + Long.hashCode(this.updatedAtLocal);
    }

    @Override
    public final String toString() {
        return "ContactEntity(userId=" + this.userId + ", username=" + this.username + ", displayName=" + this.displayName + ", avatarUrl=" + this.avatarUrl + ", isOnline=" + this.isOnline + ", addedAt=" + this.addedAt + ", updatedAtLocal=" + this.updatedAtLocal + ')';
    }
}
