package com.lanveria.godsdk.login;

/**
 * A login method that takes part in leaving the app.
 */
public interface ExitAppInterface {
    void exitApp();
}
