package com.evdeza.papa.avroom.widget;

import static com.evdeza.xchat_core.manager.IMNetEaseManagerTest.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evdeza.papa.ui.wallet.WalletActivity;
import com.evdeza.papa.utils.DesUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.im.login.IIMLoginCore;
import com.evdeza.xchat_core.manager.GlobalMessagesManager;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.netease.nimlib.NimServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class BoxPrizeViewTest {

    @Test
    public void boxPrizeAnnouncedToEveryoneSlidesInOnTheOpenScreen() throws Exception {
        CoreManager.getCore(IAuthCore.class).login("13800000001", "123456");
        until(() -> CoreManager.getCore(IIMLoginCore.class).isImLogin());
        GlobalMessagesManager.get().getCustomAttachment().clear(); // left by earlier tests in this JVM
        WalletActivity screen = Robolectric.buildActivity(WalletActivity.class).setup().get();
        String prize = "{\"nick\":\"阿豆\",\"prizeNum\":3,\"gift\":{\"giftName\":\"棒棒糖\"}}";
        NimServer.broadcastCustomNotification("server",
                "{\"first\":27,\"second\":272,\"data\":\"" + DesUtils.encrypt(prize) + "\"}");
        TextView nick = screen.findViewById(R.id.owner_nick);
        until(() -> nick != null && nick.isShown());
        assertEquals("阿豆", nick.getText().toString());
        assertEquals("x3", ((TextView) screen.findViewById(R.id.gift_number)).getText().toString());
    }
}
