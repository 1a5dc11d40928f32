/*
 * Names Tinker's delegate and loader classes as strings, so they must match real classes, with
 * every patch type enabled.
 */
package com.feiyou666.tangdou;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application the manifest names: Tinker's application, which hands every lifecycle call to
 * XChatApplication.
 */
public class MainApplication extends TinkerApplication {
    private static MainApplication instance;
    /**
     * The device's push token, once the push service has given one.
     */
    public String pushToken;

    public MainApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.evdeza.papa.application.XChatApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
        // Set in the constructor, so getInstance() returns null only before the application object
        // exists.
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }
}
