/*
 * goldNum is public so that PayCoreImpl.minusGold can lower it in place between server answers.
 */
package com.evdeza.xchat_core.pay.bean;

/**
 * The signed-in user's wallet as the server answers it; the app reads the gold balance.
 */
public class WalletInfo {
    public double goldNum;

    public double getGoldNum() {
        return goldNum;
    }
}
