package com.evvatra.PasswordWallet;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
