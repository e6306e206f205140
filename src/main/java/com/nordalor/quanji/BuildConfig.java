package com.nordalor.quanji;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
