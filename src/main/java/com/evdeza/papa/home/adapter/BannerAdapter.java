/*
 * Supplies the pages of a rolling banner, one inflated image view per BannerInfo. The list is held
 * as passed, and getCount reads its current size. Each image is loaded with 12 dp rounded corners.
 * Tapping a page hands its banner to BannerJumpHandler.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.feiyou666.tangdou.R;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.Util;
import com.evdeza.papa.banner.BannerJumpHandler;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.BannerInfo;

import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {
    private List<BannerInfo> banners;
    private LayoutInflater inflater;
    private Context context;

    public BannerAdapter(Context context, List<BannerInfo> banners) {
        this.context = context;
        this.banners = banners;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new page is inflated on every call, and nothing is reused between positions.
        BannerInfo banner = this.banners.get(position);
        FrameLayout inflate = (FrameLayout) this.inflater.inflate(R.layout.banner_page_item, container, false);
        ImageView imgBanner = (ImageView) inflate.findViewById(R.id.img_banner);
        // skipType 100 loads a bundled drawable, and the banner's own picture URL is ignored.
        if (100 == banner.getSkipType()) { //青少年模式使用图片展示
            ImageLoader.getCornerRequest(context, R.drawable.icon_youth_model_banner, Util.dip2px(this.context, 12), true).placeholder(R.drawable.monster_default_image).into(imgBanner);
        } else {
            ImageLoader.getCornerRequest(this.context, banner.getBannerPic(), Util.dip2px(this.context, 12), true).placeholder(R.drawable.monster_default_image).into(imgBanner);
        }
        // The lambda captures this position's banner, so a tap acts on the page shown.
        imgBanner.setOnClickListener((view) -> {
            BannerJumpHandler.getInstance().jump(this.context, banner);
        });
        return inflate;
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }
}
