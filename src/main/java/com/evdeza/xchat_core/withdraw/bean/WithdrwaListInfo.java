/*
 * A plain product object with public fields. isSelected starts false on every new object and is
 * changed only by the list that shows it.
 */
package com.evdeza.xchat_core.withdraw.bean;

/**
 * A withdrawal product: the diamonds it takes and its name (which says the cash it pays).
 * isSelected is the list's own highlight flag.
 */
public class WithdrwaListInfo {
    public int cashProdId;
    public String cashProdName;
    public double diamondNum;
    public boolean isSelected;

    public String getCashProdName() {
        return cashProdName;
    }
}
