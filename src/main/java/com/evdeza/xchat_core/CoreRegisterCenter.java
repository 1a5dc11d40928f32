/*
 * Connects each core interface to its implementation class through CoreManager. This must run
 * before any CoreManager.getCore call for these interfaces. For example, UserInfoHelper.getUid
 * asks for IAuthCore and depends on the first registration below. The method only binds classes
 * and creates no core itself.
 */
package com.evdeza.xchat_core;

import com.evdeza.xchat_core.auth.AuthCoreImpl;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.file.FileCoreImpl;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.im.login.IMLoginCoreImpl;
import com.evdeza.xchat_core.im.message.IIMMessageCore;
import com.evdeza.xchat_core.im.message.IMMessageCoreImpl;
import com.evdeza.xchat_core.im.notification.INotificationCore;
import com.evdeza.xchat_core.im.notification.NotificationCoreImpl;
import com.evdeza.xchat_core.im.room.IIMRoomCore;
import com.evdeza.xchat_core.im.room.IMRoomCoreImpl;
import com.evdeza.xchat_core.im.sysmsg.ISysMsgCore;
import com.evdeza.xchat_core.im.sysmsg.SysMsgCoreImpl;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.PayCoreImpl;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.PlayerCoreImpl;
import com.evdeza.xchat_core.praise.IPraiseCore;
import com.evdeza.xchat_core.praise.PraiseCoreImpl;
import com.evdeza.xchat_core.realm.IRealmCore;
import com.evdeza.xchat_core.realm.RealmCoreImpl;
import com.evdeza.xchat_core.room.face.FaceCoreImpl;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_core.share.ShareCoreImpl;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.UserCoreImpl;
import com.evdeza.xchat_core.withdraw.IWithdrawCore;
import com.evdeza.xchat_core.withdraw.WithdrawCoreImpl;
import com.evdeza.xchat_framework.coremanager.CoreManager;

/**
 * Binds every core interface to its implementation; CoreManager creates each on first use.
 */
public class CoreRegisterCenter {

    /**
     * Makes fifteen bindings, one call for each core. A new core needs its own line here before
     * getCore can return it.
     */
    public static void registerCore() {
        // IAuthCore is the core that UserInfoHelper reads the uid and ticket from.
        CoreManager.registerCore(IAuthCore.class, AuthCoreImpl.class);
        CoreManager.registerCore(IUserCore.class, UserCoreImpl.class);
        CoreManager.registerCore(IIMLoginCore.class, IMLoginCoreImpl.class);
        CoreManager.registerCore(IIMMessageCore.class, IMMessageCoreImpl.class);
        CoreManager.registerCore(IIMRoomCore.class, IMRoomCoreImpl.class);
        CoreManager.registerCore(ISysMsgCore.class, SysMsgCoreImpl.class);
        CoreManager.registerCore(INotificationCore.class, NotificationCoreImpl.class);
        CoreManager.registerCore(IPayCore.class, PayCoreImpl.class);
        CoreManager.registerCore(IWithdrawCore.class, WithdrawCoreImpl.class);
        CoreManager.registerCore(IPlayerCore.class, PlayerCoreImpl.class);
        CoreManager.registerCore(IFaceCore.class, FaceCoreImpl.class);
        CoreManager.registerCore(IRealmCore.class, RealmCoreImpl.class);
        CoreManager.registerCore(IFileCore.class, FileCoreImpl.class);
        CoreManager.registerCore(IShareCore.class, ShareCoreImpl.class);
        CoreManager.registerCore(IPraiseCore.class, PraiseCoreImpl.class);
    }
}
