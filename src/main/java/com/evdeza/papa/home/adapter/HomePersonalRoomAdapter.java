/*
 * Binds HomeRoom rows into square cards for a grid. Each card's side is fixed once from the screen
 * width.
 */
package com.evdeza.papa.home.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.ui.widget.LivingIconView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.HomeRoom;

/**
 * 个人房间列表适配器
 * */
public class HomePersonalRoomAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Side length in pixels of each square card, computed once in the constructor.
     */
    private int itemSize = 0;

    public HomePersonalRoomAdapter(){
        super(R.layout.item_home_personal_room);
        // For example, on a screen 1080 px wide at density 3, 39 dp is 117 px, so each card is
        // (1080 - 117) / 2 = 481 px square.
        itemSize = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(39))/2;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        // Width and height are set on every bind, so recycled views keep the square size.
        FrameLayout frameLayout = helper.getView(R.id.fl_personal_content);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        frameLayout.setLayoutParams(layoutParams);

        ImageLoader.loadWithRadius(item.getCoverUrl(), helper.getView(R.id.iv_cover), DensityUtils.dp2px(10));
        ((LivingIconView)helper.getView(R.id.liv_living_icon)).start();
        helper.setText(R.id.tv_online_number, item.onlineNum+"人");
        ImageLoader.load( item.getLabelUrl(),helper.getView(R.id.iv_tab_label));
        // The lock icon's visibility follows hasPassword.
        if (item.hasPassword) {
            helper.setGone(R.id.iv_lock, true);
        } else {
            helper.setGone(R.id.iv_lock, false);
        }
        helper.setText(R.id.tv_personal_room_title, item.getTitle());
        helper.setText(R.id.tv_personal_room_name, item.getNick());
    }
}
