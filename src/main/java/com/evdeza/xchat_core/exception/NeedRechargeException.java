/*
 * A message-only checked exception, kept as its own type so callers can pick out the top-up case
 * by catching it.
 */
package com.evdeza.xchat_core.exception;

/**
 * The user has to top up before the action can go through.
 */
public class NeedRechargeException extends Exception {

    public NeedRechargeException(String message) {
        super(message);
    }
}
