/*
 * A Retrofit description of the withdrawal endpoints. Each method returns a Single of the server
 * envelope, and Retrofit sends the request only when that Single is subscribed. WithdrawCoreImpl
 * hands these Singles to BaseMvpModel.request.
 */
package com.evdeza.xchat_core.withdraw;

import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.initial.bean.TaxInfo;
import com.evdeza.xchat_core.withdraw.bean.ExchangerInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo;
import com.evdeza.xchat_core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's withdrawal paths. uid and ticket of the signed-in user are added to every request
 * by the HTTP stack.
 */
public interface WithdrawApi {

    /**
     * queryUid names the user being asked about, apart from the signed-in uid that the stack adds.
     */
    @GET("withdraw/info")
    Single<ServiceResult<WithdrawInfo>> getWithdrawInfo(@Query("queryUid") long queryUid);

    /**
     * One envelope whose data is the whole product list.
     */
    @GET("withdraw/list")
    Single<ServiceResult<List<WithdrwaListInfo>>> getWithdrawList();

    @GET("withdraw/tax")
    Single<ServiceResult<TaxInfo>> getTaxInfo();

    /**
     * A form-encoded POST; the SMS code travels under the field name "code".
     */
    @FormUrlEncoded
    @POST("withdraw/bank/bind")
    Single<ServiceResult<Object>> bindBank(@Field("bankAccount") String bankAccount,
                                           @Field("bankAccountName") String bankAccountName,
                                           @Field("code") String smsCode);

    /**
     * Only the product id and the already encoded password are posted. The withdrawing user is
     * identified by the uid that the stack adds.
     */
    @FormUrlEncoded
    @POST("withdraw/exchange")
    Single<ServiceResult<ExchangerInfo>> exchange(@Field("cashProdId") int cashProdId,
                                                  @Field("paymentPwd") String paymentPwd);
}
