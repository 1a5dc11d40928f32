/*
 * List loader that asks the shared room Api for the current user's prizes of one prizeType.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.feiyou666.tangdou.databinding.ActivityBoxPrizeBinding;
import com.evdeza.papa.base.BaseListLoader;
import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

public class PrizesFetcher extends BaseListLoader<ActivityBoxPrizeBinding, PrizeInfo> {

    private int prizeType;

    public PrizesFetcher(ActivityBoxPrizeBinding view, int prizeType) {
        super(view);
        this.prizeType = prizeType;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> requestPrizes() {
        // Unlike the record loader, this request carries no page or pageSize values. Only the uid
        // and the type vary between calls.
        return RoomApiHolder.getApi().getPrizes(UserInfoHelper.getUid(), prizeType);
    }
}
