/* Stand-in for the alipay SDK (not served here): no Alipay wallet or cashier can be reached from here, so every payment ends unpaid - resultStatus 6001 (the buyer left the cashier without paying). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real cashier and answers with its result map; the order stays unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Returns at once without showing anything, whereas the real payV2 blocks until its
        // cashier closes.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
