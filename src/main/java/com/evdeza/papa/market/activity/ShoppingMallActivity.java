/*
 * Shop screen with four decoration pages in a ViewPager, each page a fragment created with the
 * activity. Tab labels switch pages by their index in TABS, and the buy and give buttons act on
 * what the current page's fragment has selected. Buying goes through the annotation-bound
 * MyDecorationsPresent, which answers through buyDecorationSuccess or buyDecorationFailed. Giving
 * opens SearchFriendActivity with the decoration. The gold balance is requested from the pay core
 * on create and after each purchase, and is shown in onWalletInfoUpdate.
 */
package com.evdeza.papa.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.bindadapter.ImFragmentPagerAdapter;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.market.fragment.CarFragment;
import com.evdeza.papa.market.fragment.HeadWearFragment;
import com.evdeza.papa.market.fragment.NameplateFragment;
import com.evdeza.papa.market.fragment.TailLightFragment;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.market.presenter.MyDecorationsPresent;
import com.evdeza.xchat_core.market.view.MyDecorationsView;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_core.pay.bean.WalletInfo;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;

import java.util.Arrays;

/**
 * 装扮商城: the shop's decorations by kind; the chosen one is bought for oneself or given to a
 * friend (SearchFriendActivity).
 */
@PresenterBinding(MyDecorationsPresent.class)
public class ShoppingMallActivity extends BaseMvpActivity<MyDecorationsView, MyDecorationsPresent>
        implements MyDecorationsView, View.OnClickListener {
    /**
     * The order must match the pager's fragment list, since a tab's index here is the page it
     * opens: tv_name_plate is index 3, the nameplate page.
     */
    private static final int[] TABS = {R.id.tv_car, R.id.tv_heard_wear, R.id.tv_taillight, R.id.tv_name_plate};
    /**
     * The fragments are created with the activity, so selectedDecoration and buyDecorationSuccess
     * reach the same instances the pager shows.
     */
    private final CarFragment carFragment = CarFragment.newInstance(5, true);
    private final HeadWearFragment headWearFragment = HeadWearFragment.newInstance(5, true);
    private final TailLightFragment tailLightFragment = TailLightFragment.newInstance(5, true);
    private final NameplateFragment nameplateFragment = NameplateFragment.newInstance(5, true);
    private ViewPager viewPager;
    private TextView goldText;

    /** Opens the shop; it always buys with the signed-in user's gold, whatever uid and tab say. */
    public static void start(Context context, long uid, int tab) {
        context.startActivity(new Intent(context, ShoppingMallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);
        getBaseView().initTitleBar();
        getBaseView().setTitle("装扮商城");
        viewPager = findViewById(R.id.view_pager);
        goldText = findViewById(R.id.tv_gold);
        // This list order fixes page indices 0 to 3, which selectedDecoration and
        // buyDecorationSuccess switch on.
        viewPager.setAdapter(new ImFragmentPagerAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(
                carFragment, headWearFragment, tailLightFragment, nameplateFragment)));
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        goldText.setOnClickListener(this);
        findViewById(R.id.tv_mall_buy).setOnClickListener(this);
        findViewById(R.id.tv_mall_give).setOnClickListener(this);
        // Nothing is read back here; goldText is set only when onWalletInfoUpdate is called.
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    private Decoration selectedDecoration() {
        // default covers index 3, the nameplate page.
        switch (viewPager.getCurrentItem()) {
            case 0:
                return carFragment.getSelectedDecoration();
            case 1:
                return headWearFragment.getSelectedDecoration();
            case 2:
                return tailLightFragment.getSelectedDecoration();
            default:
                return nameplateFragment.getSelectedDecoration();
        }
    }

    @Override
    public void onClick(View view) {
        // Tab taps are handled first and return, so they never reach the buy or give branches.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
        // The selection is read before the button is checked, so a tap on the gold text also
        // queries the current fragment.
        Decoration decoration = selectedDecoration();
        if (view.getId() == R.id.tv_gold) {
            ChargeActivity.start(this);
        } else if (decoration != null && view.getId() == R.id.tv_mall_buy) {
            getMvpPresenter().buyDecoration(decoration);
        } else if (decoration != null) {
            SearchFriendActivity.launch(this, decoration, false);
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        // The cast to long drops any fractional part before display.
        goldText.setText("金币：" + (long) walletInfo.getGoldNum());
    }

    @Override
    public void buyDecorationSuccess(Decoration decoration) {
        toast("购买成功");
        // Only the page currently showing is refreshed, so the bought item's state updates where
        // the user sees it.
        switch (viewPager.getCurrentItem()) {
            case 0:
                carFragment.notifyDataSetChanged();
                break;
            case 1:
                headWearFragment.notifyDataSetChanged();
                break;
            case 2:
                tailLightFragment.notifyDataSetChanged();
                break;
            default:
                nameplateFragment.notifyDataSetChanged();
        }
        // The balance is requested again because the purchase spent gold.
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void buyDecorationFailed(int code, String message) {
        // Only code 403 gets the recharge dialog; every other code just shows the server's
        // message.
        if (code != 403) {
            toast(message);
            return;
        }
        // Confirm opens ChargeActivity, and cancel only closes the dialog.
        new ConfirmDialog(this).showOkCancelDialog(getString(R.string.notice_title), getString(R.string.notice_recharge),
                true, new ConfirmDialog.Action() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        ChargeActivity.start(ShoppingMallActivity.this);
                    }
                }, R.string.recharge);
    }

    @Override
    public void showErrorInfo(int code, String message) {
        // Presenter errors are shown as a toast with the server message.
        toast(message);
    }

    /**
     * This method and the two below are required by MyDecorationsView; this screen ignores these
     * results.
     */
    @Override
    public void requestUserInfoSuccess(UserInfo userInfo) {
    }

    @Override
    public void changeDecorationStateSuccess(UserInfo userInfo, int userDecorationUse) {
    }

    @Override
    public void changeDecorationStateFailed(String message) {
    }
}
