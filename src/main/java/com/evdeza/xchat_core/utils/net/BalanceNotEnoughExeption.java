/*
 * A checked exception that RxHelper raises for a failed envelope carrying CODE.
 */
package com.evdeza.xchat_core.utils.net;

/**
 * The server refused because the balance (gold or keys) is too low: code 2103.
 */
public class BalanceNotEnoughExeption extends Exception {
    public static final int CODE = 2103;

    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
