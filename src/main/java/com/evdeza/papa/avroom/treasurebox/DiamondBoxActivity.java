/*
 * Runs the diamond box screen. On creation it loads the box config and the user's key count; a tap
 * then opens the box. Key counts arrive through requestKeySuccess and openBoxSuccess, and both
 * keep keyNum and its label in step. open() chooses between opening the box, the web buy prompt
 * and the in-app buy dialog, based on keyNum and StarBoxConfigHolder.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.xchat_core.lottry.OpenBoxLotteryPresenter;
import com.evdeza.xchat_core.lottry.OpenBoxLotteryView;
import com.evdeza.xchat_core.manager.BaseMvpModel;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.feiyou666.tangdou.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The diamond box: opening it takes one diamond key (type 2) and bursts the prizes out. Without a key
 * it offers to buy one (KeyDeficiencyDialog), or the buy-key web page when the box config has one
 * and does not buy in the app.
 */
@PresenterBinding(OpenBoxLotteryPresenter.class)
public class DiamondBoxActivity extends BaseMvpActivity<OpenBoxLotteryView, OpenBoxLotteryPresenter> implements OpenBoxLotteryView {
    /**
     * Key and box type 2, sent with every key request and every open.
     */
    private static final int CONTAINER_ID = 2;
    private TextView keyText;
    private PrizeCover prizeCover;
    /**
     * Stays 0 until the first key count arrives, so a tap before then goes to one of the buy
     * branches.
     */
    private int keyNum;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DiamondBoxActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_box);
        keyText = findViewById(R.id.tv_key_num);
        prizeCover = findViewById(R.id.prize_cover);
        findViewById(R.id.tv_open).setOnClickListener(v -> open());
        // The config request can be cancelled through canCancleExecute and is answered on the main
        // thread to StarBoxConfigCallback.
        BaseMvpModel.canCancleExecute(RoomApiHolder.getApi().getStarBoxConfig().observeOn(AndroidSchedulers.mainThread()),
                new StarBoxConfigCallback(this));
        getMvpPresenter().requestKey(UserInfoHelper.getUid(), CONTAINER_ID, true);
    }

    private void open() {
        if (keyNum > 0) {
            getMvpPresenter().openBox(1, false, UserInfoHelper.getUid(), 0, false, CONTAINER_ID);
        } else if (!StarBoxConfigHolder.isAutoBuyKey() && !TextUtils.isEmpty(StarBoxConfigHolder.getBuyKeyUrl())) {
            // Reached only with no keys, when auto-buy is off and a buy URL is set; the user
            // confirms before DiamondBoxDialogListener acts.
            getDialogManager().showOkCancelDialog("钥匙不足，是否去购买钥匙？", true, new DiamondBoxDialogListener(this));
        } else {
            // A purchase made in this dialog reports its KeyInfo to requestKeySuccess, so the
            // count updates without a new request.
            new KeyDeficiencyDialog(this, 1, CONTAINER_ID).setOnBuySuccessListener(this::requestKeySuccess).show();
        }
    }

    @Override
    public void requestKeySuccess(KeyInfo keyInfo) {
        keyNum = keyInfo.getKeyNum();
        keyText.setText("钥匙：" + keyNum);
    }

    @Override
    public void openBoxSuccess(OpenBoxResult result) {
        // runOnUiThread keeps the view updates on the main thread, whichever thread delivers the
        // result.
        runOnUiThread(() -> {
            keyNum = result.getRemainKeyNum();
            keyText.setText("钥匙：" + keyNum);
            for (PrizeInfo prize : result.getPrizeItemList()) {
                // Each prize gets its own target, so several prizes load and show independently.
                Glide.with(this).asBitmap().load(prize.getPrizeImgUrl()).into(new PrizeCoverBitmapTarget(prizeCover));
            }
        });
    }

    @Override
    public void openBoxFail() {
    }
}
