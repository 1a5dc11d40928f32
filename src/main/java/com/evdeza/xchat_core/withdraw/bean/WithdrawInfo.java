/*
 * Serializable so it can travel as an Intent extra. Its three public fields are filled from the
 * server answer.
 */
package com.evdeza.xchat_core.withdraw.bean;

import java.io.Serializable;

/**
 * The user's withdrawal account: the bound bank card (empty when none) and the diamond balance.
 * Handed between screens as an Intent extra.
 */
public class WithdrawInfo implements Serializable {
    public String bankAccount;
    public String bankAccountName;
    public double diamondNum;
}
