/*
 * Fixes the ServiceResult payload type to a list of AuctionUser.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.auction.bean.AuctionUser;

import java.util.List;

public class AuctionUserListResult extends ServiceResult<List<AuctionUser>> {
}
