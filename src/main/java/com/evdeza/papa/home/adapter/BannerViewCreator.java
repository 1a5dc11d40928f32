/*
 * Builds one banner page view per call for the banner widget, loading the item's picture with 10
 * dp rounded corners.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.to.aboomy.banner.HolderCreator;

/**
 * <p>轮播图</p>
 * */
public class BannerViewCreator implements HolderCreator {

    @Override
    public View createView(Context context, int position, Object info) {
        View view = View.inflate(context, R.layout.item_room_header_banner, null);
        ImageView imageView = view.findViewById(R.id.iv_image);
        // For any other type of info, the inflated view is returned with no image loaded.
        if (info instanceof BannerInfo) {
            ImageLoader.getCornerRequest(context, ((BannerInfo)info).getBannerPic(), SizeUtils.dp2px(10), true)
                    .placeholder(R.drawable.bg_image_hold).into(imageView);
        }
        return view;
    }
}
