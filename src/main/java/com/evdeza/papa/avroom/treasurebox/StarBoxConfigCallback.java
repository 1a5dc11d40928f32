/*
 * Stores a successful star box config response in StarBoxConfigHolder, where isAutoBuyKey and
 * getBuyKeyUrl read it. A failure is only logged, and any earlier config stays in place.
 */
package com.evdeza.papa.avroom.treasurebox;

import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.room.bean.StarBoxConfigBean;

class StarBoxConfigCallback implements HttpCallback<StarBoxConfigBean> {

    final DiamondBoxActivity activity;

    StarBoxConfigCallback(DiamondBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(StarBoxConfigBean data) {
        StarBoxConfigHolder.setStarBoxConfig(data);
    }

    @Override
    public void onFail(int code, String error) {
        LogUtils.d("code-----error--" + error);
    }
}
