package com.fennovo.jizhang.common.login;

/**
 * Switches of the account screens.
 */
public class FeatureFlags {
    /**
     * Hides the other ways to log in (WeChat) on the phone login screen.
     */
    public static boolean hideOtherLogin = false;
}
