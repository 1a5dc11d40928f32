/*
 * Opens a treasure box and requests keys through the service API, reports to an OpenBoxLotteryView
 * and tracks the state of the last open request. Both requests are bound to the presenter
 * lifecycle through bindToLifecycle. Errors go through ErrorConsumer. Only a failed open is also
 * reported to the view.
 */
package com.evdeza.xchat_core.lottry;

import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;

import io.reactivex.disposables.Disposable;

public class OpenBoxLotteryPresenter extends MvpPresenter<OpenBoxLotteryView> {

    public static final int CONTAIN_ID_GOLD = 1;

    /**
     * -1 means pending or not yet requested, 0 means failed and 1 means succeeded; openBox resets
     * it to -1 before each request, and isSummoning, summonFaile and summonSuccess read it.
     */
    private int requestOpenBoxApiResult = -1;


    public boolean isSummoning() {
        return requestOpenBoxApiResult == -1;
    }

    /**
     * @param goldBall      宝箱类型
     * @param isVip         是否是贵族
     * @param curUid        本人uid；
     * @param roomID        房间id
     * @param isZeroPrice   是否0元开出
     * @param containerId   宝箱id；
     */
    public Disposable openBox(int goldBall, boolean isVip, long curUid, long roomID, boolean isZeroPrice, int containerId) {
        requestOpenBoxApiResult = -1;
        // The fifth argument is fixed at 0; the sixth is 1 when isZeroPrice is false and 0 when it
        // is true.
        return ApiManage.getServiceInstance().openBox(goldBall, isVip, curUid, roomID, 0, !isZeroPrice ? 1 : 0, containerId)
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer(true) {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The state becomes failed after the base consumer has handled the error
                        // and before the view hears openBoxFail.
                        requestOpenBoxApiResult = 0;
                        if (getMvpView() != null) {
                            getMvpView().openBoxFail();
                        }
                    }
                })
                .subscribe(result -> {
                    if (getMvpView() != null) getMvpView().openBoxSuccess(result.getData());
                    // Success is recorded only after the view callback, so a view that checks
                    // summonSuccess inside openBoxSuccess still sees -1 and isSummoning still
                    // returns true.
                    requestOpenBoxApiResult = 1;
                });
    }

    /**
     * 请求送 key 接口
     * @param roomID        房间ID
     * @param containerId   宝箱id
     */
    public void requestKey(long roomID, int containerId, boolean isSuccessful) {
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

    public boolean summonFaile(){
        return requestOpenBoxApiResult == 0;
    }

    public boolean summonSuccess(){
        return requestOpenBoxApiResult == 1;
    }


}
