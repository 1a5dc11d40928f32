/*
 * Checks the room's online-user list. The owner signs in and opens room 100001. A second member
 * row is then put straight into the stub server's roomMembers table, and the list screen launched
 * afterwards must load both. The helpers come from AVRoomActivityTest, whose leaveRooms runs after
 * each test so the open room does not carry into the next one.
 */
package com.evdeza.papa.avroom.activity;

import static com.evdeza.papa.avroom.activity.AVRoomActivityTest.launch;
import static com.evdeza.papa.avroom.activity.AVRoomActivityTest.open;
import static com.evdeza.papa.avroom.activity.AVRoomActivityTest.seatNick;
import static com.evdeza.papa.avroom.activity.AVRoomActivityTest.signIn;
import static com.evdeza.papa.avroom.activity.AVRoomActivityTest.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.avroom.adapter.UserOnlineAdapter;
import com.feiyou666.tangdou.AppTestRunner;
import com.feiyou666.tangdou.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestServers;

@RunWith(AppTestRunner.class)
public class UserOnlineActivityTest {

    @After
    public void leaveRooms() {
        new AVRoomActivityTest().leaveRooms();
    }

    @Test
    public void onlineListShowsBothMembers() {
        signIn("13800000001", "123456");
        AVRoomActivity room = open(100001);
        // Waiting for the owner's seat to show a nick ensures the room has been entered before the
        // extra member is stored and the list is requested.
        until(() -> seatNick(room, R.id.mic_owner) != null);
        JsonObject member = new JsonObject();
        member.addProperty("roomUid", 100001);
        member.addProperty("uid", 100002);
        TestServers.server().store.insert("roomMembers", member);
        UserOnlineActivity activity = launch(UserOnlineActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserOnlineActivity.class));
        UserOnlineAdapter adapter = (UserOnlineAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        // The assertions expect the owner's nick in row 0 and the inserted member's in row 1, so
        // the adapter's order is part of what is tested.
        until(() -> adapter.getData().size() == 2);
        assertEquals("糖豆小甜", adapter.getData().get(0).nick);
        assertEquals("阿豆", adapter.getData().get(1).nick);
    }
}
