/*
 * Holds the two team totals from a PK room's ranking answer.
 */
package com.evdeza.xchat_core.room.bean;

/** A PK room's ranking answer, handed whole to the PK progress view: the two teams' scores (charm gathered). */
public class FindPkRankingListBean {
    public long redScore;
    public long blueScore;
}
