package com.garnetec.zf;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
