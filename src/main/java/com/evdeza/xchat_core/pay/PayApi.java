/*
 * Declares the wallet, charge list, order and key-redeem calls; every answer comes wrapped in
 * ServiceResult, and PayCoreImpl reaches the calls through PayModel.
 */
package com.evdeza.xchat_core.pay;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.pay.bean.ChargeBean;
import com.evdeza.xchat_core.pay.bean.OrderInfo;
import com.evdeza.xchat_core.pay.bean.WalletInfo;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's wallet and charge paths. uid and ticket of the signed-in user are added to every
 * request by the HTTP stack.
 */
public interface PayApi {

    /**
     * queryUid names whose wallet is asked for; PayCoreImpl passes the signed-in uid.
     */
    @GET("pay/wallet")
    Single<ServiceResult<WalletInfo>> getWallet(@Query("queryUid") long queryUid);

    @GET("pay/charge/list")
    Single<ServiceResult<List<ChargeBean>>> getChargeList(@Query("channelType") int channelType);

    /**
     * The three values go form-encoded in the body, passed on unchanged from requestCharge.
     */
    @FormUrlEncoded
    @POST("pay/charge/order")
    Single<ServiceResult<OrderInfo>> createOrder(@Field("chargeProdId") String chargeProdId,
                                                 @Field("payChannel") String payChannel,
                                                 @Field("payType") String payType);

    /**
     * The answer's data is the gold the key added.
     */
    @FormUrlEncoded
    @POST("pay/cdkey")
    Single<ServiceResult<Integer>> chargeByCDKey(@Field("code") String code);
}
