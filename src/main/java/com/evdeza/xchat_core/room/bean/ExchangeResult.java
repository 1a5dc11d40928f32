/*
 * Declares no fields or methods, so it holds no data from anything mapped into it.
 */
package com.evdeza.xchat_core.room.bean;

public class ExchangeResult {
}
