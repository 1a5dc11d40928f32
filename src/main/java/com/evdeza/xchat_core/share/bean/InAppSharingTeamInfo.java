package com.evdeza.xchat_core.share.bean;

import com.google.gson.JsonObject;

/**
 * A team shared inside the app (IM message 22/223), with the card's title, avatar and where a tap
 * leads. No screen reads the team itself, so it is kept as it came.
 */
public class InAppSharingTeamInfo extends InAppSharingInfo<JsonObject> {
}
