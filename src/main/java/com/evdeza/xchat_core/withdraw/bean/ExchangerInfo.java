/*
 * A plain answer object; diamondNum is a double, so the remaining amount may carry fractions.
 */
package com.evdeza.xchat_core.withdraw.bean;

/**
 * The answer to a withdrawal: the diamonds left.
 */
public class ExchangerInfo {
    public double diamondNum;
}
