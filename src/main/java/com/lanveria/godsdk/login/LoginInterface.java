package com.lanveria.godsdk.login;

/**
 * A login method that LoginCenter runs under its name.
 */
public interface LoginInterface {
    void login(String jsonData);

    void logout();

    void changeAccount(String jsonData);
}
