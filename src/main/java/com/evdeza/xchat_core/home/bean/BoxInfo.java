/*
 * JSON-filled switches with value equality. equals and hashCode both use goldSwitch and gold, so
 * two fetches with the same settings compare equal.
 */
package com.evdeza.xchat_core.home.bean;

import java.util.Objects;

/** The room's box switches: the gold box banner is shown while goldSwitch is on (gold: its image). */
public class BoxInfo {
    private boolean goldSwitch;
    private String gold;

    public boolean isGoldSwitch() {
        return goldSwitch;
    }

    public String getGold() {
        return gold;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets either image be null, and a null image equals only another null.
        return o instanceof BoxInfo && goldSwitch == ((BoxInfo) o).goldSwitch && Objects.equals(gold, ((BoxInfo) o).gold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(goldSwitch, gold);
    }
}
