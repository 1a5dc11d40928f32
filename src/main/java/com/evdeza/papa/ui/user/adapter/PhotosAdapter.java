/*
 * Binds each UserPhoto in the album list to one list_item_user_photo cell by loading its photo URL
 * into the cell's image view through ImageLoader.
 */
package com.evdeza.papa.ui.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserPhoto;
import com.feiyou666.tangdou.R;

/**
 * The album strip of the profile editor.
 */
public class PhotosAdapter extends BaseQuickAdapter<UserPhoto, BaseViewHolder> {

    public PhotosAdapter() {
        super(R.layout.list_item_user_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPhoto item) {
        ImageLoader.loadUrl(item.getPhotoUrl(), helper.getView(R.id.iv_user_photo));
    }
}
