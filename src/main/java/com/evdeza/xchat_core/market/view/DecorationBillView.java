/*
 * Receives one page of DecorationBillPresent's bills; a failure arrives without any detail.
 */
package com.evdeza.xchat_core.market.view;

import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.xchat_core.market.bean.DecorationBill;

import java.util.List;

public interface DecorationBillView extends MvpView {
    void requestBillListFail();

    void requestBillListSuccess(List<DecorationBill> decorationBills);
}
