package com.evdeza.xchat_core.activity.bean;

import java.io.Serializable;

/**
 * A lottery campaign announced to the user; LotteryDialog shows it. No member is read yet.
 */
public class LotteryInfo implements Serializable {
}
