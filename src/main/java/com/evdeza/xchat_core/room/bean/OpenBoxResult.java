/*
 * Carries the result of opening a box: the keys left, a progress block of type PlantSwitchBean and
 * the list of prizes won as PrizeInfo items. It has only getters and setters.
 */
package com.evdeza.xchat_core.room.bean;

import java.util.List;

public class OpenBoxResult {

    private int remainKeyNum;
    /**
     * Has the same type as the plant switch data, so progress shows whether it started, the time
     * left and its progress value.
     */
    private PlantSwitchBean progress;
    private List<PrizeInfo> prizeItemList;

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    public List<PrizeInfo> getPrizeItemList() {
        return prizeItemList;
    }

    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public PlantSwitchBean getProgress() {
        return progress;
    }

    public void setProgress(PlantSwitchBean progress) {
        this.progress = progress;
    }

    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }

}
