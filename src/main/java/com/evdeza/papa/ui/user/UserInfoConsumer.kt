/*
 * Receives each loaded UserInfo and stores it on the activity. If the user has a vehicle animation
 * URL and the logged-in uid differs from the uid the activity shows, it starts loading that
 * animation through SvgaCache with a DriverSvgaCallback.
 */
package com.evdeza.papa.ui.user

import android.text.TextUtils
import com.evdeza.views.svga.SvgaCache
import com.evdeza.xchat_core.auth.IAuthCore
import com.evdeza.xchat_core.user.bean.UserInfo
import com.evdeza.xchat_framework.coremanager.CoreManager
import io.reactivex.functions.Consumer

internal class UserInfoConsumer(val activity: UserInfoActivity) : Consumer<UserInfo> {
    override fun accept(info: UserInfo) {
        activity.setUserInfo(info)
        //拥有座驾但用户当前使用的身份不为座驾持有者
        if (!TextUtils.isEmpty(info.driverUrl)) {
            val authCore = CoreManager.getCore(IAuthCore::class.java)
            val currentUid = authCore.currentUid
            // When users view their own profile, the vehicle animation is never loaded here.
            if (currentUid != activity.getUserUid()) {
                SvgaCache.getInstance().load(info.driverUrl, DriverSvgaCallback(this, info))
            }
        }
    }


}
