/*
 * Opens boxes, buys keys and requests keys for a TreePlantingView. openBox uses a callback-style
 * ApiManage call. repairKey and requestKey use the service interface's reactive calls. A failed
 * repairKey is sorted three ways: HTTP errors are decoded from the error body,
 * BalanceNotEnoughExeption posts "noBanlance" on RxBus, and anything else shows a generic network
 * toast. Only requestKey is bound to the presenter lifecycle.
 */
package com.evdeza.xchat_core.lottry;

import android.text.TextUtils;

import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.event.RxBus;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.bean.response.ResponseData;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.utils.net.BalanceNotEnoughExeption;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.papa.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class TreePlantingPresenter extends MvpPresenter<TreePlantingView> {

    /**
     * Decodes the HTTP error body into ResponseData. The balance-not-enough code reaches the view
     * as repairKeyFail with an empty message. Any other code shows the server message as a toast,
     * or the generic network text when that message is empty.
     */
    private void handHttpException(Throwable throwable) throws Exception {
        // repairKey calls this only after an instanceof HttpException check, so the cast holds on
        // that path.
        ResponseBody responseBody = ((HttpException) throwable).response().errorBody();
        ResponseData responseData = new ResponseData(responseBody.bytes());
        if (responseData.getResult().getCode() == BalanceNotEnoughExeption.CODE) {
            if (getMvpView() != null) {
                getMvpView().repairKeyFail(BalanceNotEnoughExeption.CODE, "");
            }
        } else {
            String msg = responseData.getResult().getMessage();
            if (TextUtils.isEmpty(msg)) msg = "网络错误,请稍后再试...";
            ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), msg);
        }
    }

    /**
     * @param goldBall      宝箱类型
     * @param curUid        本人uid；
     * @param roomID        房间id
     * @param containerId   宝箱id；
     */
    public Disposable openBox(int goldBall, long curUid, long roomID, int containerId) {
        // The second argument is fixed at true and the sixth at 1; at those places
        // OpenBoxLotteryPresenter passes its isVip flag and a value derived from isZeroPrice.
        // containerId is echoed back to openBoxSuccess with the result.
        return ApiManage.openBox(goldBall, true, curUid, roomID, 0, 1, containerId, new HttpCallback<OpenBoxResult>() {
            @Override
            public void onSuccess(OpenBoxResult result) {
                if (getMvpView() != null) {
                    getMvpView().openBoxSuccess(result, containerId);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getMvpView() != null) {
                    getMvpView().openBoxFail(msg);
                }
            }
        });
    }

    /**
     * @param goldBall      宝箱类型
     * @param curUid        本人uid；
     * @param containerId   宝箱id；
     */
    public void repairKey(int goldBall, long curUid, int containerId) {
        ApiManage.getServiceInstance()
                .buyKey(goldBall, curUid, 0, containerId)
                .compose(RxHelper.singleMainResult(true))
                .doOnError(throwable -> {
                    if (throwable instanceof HttpException) {
                        handHttpException(throwable);
                    } else if (throwable instanceof BalanceNotEnoughExeption) {
                        // A shortfall raised as BalanceNotEnoughExeption goes out as an RxBus
                        // event rather than to the view; the same code inside an HTTP error body
                        // reaches repairKeyFail instead.
                        RxBus.get().post("noBanlance");
                    }else {
                        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), "网络错误,请稍后再试...");
                    }
                })
                .subscribe((KeyInfo keyInfo) -> {
                    if (getMvpView() != null) {
                        getMvpView().repairKeySuccess(keyInfo, containerId);
                    }
                });
    }

    /**
     * 请求送 key 接口
     * @param roomID        房间ID
     * @param containerId   宝箱id
     */
    public void requestKey(long roomID, int containerId, boolean isSuccessful) {
        // Errors go only to ErrorConsumer, so the view hears about this request only when it
        // succeeds.
        ApiManage.getServiceInstance().getKeyInfo(roomID, 0, containerId)
                .compose(bindToLifecycle())
                .compose(RxHelper.singleMainResult(isSuccessful))
                .doOnError(new ErrorConsumer())
                .subscribe((KeyInfo keyInfo) -> {
                    if (getMvpView() != null) {
                        getMvpView().requestKeySuccess(keyInfo);
                    }
                });
    }

}
