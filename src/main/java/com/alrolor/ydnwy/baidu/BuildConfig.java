package com.alrolor.ydnwy.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
