package com.evdeza.xchat_core.bills.bean;

import java.io.Serializable;

/** One income record of a bill list; nothing reads its fields yet. */
public class IncomeInfo implements Serializable {
}
