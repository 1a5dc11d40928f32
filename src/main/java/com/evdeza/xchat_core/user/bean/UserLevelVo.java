/*
 * A serializable pair of level badge image strings plus a numeric level sequence. The fields are
 * public, so the getters only mirror them.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * A user's wealth (exper) and charm levels with their badge images.
 */
public class UserLevelVo implements Serializable {
    public String experUrl;
    public String charmUrl;
    public int experLevelSeq;

    public String getExperUrl() {
        return experUrl;
    }

    public String getCharmUrl() {
        return charmUrl;
    }
}
