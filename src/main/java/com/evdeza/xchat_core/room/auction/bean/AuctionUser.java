package com.evdeza.xchat_core.room.auction.bean;

/** A bidder of a room auction, as the server answers it; nothing reads its fields yet. */
public class AuctionUser {
}
