package com.ss.union.game.sdk.core.base.component;

/**
 * Tells whether the account component is part of the build.
 */
public class AccountComponent {
    public static boolean isInBuild() {
        try {
            // Loading by name needs no compile-time dependency. Any Throwable, linkage errors
            // included, means the component is absent.
            Class.forName("com.ss.union.game.sdk.account.impl.AccountServiceImpl");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
