/*
 * Plain data holder for one mic seat, filled from JSON; it has no logic and every field is public.
 */
package com.evdeza.xchat_core.bean.response;

/**
 * One mic of a room in a mic list change (MicPositionChangeAttachment "mics"): its state and who
 * is on it (userId empty when nobody).
 */
public class GetMicsResponse {
    public int micPosition;
    public boolean micLock;
    public boolean micMute;
    public String userId;
    public String nickName;
    public String avatar;
    public int gender;
}
