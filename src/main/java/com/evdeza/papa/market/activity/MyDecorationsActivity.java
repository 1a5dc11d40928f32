/*
 * Shows the current user's owned decorations on four swipeable pages (car, head wear, tail light,
 * nameplate), previews the one picked on the user's profile, and lets the user buy, use or stop
 * using it. Tab taps and page swipes both go through the ViewPager, whose page listener restyles
 * the tabs, reads the picked item from the page's fragment and updates the bottom button bar.
 * Fragment clicks arrive through one shared callback, while the buttons and the callback hand buy
 * and use requests to the presenter. The presenter reports back through the view methods, which
 * refresh fragments, the gold balance and the cached user info. The gold label also follows wallet
 * callbacks from the pay core.
 */
package com.evdeza.papa.market.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ColorUtils;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.common.listener.DecorationSelectListener;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.bindadapter.ImFragmentPagerAdapter;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.HeadWearFragment;
import com.evdeza.papa.market.fragment.NameplateFragment;
import com.evdeza.papa.market.fragment.TailLightFragment;
import com.evdeza.papa.market.widget.UserNamePlatePreView;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.views.svga.SvgaCache;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.MicUserManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.MyDecorationsPresent;
import com.evdeza.xchat_core.market.view.MyDecorationsView;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Views and presenter are tied together by the PresenterBinding annotation, so getMvpPresenter()
 * returns a MyDecorationsPresent created by the base class.
 */
@PresenterBinding(MyDecorationsPresent.class)
public class MyDecorationsActivity extends BaseMvpActivity<MyDecorationsView, MyDecorationsPresent>
        implements MyDecorationsView, View.OnClickListener {

    /**
     * Index of the shown page, kept in step with the ViewPager by onPageSelected; refreshFragment
     * and buyDecorationSuccess use it to pick which fragment to reload.
     */
    int currentTab = 0;
    List<Fragment> fragments = new ArrayList<>();
    private HeadWearFragment headWearFragment;
    private TailLightFragment tailLightFragment;
    private NameplateFragment nameplateFragment;
    private TextView carTab;
    private TextView headWearTab;
    private TextView tailLightTab;
    private TextView namePlateTab;
    private TextView goldText;
    UserNamePlatePreView previewView;
    private ViewPager viewPager;
    /**
     * The decoration the bottom buttons act on; null hides the bottom bar, and use or cancel-use
     * requests are skipped while it is null.
     */
    Decoration selectedDecoration;
    private TextView disableButton;
    private TextView useButton;
    private TextView cancelUseButton;
    /**
     * Pattern "0" prints the balance with no decimal places, so a value such as 1234.7 shows as
     * 1235.
     */
    private DecimalFormat goldFormat = new DecimalFormat("0");
    private CarFragment carFragment;
    private LinearLayout bottomLayout;
    SVGAImageView svgaImageView;

    /**
     * Stays null until requestUserInfoSuccess or changeDecorationStateSuccess sets it, so previews
     * bound before then get a null user.
     */
    private UserInfo userInfo;
    private WalletInfo walletInfo;

    /**
     * First clears the bold style, background and highlight colour from all four tabs, then
     * highlights only the one at index, so exactly one tab stands out afterwards.
     */
    final void selectTab(int index) {
        carTab.setBackground(null);
        headWearTab.setBackground(null);
        tailLightTab.setBackground(null);
        namePlateTab.setBackground(null);

        carTab.setTextColor(Color.WHITE);
        headWearTab.setTextColor(Color.WHITE);
        tailLightTab.setTextColor(Color.WHITE);
        namePlateTab.setTextColor(Color.WHITE);

        carTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        headWearTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tailLightTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        namePlateTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Each case rebinds the preview for its page and takes the picked item from that page's
        // fragment; an index outside 0 to 3 leaves every tab plain and selectedDecoration
        // unchanged.
        switch (index) {
            case 0:
                // The car page only rebinds the user and draws no decoration on the preview,
                // unlike the other three pages.
                previewView.bindUser(userInfo);
                carTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                carTab.setBackgroundResource(R.drawable.bg_mall_top_tag);
                carTab.setTextColor(ColorUtils.getColor(R.color._FE616E));
                selectedDecoration = carFragment.getSelectedDecoration();
                break;
            case 1:
                previewView.bindUser(userInfo);
                headWearTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                headWearTab.setBackgroundResource(R.drawable.bg_mall_top_tag);
                headWearTab.setTextColor(ColorUtils.getColor(R.color._FE616E));

                selectedDecoration = headWearFragment.getSelectedDecoration();
                if (selectedDecoration != null) {
                    previewView.showHeadWear(selectedDecoration.svgaUrl);
                }
                break;
            case 2:
                // Tail light and nameplate pages bind the preview with the page index as the type,
                // so the preview can lay out for that kind of decoration.
                previewView.bindUserForType(userInfo,2);
                tailLightTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tailLightTab.setBackgroundResource(R.drawable.bg_mall_top_tag);
                tailLightTab.setTextColor(ColorUtils.getColor(R.color._FE616E));

                selectedDecoration = tailLightFragment.getSelectedDecoration();
                if (selectedDecoration != null) {
                    previewView.showTailLight(selectedDecoration);
                }
                break;
            case 3:
                previewView.bindUserForType(userInfo, 3);
                namePlateTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                namePlateTab.setBackgroundResource(R.drawable.bg_mall_top_tag);
                namePlateTab.setTextColor(ColorUtils.getColor(R.color._FE616E));

                selectedDecoration = nameplateFragment.getSelectedDecoration();
                if (selectedDecoration != null) {
                    previewView.showNameplate(selectedDecoration);
                }

                break;
        }
    }


    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout, and
     * before initData, which uses viewPager and bottomLayout.
     */
    private void initView() {
        getBaseView().initTitleBar();
        getBaseView().setTitle("我的装扮");

        TextView actionRightView = findViewById(R.id.tv_action_right);
        actionRightView.setText("购买记录");
        actionRightView.setVisibility(View.VISIBLE);
        actionRightView.setOnClickListener(v -> DecorationRecordsActivity.start(MyDecorationsActivity.this));
        carTab = findViewById(R.id.tv_car);
        goldText = findViewById(R.id.tv_gold);
        headWearTab = findViewById(R.id.tv_heard_wear);
        tailLightTab = findViewById(R.id.tv_taillight);
        namePlateTab = findViewById(R.id.tv_name_plate);
        previewView = findViewById(R.id.preview);
        viewPager = findViewById(R.id.view_pager);
        disableButton = findViewById(R.id.use_disable);
        useButton = findViewById(R.id.action_use);
        cancelUseButton = findViewById(R.id.action_cancel_use);
        svgaImageView = findViewById(R.id.svga_image_view);
        bottomLayout = findViewById(R.id.ll_bottom_btn);

        carTab.setOnClickListener(this);
        headWearTab.setOnClickListener(this);
        tailLightTab.setOnClickListener(this);
        namePlateTab.setOnClickListener(this);
        goldText.setOnClickListener(this);

        useButton.setOnClickListener(this);
        disableButton.setOnClickListener(this);
        cancelUseButton.setOnClickListener(this);

        // Fills the gold label at once from the pay core's current wallet, if it has one; later
        // changes come in through the two wallet callbacks.
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
    }

    private void initData() {
        // All four fragments are created with the same type argument and share one selection
        // callback.
        carFragment = CarFragment.newInstanceOfType(6);
        headWearFragment = HeadWearFragment.newInstanceOfType(6);
        nameplateFragment = NameplateFragment.newInstanceOfType(6);
        tailLightFragment = TailLightFragment.newInstanceByType(6);

        carFragment.setListener(this.fragmentCallback);
        headWearFragment.setListener(this.fragmentCallback);
        nameplateFragment.setListener(this.fragmentCallback);
        tailLightFragment.setListener(this.fragmentCallback);

        // The order added here fixes the page index of each fragment and must match the tab
        // indices used in selectTab, onClick and refreshFragment.
        fragments.add(carFragment);
        fragments.add(headWearFragment);
        fragments.add(tailLightFragment);
        fragments.add(nameplateFragment);

        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        currentTab = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // selectTab already sets selectedDecoration for the page; the if-chain below sets
                // it again the same way before the bottom bar is updated.
                selectTab(i);

                currentTab = i;

                if (i == 0) {
                    selectedDecoration = carFragment.getSelectedDecoration();
                } else if (i == 1) {
                    selectedDecoration = headWearFragment.getSelectedDecoration();
                } else if (i == 2) {
                    selectedDecoration = tailLightFragment.getSelectedDecoration();
                } else if (i == 3) {
                    selectedDecoration = nameplateFragment.getSelectedDecoration();
                }

                updateBottomBar(selectedDecoration);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 4 is more than the three neighbours a four-page pager needs, so every
        // fragment stays alive and getSelectedDecoration can be read from any page at any time.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        // Starts with the bottom bar hidden until the user picks a decoration.
        updateBottomBar(null);
        // Requests the current user's info; the answer comes back in requestUserInfoSuccess, which
        // binds the preview.
        getMvpPresenter().getUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    /**
     * Sets selectedDecoration as well as the buttons, so a later use, cancel or buy acts on the
     * item passed here.
     */
    public void updateBottomBar(Decoration decoration) {
        selectedDecoration = decoration;
        if (decoration == null) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            disableButton.setVisibility(View.VISIBLE);
            // When the bar is shown the buy button is always visible, and exactly one of use or
            // cancel-use is visible, chosen by whether the item is in use.
            if(decoration.isInUse()) {
                useButton.setVisibility(View.GONE);
                cancelUseButton.setVisibility(View.VISIBLE);
            } else {
                useButton.setVisibility(View.VISIBLE);
                cancelUseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Confirming opens the charge screen; cancelling only closes the dialog.
     */
    private void showRechargeDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.showOkCancelDialog(getString(R.string.notice_title), getString(R.string.notice_recharge), true, new ConfirmDialog.Action() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                ChargeActivity.start(MyDecorationsActivity.this);
            }
        }, R.string.recharge);
    }

    /**
     * Shared by all four fragments, so a click on any page changes the same selectedDecoration.
     */
    private DecorationSelectListener fragmentCallback = new DecorationSelectListener() {
        @Override
        public void onDisabledDecorationImageClicked(Decoration decoration) {
            // Tapping a greyed-out item starts a purchase at once, with no confirmation step here.
            getMvpPresenter().buyDecoration(decoration);
        }

        @Override
        public void onDecorationClicked(Decoration decoration) {
            updateBottomBar(decoration);
        }

        @Override
        public void cancelDecorationShowClicked(Decoration decoration) {
            // Cancels the item held in selectedDecoration, not the one passed in; nothing happens
            // if none is selected.
            cancelUseSelectedDecoration();
        }
    };

    /**
     * Stops and clears the running animation before starting the load, so the previous animation
     * is not left playing while the new file downloads.
     */
    final void loadSvga(String url) {
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        // The cache calls back with the parsed entity; a null entity leaves the view empty.
        SvgaCache.getInstance().load(url, new SvgaCache.OnLoadFin() {
            @Override
            public void onLoad(SVGAVideoEntity svgaVideoEntity, SVGADynamicEntity dynamicEntity) {
                if (svgaVideoEntity != null) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                    // In the SVGA player a loop count of 0 means the animation repeats until
                    // stopped.
                    svgaImageView.setLoops(0);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            }
        });
    }


    /**
     * Tab clicks only move the ViewPager; tab styling and the bottom bar then update through
     * onPageSelected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_car:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_heard_wear:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_taillight:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_name_plate:
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_gold:
                ChargeActivity.start(this);
                break;
            case R.id.action_use:
                useSelectedDecoration();
                break;
            case R.id.use_disable:
                // The buy button sends whatever is in selectedDecoration, which is only shown when
                // that field is set by updateBottomBar.
                getMvpPresenter().buyDecoration(selectedDecoration);
                break;
            case R.id.action_cancel_use:
                cancelUseSelectedDecoration();
                break;
        }
    }

    /**
     * Order matters: layout first, then view lookups, then fragments and data requests that depend
     * on those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_decorations);
        initView();
        initData();

        IMNetEaseManager.get().noticeDecorationToExpireRead();
    }

    /**
     * Wallet updates from the pay core replace the stored wallet and redraw the balance; a null
     * wallet is ignored.
     */
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        super.onReceiveChatRoomEvent(event);
        // Events with code 0 and null events are dropped before any type check.
        if (event == null || event.getEvent() == 0) {
            return;
        } else if (event.getEvent() == RoomEvent.DECORATION_RECEIVED) {
            // A received decoration reloads only the car and head wear lists, and only once both
            // fragments exist.
            if (carFragment != null && headWearFragment != null) {
                carFragment.notifyDataSetChanged();
                headWearFragment.notifyDataSetChanged();
            }
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
            goldText.setText(goldFormat.format(walletInfo.getGoldNum()));
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyDecorationsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called by the presenter after a purchase: reloads the shown page's list, asks the pay core
     * for the new balance, then offers to use the item.
     */
    @Override
    public void buyDecorationSuccess(final Decoration decoration) {
        // refresh fragment
        refreshFragment();
        // update gold
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());

        if (currentTab == 0 && carFragment != null) {
            carFragment.notifyDataSetChanged();
        } else if (currentTab == 1 && headWearFragment != null) {
            headWearFragment.notifyDataSetChanged();
        }


        // A null decoration still refreshes the list and wallet, but no use-now dialog is shown.
        if (decoration == null) {
            return;
        }

        // The dialog text reports a successful renewal; confirming sends a use request for the
        // bought item's id.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showOkCancelDialog(getString(R.string.notice_title), "续费成功", true, new ConfirmDialog.Action() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                getMvpPresenter().useDecoration(decoration.id);
            }
        }, R.string.use_now);
    }

    @Override
    public void showErrorInfo(int code, String message) {
        // Empty or null messages show no toast.
        if (!TextUtils.isEmpty(message))
            ToastUtils.show(message);
    }

    @Override
    public void buyDecorationFailed(int code, String message) {
        // Code 403 is treated as too little gold and opens the recharge prompt instead of a toast.
        if (code == 403) {
            showRechargeDialog();
        } else {
            toast(message);
        }
    }

    /**
     * Reloads only the fragment of the page now shown; a page whose fragment is null is skipped.
     */
    private void refreshFragment() {
        if (currentTab == 0 && carFragment != null) {
            carFragment.notifyDataSetChanged();
        } else if (currentTab == 1 && headWearFragment != null) {
            headWearFragment.notifyDataSetChanged();
        } else if (currentTab == 2 && tailLightFragment != null) {
            tailLightFragment.notifyDataSetChanged();
        } else if (currentTab == 3 && nameplateFragment != null) {
            nameplateFragment.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the user for later previews and binds it to the preview; a null user changes nothing.
     */
    @Override
    public void requestUserInfoSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            previewView.bindUser(userInfo);
        }
    }

    /**
     * Ignored when nothing is selected; the result returns through changeDecorationStateSuccess or
     * changeDecorationStateFailed.
     */
    private void useSelectedDecoration() {
        if (selectedDecoration == null) {
            return;
        }
        getMvpPresenter().useDecoration(selectedDecoration.id);
    }

    private void cancelUseSelectedDecoration() {
        if (selectedDecoration == null) {
            return;
        }
        getMvpPresenter().cancelUseDecoration(selectedDecoration.id);
    }

    /**
     * After a use or cancel succeeds, the new user info is stored here and pushed to the user
     * cache and the mic queue so other screens see the change, then the shown list reloads.
     */
    @Override
    public void changeDecorationStateSuccess(UserInfo userInfo, int userDecorationUse) {
        // A state of 0 shows the in-use message; any other value shows the cancelled message.
        toast(userDecorationUse == 0 ? "已使用" : "已取消使用");
        this.userInfo = userInfo;
        UserInfoCacheManager.getInstance().updateUserInfo(userInfo);
        MicUserManager.getInstance().updateQueueUserInfo(userInfo);
        refreshFragment();
    }

    @Override
    public void changeDecorationStateFailed(String message) {
        toast(message);
    }
}
