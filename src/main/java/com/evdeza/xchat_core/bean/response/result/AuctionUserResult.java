/*
 * Fixes the ServiceResult payload type to a single AuctionUser.
 */
package com.evdeza.xchat_core.bean.response.result;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.auction.bean.AuctionUser;

public class AuctionUserResult extends ServiceResult<AuctionUser> {
}
