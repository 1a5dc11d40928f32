/*
 * Serializable bill payload that holds a page count and billList. The setters store the passed
 * references as they are, and the getters return those same references.
 */
package com.evdeza.xchat_core.bills.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
*总的结果类
*
 */

public class TextInfos implements Serializable {
    private int pageCount;
    /**
     * Each list entry maps a String key to its own list of IncomeInfo.
     */
    private List<Map<String, List<IncomeInfo>>> billList;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<Map<String, List<IncomeInfo>>> getBillList() {
        return billList;
    }

    public void setBillList(List<Map<String, List<IncomeInfo>>> billList) {
        this.billList = billList;
    }
}
