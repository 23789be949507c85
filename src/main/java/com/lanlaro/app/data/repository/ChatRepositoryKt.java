package com.lanlaro.app.data.repository;

import com.google.gson.Gson;

public abstract class ChatRepositoryKt {
    /**
     * A single Gson shared by every user of this field. Gson instances are thread-safe.
     */
    public static final Gson MESSAGE_CACHE_GSON = new Gson();
}
