package com.hh.miaomiaofeixing;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
