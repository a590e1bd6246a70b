package com.fennenex.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds a Gson from a base one plus the type adapters a subclass registers.
 */
public abstract class CustomGsonBuilder {
    private final Gson base;

    public CustomGsonBuilder(Gson base) {
        this.base = base != null ? base : new Gson();
    }

    protected abstract GsonBuilder registerTypeAdapters(GsonBuilder builder);

    public Gson getGson() {
        return registerTypeAdapters(base.newBuilder()).create();
    }
}
