/*
 * A singleton holding the PayApi service. api() builds the service on first use, and changeBaseUrl
 * replaces it so that later calls use the HTTP stack's current setup.
 */
package com.evdeza.xchat_core.pay;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;

/**
 * Holds the pay service of the HTTP stack. changeBaseUrl makes it anew from the stack as it now
 * stands (the Application calls it once the HTTP client is built).
 */
public class PayModel {
    private static final PayModel INSTANCE = new PayModel();

    private PayApi api;

    private PayModel() {
    }

    public static PayModel get() {
        return INSTANCE;
    }

    public void changeBaseUrl() {
        api = ServiceCreator.create(PayApi.class);
    }

    /**
     * Package-private, so only pay code such as PayCoreImpl can reach the service.
     */
    PayApi api() {
        if (api == null) {
            changeBaseUrl();
        }
        return api;
    }
}
