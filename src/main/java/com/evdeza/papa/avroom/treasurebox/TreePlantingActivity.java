/*
 * Runs a tree-planting draw in which watering spends water-drop keys and fertilizing spends
 * fertilizer keys. Launch extras choose the starting view: a normal tree with progress, or a gold
 * tree with a countdown. Chat room PLANT_TREE events then switch between the two with two-second
 * fades. A tap on water or fertilizer first compares the local key count with plantCount. If keys
 * are short, it offers a top-up dialog; otherwise it plays an SVGA and asks the presenter to open
 * boxes. The presenter's callbacks write the new key counts back into fields and labels.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.avroom.widget.PlantGoldStatusView;
import com.evdeza.papa.avroom.widget.PlantTreeGiftWaterView;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.libcommon.event.RxBus;
import com.evdeza.papa.utils.AnimUtils;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.UserInfoHelper;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.SvgaUtils;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.views.dialog.SimpleDialog;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.im.custom.bean.PlantTreeAttachment;
import com.evdeza.xchat_core.lottry.TreePlantingPresenter;
import com.evdeza.xchat_core.lottry.TreePlantingView;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.room.bean.KeyInfo;
import com.evdeza.xchat_core.room.bean.OpenBoxResult;
import com.opensource.svgaplayer.SVGAImageView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements TreePlantingView, so results of the presenter's requestKey, openBox and repair calls
 * arrive in the callbacks near the end of the class.
 */
@PresenterBinding(TreePlantingPresenter.class)
public class TreePlantingActivity extends BaseMvpActivity<TreePlantingView, TreePlantingPresenter> implements TreePlantingView, View.OnClickListener {

    private LinearLayout titleBar;

    private TextView waterDropCountText;
    private ImageView buyWaterDropIcon;
    private ImageView waterDropIcon;

    private TextView fertilizerCountText;
    private ImageView buyFertilizerIcon;
    private ImageView fertilizerIcon;

    private ImageView backButton;

    private ImageView helpIcon;
    private ImageView jackpotIcon;
    private ImageView rankingIcon;
    private ImageView prizeRecordIcon;
    private ImageView flowerIcon;

    private ImageView treeView;
    private RadioGroup plantingTimeGroup;
    private ImageView wateringView;
    private ImageView applyFertilizerView;
    private PlantTreeGiftWaterView waterView;

    private SVGAImageView wateringSvga;


    private SVGAImageView goldTreeSvga;
    private PlantGoldStatusView goldStatusView;

    /**
     * Launch state read from the intent in onCreate. progress applies to the normal tree and
     * countDown to the gold tree.
     */
    private boolean isGoldTree = false;
    private int progress = 0;
    private long countDown = 0;

    /**
     * How many boxes one tap opens. The radio group sets it to 1, 10, 50 or 100, and
     * checkKeyEnough compares it with the matching key count.
     */
    private int plantCount = 1;
    /**
     * Local key counts: fertilizer for type 2 and water drops for type 1. They are updated by
     * requestKey, top-up, purchase and open results.
     */
    private int fertilizerKeyNum;
    private int waterDropKeyNum;

    /**
     * Holds the latest open request. While it is not disposed, further taps are ignored.
     */
    private Disposable openBoxDisposable;

    /**
     * Defaults used by the buy dialogs until requestKeySuccess replaces them with server prices.
     */
    private int diamondKeyPrice = 100;
    private int keyPrice = 100;


    /**
     * Computed once, when the activity object is built, and used to place the shared SVGA near the
     * horizontal center.
     */
    private int screenCenterX = ScreenUtils.getScreenWidth() / 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_planting);
        // Extras must be read before initViews and initData, because initData chooses which tree
        // to show from isGoldTree.
        isGoldTree = getIntent().getBooleanExtra("bundle_key_is_gold_tree",false);
        progress = getIntent().getIntExtra("bundle_key_progress", 0);
        countDown = getIntent().getLongExtra("bundle_key_count_down", 0);
        initViews();
        initData();
    }

    /**
     * Packs the three extras that onCreate reads. A null context does nothing.
     */
    public static void start(Context context, boolean isGoldTree, int progress, long countDown) {
        if(context == null) return;

        Intent intent = new Intent();
        intent.setClass(context, TreePlantingActivity.class);
        intent.putExtra("bundle_key_is_gold_tree", isGoldTree);
        intent.putExtra("bundle_key_progress", progress);
        intent.putExtra("bundle_key_count_down", countDown);
        context.startActivity(intent);
    }

    /**
     * Only posts the event on the default EventBus; it does not start this activity.
     */
    public static void postEnterEvent() {
        EventBus.getDefault().post(new AppEventBusBean("tag_enter_plant_tree_bus_key", "tag_enter_plant_tree_bus_key"));
    }

    /**
     * 初始化views
     */
    private void initViews() {
        titleBar = findViewById(R.id.ll_title_bar);

        waterDropCountText = findViewById(R.id.tv_water_drop);
        buyWaterDropIcon = findViewById(R.id.iv_buy_water_drop);
        waterDropIcon = findViewById(R.id.iv_water_drop_icon);

        fertilizerCountText = findViewById(R.id.tv_fertilizer);
        buyFertilizerIcon = findViewById(R.id.iv_buy_fertilizer);
        fertilizerIcon = findViewById(R.id.iv_fertilizer_icon);

        backButton = findViewById(R.id.btn_back);

        helpIcon = findViewById(R.id.iv_help);
        jackpotIcon = findViewById(R.id.iv_jackpot);
        rankingIcon = findViewById(R.id.iv_ranking);
        prizeRecordIcon = findViewById(R.id.iv_prize_record);
        flowerIcon = findViewById(R.id.iv_flower);


        treeView = findViewById(R.id.iv_tree);
        wateringView = findViewById(R.id.iv_watering);
        applyFertilizerView = findViewById(R.id.iv_apply_fertilizer);
        plantingTimeGroup = findViewById(R.id.planting_time_group);
        waterView = findViewById(R.id.water_view);
        wateringSvga = findViewById(R.id.svga_watering);
        goldTreeSvga = findViewById(R.id.svga_gold_tree);
        goldStatusView = findViewById(R.id.plant_gold_status);

        ScreenUtils.addStatusBarPadding(this, titleBar);

        waterDropCountText.setOnClickListener(this);
        waterDropIcon.setOnClickListener(this);
        buyWaterDropIcon.setOnClickListener(this);
        fertilizerCountText.setOnClickListener(this);
        fertilizerIcon.setOnClickListener(this);
        buyFertilizerIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);

        helpIcon.setOnClickListener(this);
        jackpotIcon.setOnClickListener(this);
        rankingIcon.setOnClickListener(this);
        prizeRecordIcon.setOnClickListener(this);
        flowerIcon.setOnClickListener(this);

        wateringView.setOnClickListener(this);
        applyFertilizerView.setOnClickListener(this);

        // Maps the checked button to plantCount; planting_fifteen gives 50. An id not listed keeps
        // the previous count.
        plantingTimeGroup.setOnCheckedChangeListener((group,checkId)->{
            switch (checkId) {
                case R.id.planting_one:
                    plantCount = 1;
                    break;
                case R.id.planting_ten:
                    plantCount = 10;
                    break;
                case R.id.planting_fifteen:
                    plantCount = 50;
                    break;
                case R.id.planting_hundred:
                    plantCount = 100;
                    break;
                default:
                    break;
            }
        });

    }

    private void initData() {
        // Gold mode shows the SVGA and the countdown; normal mode shows the static tree and its
        // progress. The hidden view is made INVISIBLE, not GONE, so the layout keeps its space.
        if(isGoldTree) {
            treeView.setVisibility(View.INVISIBLE);
            goldTreeSvga.setVisibility(View.VISIBLE);
            SvgaUtils.playAsset(goldTreeSvga,"gold_tree.svga");
            goldStatusView.setGoldTreeStatus(countDown);
        }else {
            treeView.setVisibility(View.VISIBLE);
            goldTreeSvga.setVisibility(View.INVISIBLE);
            goldStatusView.setNormalTreeStatus(progress);
        }
        // Results for current key counts and prices arrive in requestKeySuccess.
        getMvpPresenter().requestKey(UserInfoHelper.getUid(),1,true);
        // Room events are handled until the activity reaches DESTROY, when bindUntilEvent ends the
        // stream.
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(event -> handleRoomEvent(event));
    }

    private void handleRoomEvent(RoomEvent event) {
        if (event == null || isFinishing()) {
            return;
        }
        switch (event.getEvent()) {
            case RoomEvent.PLANT_TREE:
                PlantTreeAttachment plantTreeAttachment = (PlantTreeAttachment) event.getCustomAttachment();
                if(plantTreeAttachment != null) {
                    // Three transitions depend on the event's isStart and on whether the status
                    // view is already in gold mode. Not started in normal mode only updates
                    // progress and stops any gold animation. Started in normal mode fades into the
                    // gold tree. Not started in gold mode fades back to the normal tree. Started
                    // while already gold matches no branch and changes nothing.
                    if(!plantTreeAttachment.isStart && !goldStatusView.isGoldTreeStatus()) {
                        goldStatusView.setNormalTreeStatus(plantTreeAttachment.progress);
                        if(goldTreeSvga.isAnimating()){
                            goldTreeSvga.stopAnimation(true);
                        }
                    }else if(plantTreeAttachment.isStart && !goldStatusView.isGoldTreeStatus()) {
                        goldStatusView.setGoldTreeStatus(plantTreeAttachment.remaining);
                        // Set to transparent before it becomes visible, so the fade-in starts from
                        // nothing instead of flashing the full frame.
                        goldTreeSvga.setAlpha(0.0f);
                        SvgaUtils.playAsset(goldTreeSvga,"gold_tree.svga");
                        goldTreeSvga.setVisibility(View.VISIBLE);
                        AnimUtils.fadeIn(goldTreeSvga,2000);
                        AnimUtils.fadeOut(treeView,2000);
                    }else if(!plantTreeAttachment.isStart && goldStatusView.isGoldTreeStatus()) {
                        // The same transparent start applies when fading the normal tree back in.
                        treeView.setAlpha(0.0f);
                        treeView.setVisibility(View.VISIBLE);
                        goldStatusView.setNormalTreeStatus(plantTreeAttachment.progress);
                        AnimUtils.fadeOut(goldTreeSvga,2000);
                        AnimUtils.fadeIn(treeView,2000);

                    }
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_water_drop:
            case R.id.iv_water_drop_icon:
            case R.id.iv_buy_water_drop:
                // Water drops are bought at keyPrice. The dialog's callback stores the count it
                // reports and shows it in the label.
                BuyKeyDialog buyWaterDrop = new BuyKeyDialog(TreePlantingActivity.this, keyPrice, 0, 1);
                buyWaterDrop.setKeyInfoCallback(keyInfo -> {
                    waterDropKeyNum = keyInfo.getKeyNum();
                    waterDropCountText.setText(String.valueOf(waterDropKeyNum));
                });
                buyWaterDrop.show();
                break;
            case R.id.tv_fertilizer:
            case R.id.iv_fertilizer_icon:
            case R.id.iv_buy_fertilizer:
                // Fertilizer is bought at diamondKeyPrice, the price paired with the diamond key
                // count.
                BuyKeyDialog buyFertilizer = new BuyKeyDialog(TreePlantingActivity.this, diamondKeyPrice, 1, 2);
                buyFertilizer.setKeyInfoCallback(keyInfo -> {
                    fertilizerKeyNum = keyInfo.getKeyNum();
                    fertilizerCountText.setText(String.valueOf(fertilizerKeyNum));
                });
                buyFertilizer.show();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_help:
                TreeHelpDialog.create(this);
                break;

            case R.id.iv_jackpot:
                LuckGiftsActivity.start(this);
                break;

            case R.id.iv_ranking:
                LuckListActivity.start(this);
                break;

            case R.id.iv_prize_record:
                // overridePendingTransition must follow the start call directly to replace the
                // default window animation with the center fades.
                BoxPrizeRecordActivity.start(this, ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth(), 0);
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;

            case R.id.iv_flower:
                ExchangeMallActivity.start(this);
                break;
            case R.id.iv_watering:
                // Plays the press animation, then opens water boxes as type 1. The fertilizer case
                // below uses type 2.
                AnimUtils.clickScale(v);
                openBoxByType(1);
                break;
            case R.id.iv_apply_fertilizer:
                AnimUtils.clickScale(v);
                openBoxByType(2);
                break;
            default:
                break;
        }
    }


    @Override
    public void openBoxFail(String errorMsg) {
        if(!TextUtils.isEmpty(errorMsg))  ToastUtils.show(errorMsg);
    }

    @Override
    public void openBoxSuccess(OpenBoxResult result, int type) {
        // A null result leaves key counts, labels and progress unchanged.
        if(result == null) return;
        // The water view is updated for every type. Only types 1 and 2 also store the remaining
        // key count.
        waterView.setWater(result.getPrizeItemList());
        if (type == 1) {
            waterDropKeyNum = result.getRemainKeyNum();
            waterDropCountText.setText(String.valueOf(result.getRemainKeyNum()));
        } else if (type == 2) {
            fertilizerKeyNum = result.getRemainKeyNum();
            fertilizerCountText.setText(String.valueOf(result.getRemainKeyNum()));
        }
        // Progress is applied only in normal mode, so a gold tree's countdown display is not
        // overwritten.
        if(result.getProgress() != null && !goldStatusView.isGoldTreeStatus()) goldStatusView.setNormalTreeStatus(result.getProgress().progress);
    }

    @Override
    public void repairKeyFail(int errorCode, String errorMsg) {
        // Only error code 2103 posts the noBanlance string on RxBus. Every other failure is
        // dropped with no message.
        if (errorCode == 2103) {
            RxBus.get().post("noBanlance");
        }
    }

    @Override
    public void repairKeySuccess(KeyInfo keyInfo, int type) {
        if (type == 1) {
            waterDropKeyNum = keyInfo.getKeyNum();
            waterDropCountText.setText(String.valueOf(waterDropKeyNum));
        } else if (type == 2) {
            fertilizerKeyNum =  keyInfo.getKeyNum();
            fertilizerCountText.setText(String.valueOf(fertilizerKeyNum));
        }
        // After a top-up succeeds, the same open is retried. It passes checkKeyEnough only if the
        // refreshed count now covers plantCount.
        openBoxByType(type);
    }

    @Override
    public void requestKeySuccess(KeyInfo keyInfo) {
        if (keyInfo == null) return;
        // Ordinary key values feed the water-drop fields, and diamond key values feed the
        // fertilizer fields. The prices replace the defaults of 100 for later buy dialogs.
        waterDropCountText.setText(String.valueOf(keyInfo.getKeyNum()));
        fertilizerCountText.setText(String.valueOf(keyInfo.getDiamondsKeyNum()));
        diamondKeyPrice = keyInfo.getDiamondsKeyPrice();
        keyPrice = keyInfo.getKeyPrice();
        fertilizerKeyNum = keyInfo.getDiamondsKeyNum();
        waterDropKeyNum = keyInfo.getKeyNum();
    }


    //检查钥匙数量，不足时弹出补购对话框并返回 true
    private boolean checkKeyEnough(int type) {

        if (type == 1) {
            if (waterDropKeyNum < plantCount) {
                // gap is the number of missing keys. Example: plantCount 10 with 3 water drops
                // gives 7, which appears in the message and goes to the repair listener.
                int gap = plantCount - waterDropKeyNum;
                String msg = "您剩余的水滴不足以浇水\n是否补购其余" + gap + "个水滴";
                SimpleDialog repairDialog = new SimpleDialog(activity, "提示", msg,"否", "是");
                KeyRepairListener repairListener = new KeyRepairListener(this, gap, type);
                repairDialog.setButtonListener(repairListener);
                repairDialog.show();
                return true;
            }
        } else if (type == 2) {
            if (fertilizerKeyNum < plantCount) {
                int gap = plantCount - fertilizerKeyNum;
                String msg = "您剩余的肥料不足以施肥\n是否补购其余" + gap + "个肥料";
                SimpleDialog repairDialog = new SimpleDialog(activity, "提示", msg, "否", "是");
                // Fertilizer uses KeyRepairConfirmListener where water uses KeyRepairListener.
                // Both receive the same gap and type.
                KeyRepairConfirmListener repairConfirmListener = new KeyRepairConfirmListener(this, gap, type);
                repairDialog.setButtonListener(repairConfirmListener);
                repairDialog.show();
                return true;
            }
        }
        // A type other than 1 or 2 always counts as having enough keys.
        return false;
    }

    /**
     * @param type 1-浇水  2-施肥
     */
    private void openBoxByType(int type) {
        // Blocks a new open while the previous request is still undisposed, so rapid taps do not
        // send duplicates.
        if (openBoxDisposable != null && !openBoxDisposable.isDisposed()) {
            LogUtils.d("已经在砸蛋了");
            return;
        }
        // The key check runs before any animation, so a short count shows only the dialog.
        if(checkKeyEnough(type)) return;
        waterView.reset();

        if (type == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wateringSvga.getLayoutParams();
            // Both types reuse one SVGA view and differ only in left margin: 30dp left of center
            // for watering, 60dp for fertilizer. Example: a 1080px screen at density 3 gives 540 -
            // 90 = 450px.
            layoutParams.leftMargin = screenCenterX - DensityUtils.dp2px(30f);
            wateringSvga.setLayoutParams(layoutParams);
            SvgaUtils.playAsset(wateringSvga, "watering.svga");
        } else if (type == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wateringSvga.getLayoutParams();
            layoutParams.leftMargin = screenCenterX - DensityUtils.dp2px(60f);
            wateringSvga.setLayoutParams(layoutParams);
            SvgaUtils.playAsset(wateringSvga, "fertilizer.svga");
        }
        // The room id falls back to 0 when no room info is held. The returned Disposable feeds the
        // busy check at the top.
        openBoxDisposable = getMvpPresenter().openBox(plantCount, UserInfoHelper.getUid(), AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.roomId, type);
    }

}
