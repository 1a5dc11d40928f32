/* Stand-in for the NetEase NIM UI kit (not served here): how P2P conversations look: the actions of the input panel. */
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /**
     * Only actions and withSticker exist here; the kit's customization has more, such as buttons
     * and background.
     */
    public ArrayList<BaseAction> actions;
    public boolean withSticker;
}
