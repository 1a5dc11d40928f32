/*
 * Dialog shown when the user lacks hammers. It states how many are missing, with the number
 * colored, and offers to buy them. The buy button calls buyKey with the missing count, the current
 * uid and keyCount. On success it closes and hands the result to the callback set through
 * setOnBuySuccessListener. HTTP errors are parsed by handleBuyError, a BalanceNotEnoughExeption
 * posts "noBanlance" on RxBus, and any other error shows a network-error toast.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.feiyou666.tangdou.R;
import com.feiyou666.tangdou.databinding.DialogKeyDeficiencyBinding;
import com.evdeza.papa.libcommon.annotation.BindingLayout;
import com.evdeza.papa.libcommon.event.RxBus;
import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.xchat_core.bean.response.ResponseData;
import com.evdeza.xchat_core.utils.net.BalanceNotEnoughExeption;
import com.evdeza.xchat_core.utils.net.RxHelper;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.papa.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 锤子不足去购买的弹框
 */
@BindingLayout(R.layout.dialog_key_deficiency)
public class KeyDeficiencyDialog extends BaseBindingDialog<DialogKeyDeficiencyBinding> implements View.OnClickListener {

    private int missingCount; // 缺少锤子数
    private KeyInfoCallback buyListener;
    /**
     * keyCount is passed to buyKey as both its third and fourth arguments.
     */
    private int keyCount;

    public KeyDeficiencyDialog(Context context, int missingCount, int keyCount) {
        super(context);
        this.missingCount = missingCount;
        this.keyCount = keyCount;
    }

    @Override
    void init() {
        mBinding.setClick(this);
        String prefix = "您剩余锤子不足以砸开这些金蛋,是否补购其余";
        String suffix = "个锤子并砸开金蛋?";
        String content = prefix + missingCount + suffix;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The color covers only the digits of missingCount. For example, with a missing count of
        // 12 it spans the two characters that follow the prefix.
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.roomTextNick)), prefix.length(), prefix.length() + String.valueOf(missingCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tvContent.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_close:
                dismiss();
                break;
            case R.id.stv_buy:
                // The request result goes through RxHelper.singleMainResult(true). Errors are
                // handled in doOnError, and only a successful result reaches the subscribe lambda.
                RoomApiHolder.getApi()
                        .buyKey(missingCount, UserInfoHelper.getCurrentUid(), keyCount, keyCount)
                        .compose(RxHelper.singleMainResult(true))
                        .doOnError((Consumer<Throwable>) throwable -> {
                            if (throwable instanceof HttpException) {
                                handleBuyError(throwable);
                            } else if (throwable instanceof BalanceNotEnoughExeption) {
                                // This posts the same event as server code 2103 in handleBuyError,
                                // so both kinds of low-balance report lead to one reaction.
                                RxBus.get().post("noBanlance");
                            } else {
                                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "网络错误,请稍后再试...");
                            }
                        })
                        .subscribe(keyInfo -> {
                            dismiss();
                            if (buyListener != null) {
                                buyListener.onKeyInfo(keyInfo);
                            }
                        });
                break;
        }
    }

    /**
     * The method declares Exception because reading the error body can fail, and the RxJava
     * Consumer passed to doOnError may throw. Code 2103 posts "noBanlance". Any other code toasts
     * the server message, or the network-error text when that message is empty.
     */
    private void handleBuyError(Throwable throwable) throws Exception {
        HttpException httpException = (HttpException) throwable;
        ResponseBody responseBody = httpException.response().errorBody();
        ResponseData responseData = new ResponseData(responseBody.bytes());
        if (responseData.getResult().getCode() == 2103) {
            RxBus.get().post("noBanlance");
        } else {
            String message = responseData.getResult().getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "网络错误,请稍后再试...";
            }
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), message);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public KeyDeficiencyDialog setOnBuySuccessListener(KeyInfoCallback keyInfoCallback) {
        this.buyListener = keyInfoCallback;
        return this;
    }
}
