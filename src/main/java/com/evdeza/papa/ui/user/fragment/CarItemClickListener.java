/*
 * Handles taps on the car grid of UserDriveFragment. It reads the tapped entry through the
 * fragment's car adapter. Only for an entry flagged showBuy or showSend does it open
 * ShoppingMallActivity for the signed-in user, passing 1 as the last argument.
 */
package com.evdeza.papa.ui.user.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.car.UserDressUpInfoBean;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * The leading "buy" / "give" cell of the car grid opens the mall; the cars themselves do nothing.
 */
class CarItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The fragment is held so that the adapter and activity are read at tap time, not at
     * construction.
     */
    final UserDriveFragment fragment;

    CarItemClickListener(UserDriveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserDressUpInfoBean item = fragment.getCarAdapter().getItem(position);
        // getItem gives null for a position outside the list, and this check skips that case.
        if (item != null && (item.showBuy || item.showSend)) {
            ShoppingMallActivity.start(fragment.getActivity(), CoreManager.getCore(IAuthCore.class).getCurrentUid(), 1);
        }
    }
}
