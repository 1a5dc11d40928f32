/*
 * A process-wide singleton over a lazily built Retrofit service. getChargeBills runs the GET and
 * passes it through RxHelper's transformer, which, going by the types, turns the envelope into its
 * bare list.
 */
package com.evdeza.xchat_core.bills;

import com.evdeza.papa.libcommon.net.http.ServiceCreator;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.bills.bean.ChargeBillInfo;
import com.evdeza.xchat_core.utils.net.RxHelper;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The signed-in user's bills as the server keeps them.
 */
public class BillsModel {
    private static final BillsModel INSTANCE = new BillsModel();

    private Api api;

    private BillsModel() {
    }

    public static BillsModel get() {
        return INSTANCE;
    }

    /**
     * Built on the first call and reused after that, so ServiceCreator normally runs once for this
     * model.
     */
    private Api api() {
        if (api == null) {
            api = ServiceCreator.create(Api.class);
        }
        return api;
    }

    /**
     * The charge records, newest first, on the main thread; fails with the server's message.
     */
    public Single<List<ChargeBillInfo>> getChargeBills() {
        return api().getChargeBills().compose(RxHelper.singleMainResult(true));
    }

    /**
     * Retrofit implements this interface at runtime, and each method maps to one GET request.
     */
    interface Api {
        @GET("bills/charge")
        Single<ServiceResult<List<ChargeBillInfo>>> getChargeBills();
    }
}
