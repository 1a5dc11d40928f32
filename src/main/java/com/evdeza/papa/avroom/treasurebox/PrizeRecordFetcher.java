/*
 * List loader that fetches the current user's prize records in pages. Results are filtered by a
 * keyword and a record type.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.feiyou666.tangdou.databinding.FragmentRecyclerViewBindNoBgBinding;
import com.evdeza.papa.base.BaseListLoader;
import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

public class PrizeRecordFetcher extends BaseListLoader<FragmentRecyclerViewBindNoBgBinding, PrizeInfo> {

    private String keyword;

    private int recordType;

    public PrizeRecordFetcher(FragmentRecyclerViewBindNoBgBinding view, String keyword, int recordType) {
        super(view);
        this.keyword = keyword;
        this.recordType = recordType;
        // Replaces the base loader's page size after super has run, so each request asks for 50
        // records.
        pageSize = 50;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> requestPrizes() {
        // page and pageSize come from the base loader. recordType is sent as both of the last two
        // arguments.
        return RoomApiHolder.getApi().getPrizeRecord(page, pageSize, keyword, UserInfoHelper.getUid(), recordType, recordType);
    }
}
