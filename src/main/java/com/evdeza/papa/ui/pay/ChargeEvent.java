package com.evdeza.papa.ui.pay;

/**
 * 充值事件
 */
public class ChargeEvent {
}
