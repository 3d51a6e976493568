package com.lanveria.godsdk.login;

/**
 * A login method with a floating window that LoginCenter shows and hides.
 */
public interface LoginInterfaceEx extends LoginInterface {
    void showFlowWindow();

    void hideFlowWindow();
}
