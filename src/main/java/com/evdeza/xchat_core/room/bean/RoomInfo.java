/*
 * Holds one room's settings and state as mutable fields, with getters, setters and a few derived
 * checks: PK room, personal room, blacklisted user, and whether the PK function is open for the
 * current user. The class is a Parcelable, so it can move between Android components:
 * writeToParcel writes every field in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. It is also Serializable. equals, hashCode
 * and toString cover all forty instance fields, so two instances are equal only when every field
 * matches. isOpenPkFunction is the only method that looks outside the object, asking the auth core
 * for the current uid.
 */
package com.evdeza.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.Serializable;

/**
 * There are two wire forms: the hand-written Parcel order below, and default Java serialization,
 * which matches fields by name. Renaming, adding or retyping a field affects both, and the Parcel
 * side must also be updated by hand.
 */
public class RoomInfo implements Parcelable, Serializable {
    /**
     * 普通房
     */
    public static final int ROOM_TYPE_NORMAL = 1;
    /**
     * PK房
     */
    public static final int ROOM_TYPE_PK = 2;


    /**
     * 拍卖房
     */
    public static final int ROOMTYPE_AUCTION = 1;
    /**
     * 轻聊房
     */
    public static final int ROOMTYPE_LIGHT_CHAT = 2;
    /**
     * 家族房
     */
    public static final int ROOMTYPE_HOME_PARTY = 3;
    /**
     * uid
     */
    private long uid;
    private int officeUser;
    /**
     * 房间id
     */
    public long roomId;
    /**
     * 房间uid
     */
    private long roomUid;
    /**
     * 房间标题
     */
    public String title;
    /**
     * 房间描述
     */
    public String desc;
    /**
     * 房间类型
     */
    private int type;
    private String roomDesc;
    /**
     * 房间背景图
     */
    private String backPic;

    private boolean valid;
    public boolean hasPassword;
    /**
     * 1 ：封禁. 0:非封禁
     */
    private int operatorStatus;

    private boolean hasAnimationEffect;
    private int audioQuality;

    private String meetingName; //房间云信号

    public boolean hasPrettyPapaNo;
    /**
     * 房间密码，如果有密码则进入房间的时候需要输入
     */
    public String roomPwd;
    /**
     * 房间标签
     */
    private String roomTag;
    public int tagId;   //房间标签id
    public String tagPict;
    /**
     * 在线人数
     */
    public int onlineNum;
    /**
     * Kept as a raw byte rather than a boolean. It is parcelled unchanged, so any value from -128
     * to 127 survives the round trip, while the boolean flags collapse to 0 or 1.
     */
    private byte isRecom;       //是否推荐房间
    private boolean isCharm;       //是否打开魅力值

    public String homeowner;    //房主信息 “avatar , nick”分割
    public boolean giftBoxEnable;   //房间是否支持盲盒礼物
    public boolean hatSealGift;    //是否在聊天室显示头饰礼物赠送
    public boolean hatGameBol;     //	是否打开在线玩法
    public boolean manager;
    public String coverUrl;     //主播房间封面地址
    public String url;      //房间地址
    public String colorUrl;     //房间标签彩色背景地址
    public String labelUrl;     //房间标签地址
    public long papaNo;      //房间靓号
    public boolean isPass;       //房间密码验证是否通过
    public int stateByUser;     //	用户是否被拉黑1: 已拉黑   0：未拉黑
    public int heartbeatTime;   //用户被拉黑时，多少时间后才能进入房间
    /**
     * isPkRoom needs exactly 2, but isOpenPkFunction accepts any non-zero value. So pkSwitch 1 can
     * open the PK function for the owner without making this a PK room.
     */
    public int pkSwitch;//房间场景 1：普通场景 2：PK场景

    public boolean infinitePkSwitch;//是否为无限对战房


    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a read out of step shifts every later value into the wrong field, or fails on a
     * type mismatch.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        officeUser = in.readInt();
        roomId = in.readLong();
        roomUid = in.readLong();
        title = in.readString();
        desc = in.readString();
        type = in.readInt();
        roomDesc = in.readString();
        backPic = in.readString();
        // Booleans were written as a byte 1 or 0. Any non-zero byte reads back as true.
        valid = in.readByte() != 0;
        hasPassword = in.readByte() != 0;
        operatorStatus = in.readInt();
        hasAnimationEffect = in.readByte() != 0;
        audioQuality = in.readInt();
        meetingName = in.readString();
        hasPrettyPapaNo = in.readByte() != 0;
        roomPwd = in.readString();
        roomTag = in.readString();
        tagId = in.readInt();
        tagPict = in.readString();
        onlineNum = in.readInt();
        // Read as a plain byte with no != 0 test, so the exact value written is restored.
        isRecom = in.readByte();
        isCharm = in.readByte() != 0;
        homeowner = in.readString();
        giftBoxEnable = in.readByte() != 0;
        hatSealGift = in.readByte() != 0;
        hatGameBol = in.readByte() != 0;
        manager = in.readByte() != 0;
        coverUrl = in.readString();
        url = in.readString();
        colorUrl = in.readString();
        labelUrl = in.readString();
        papaNo = in.readLong();
        isPass = in.readByte() != 0;
        stateByUser = in.readInt();
        heartbeatTime = in.readInt();
        pkSwitch = in.readInt();
        infinitePkSwitch = in.readByte() != 0;
        // envUid and isPermitRoom are declared further down in the class, but they are written
        // last, so they must also be read last.
        envUid = in.readString();
        isPermitRoom = in.readInt();
    }

    /**
     * Android's Parcel machinery finds this static field by its name CREATOR to rebuild instances.
     * createFromParcel hands the parcel to the protected constructor, and newArray allocates a
     * typed array whose slots start out null.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    /**
     * 检查是否是PK房间
     */
    public boolean isPkRoom() {
        // Worked example: pkSwitch 2 returns true; pkSwitch 0 or 1 returns false.
        return pkSwitch == ROOM_TYPE_PK;
    }

    /**
     * 是否开启魅力值功能
     */
    public boolean isOpenCharm() {
        // Reads the same field as isCharm(); the two getters cannot disagree.
        return isCharm;
    }

    /**
     * 是否开启PK功能
     */
    public boolean isOpenPkFunction() {
        // Both conditions must hold: the uid stored here must equal the uid the auth core reports,
        // and pkSwitch must be non-zero. For example, with uid 100, current uid 100 and pkSwitch
        // 1, it returns true; if the current uid is 200, it returns false whatever pkSwitch holds.
        // The core is queried on every call, and nothing is cached.
        return CoreManager.getCore(IAuthCore.class).getCurrentUid() == uid && pkSwitch != 0;
    }

    /**
     * IM信号
     */
    private String envUid;

    /**
     * Returns the same envUid field as getEnvUid, the field that setEnvUid writes.
     */
    public String getImUid() {
        return envUid;
    }

    /**
     * 房间类型
     */
    public int isPermitRoom;

    /**
     * 是否是专属房间
     */
    public boolean isPersonRoom() {
        // Only the value 2 counts as a personal room. For example, 0, 1 and 3 all return false.
        return isPermitRoom == 2;
    }

    /**
     * True only when stateByUser is exactly 1. Both 0 and any other value give false.
     */
    public boolean isRoomBlackState() {
        return stateByUser == 1;
    }

    /**
     * Lets a subclass refuse equality. If a subclass overrides this to require its own type,
     * equals returns false in both directions between it and a plain RoomInfo, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RoomInfo;
    }

    @Override
    public boolean equals(final Object o) {
        // Same reference: skip all forty field comparisons.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a null check.
        if (!(o instanceof RoomInfo)) return false;
        final RoomInfo other = (RoomInfo) o;
        // Asks the other object whether it accepts this one. This is what makes equality with a
        // canEqual-overriding subclass fail from either side.
        if (!other.canEqual((Object) this)) return false;
        if (this.getUid() != other.getUid()) return false;
        if (this.getOfficeUser() != other.getOfficeUser()) return false;
        if (this.getRoomId() != other.getRoomId()) return false;
        if (this.getRoomUid() != other.getRoomUid()) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        // Null-safe comparison: two nulls match, one null does not, and otherwise String.equals
        // decides. For example, a null title against "" is unequal. The same pattern repeats for
        // every String field below.
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$desc = this.getDesc();
        final Object other$desc = other.getDesc();
        if (this$desc == null ? other$desc != null : !this$desc.equals(other$desc)) return false;
        if (this.getType() != other.getType()) return false;
        final Object this$roomDesc = this.getRoomDesc();
        final Object other$roomDesc = other.getRoomDesc();
        if (this$roomDesc == null ? other$roomDesc != null : !this$roomDesc.equals(other$roomDesc)) return false;
        final Object this$backPic = this.getBackPic();
        final Object other$backPic = other.getBackPic();
        if (this$backPic == null ? other$backPic != null : !this$backPic.equals(other$backPic)) return false;
        if (this.isValid() != other.isValid()) return false;
        if (this.isHasPassword() != other.isHasPassword()) return false;
        if (this.getOperatorStatus() != other.getOperatorStatus()) return false;
        if (this.isHasAnimationEffect() != other.isHasAnimationEffect()) return false;
        if (this.getAudioQuality() != other.getAudioQuality()) return false;
        final Object this$meetingName = this.getMeetingName();
        final Object other$meetingName = other.getMeetingName();
        if (this$meetingName == null ? other$meetingName != null : !this$meetingName.equals(other$meetingName))
            return false;
        if (this.isHasPrettyPapaNo() != other.isHasPrettyPapaNo()) return false;
        final Object this$roomPwd = this.getRoomPwd();
        final Object other$roomPwd = other.getRoomPwd();
        if (this$roomPwd == null ? other$roomPwd != null : !this$roomPwd.equals(other$roomPwd)) return false;
        final Object this$roomTag = this.getRoomTag();
        final Object other$roomTag = other.getRoomTag();
        if (this$roomTag == null ? other$roomTag != null : !this$roomTag.equals(other$roomTag)) return false;
        if (this.getTagId() != other.getTagId()) return false;
        final Object this$tagPict = this.getTagPict();
        final Object other$tagPict = other.getTagPict();
        if (this$tagPict == null ? other$tagPict != null : !this$tagPict.equals(other$tagPict)) return false;
        // onlineNum takes part too, so two snapshots of the same roomId that differ only in online
        // count are unequal.
        if (this.getOnlineNum() != other.getOnlineNum()) return false;
        if (this.getIsRecom() != other.getIsRecom()) return false;
        if (this.isCharm() != other.isCharm()) return false;
        final Object this$homeowner = this.getHomeowner();
        final Object other$homeowner = other.getHomeowner();
        if (this$homeowner == null ? other$homeowner != null : !this$homeowner.equals(other$homeowner)) return false;
        if (this.isGiftBoxEnable() != other.isGiftBoxEnable()) return false;
        if (this.isHatSealGift() != other.isHatSealGift()) return false;
        if (this.isHatGameBol() != other.isHatGameBol()) return false;
        if (this.isManager() != other.isManager()) return false;
        final Object this$coverUrl = this.getCoverUrl();
        final Object other$coverUrl = other.getCoverUrl();
        if (this$coverUrl == null ? other$coverUrl != null : !this$coverUrl.equals(other$coverUrl)) return false;
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        final Object this$colorUrl = this.getColorUrl();
        final Object other$colorUrl = other.getColorUrl();
        if (this$colorUrl == null ? other$colorUrl != null : !this$colorUrl.equals(other$colorUrl)) return false;
        final Object this$labelUrl = this.getLabelUrl();
        final Object other$labelUrl = other.getLabelUrl();
        if (this$labelUrl == null ? other$labelUrl != null : !this$labelUrl.equals(other$labelUrl)) return false;
        if (this.getPapaNo() != other.getPapaNo()) return false;
        if (this.isPass() != other.isPass()) return false;
        if (this.getStateByUser() != other.getStateByUser()) return false;
        if (this.getHeartbeatTime() != other.getHeartbeatTime()) return false;
        if (this.getPkSwitch() != other.getPkSwitch()) return false;
        if (this.isInfinitePkSwitch() != other.isInfinitePkSwitch()) return false;
        final Object this$envUid = this.getEnvUid();
        final Object other$envUid = other.getEnvUid();
        if (this$envUid == null ? other$envUid != null : !this$envUid.equals(other$envUid)) return false;
        // The field list here must stay in step with hashCode; equal objects are then guaranteed
        // equal hashes.
        if (this.getIsPermitRoom() != other.getIsPermitRoom()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result = result * 59 + fieldHash. int overflow wraps around, and
        // the result is still a usable hash.
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        // A long is folded by XORing its high and low 32 bits. For example, uid 0x100000002 gives
        // 1 ^ 0x100000002, whose low 32 bits are 3.
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        result = result * PRIME + this.getOfficeUser();
        final long $roomId = this.getRoomId();
        result = result * PRIME + (int) ($roomId >>> 32 ^ $roomId);
        final long $roomUid = this.getRoomUid();
        result = result * PRIME + (int) ($roomUid >>> 32 ^ $roomUid);
        final Object $title = this.getTitle();
        // A null String contributes the fixed value 43 instead of throwing.
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $desc = this.getDesc();
        result = result * PRIME + ($desc == null ? 43 : $desc.hashCode());
        result = result * PRIME + this.getType();
        final Object $roomDesc = this.getRoomDesc();
        result = result * PRIME + ($roomDesc == null ? 43 : $roomDesc.hashCode());
        final Object $backPic = this.getBackPic();
        result = result * PRIME + ($backPic == null ? 43 : $backPic.hashCode());
        // Booleans contribute 79 for true and 97 for false, so a flipped flag always changes the
        // sum.
        result = result * PRIME + (this.isValid() ? 79 : 97);
        result = result * PRIME + (this.isHasPassword() ? 79 : 97);
        result = result * PRIME + this.getOperatorStatus();
        result = result * PRIME + (this.isHasAnimationEffect() ? 79 : 97);
        result = result * PRIME + this.getAudioQuality();
        final Object $meetingName = this.getMeetingName();
        result = result * PRIME + ($meetingName == null ? 43 : $meetingName.hashCode());
        result = result * PRIME + (this.isHasPrettyPapaNo() ? 79 : 97);
        final Object $roomPwd = this.getRoomPwd();
        result = result * PRIME + ($roomPwd == null ? 43 : $roomPwd.hashCode());
        final Object $roomTag = this.getRoomTag();
        result = result * PRIME + ($roomTag == null ? 43 : $roomTag.hashCode());
        result = result * PRIME + this.getTagId();
        final Object $tagPict = this.getTagPict();
        result = result * PRIME + ($tagPict == null ? 43 : $tagPict.hashCode());
        result = result * PRIME + this.getOnlineNum();
        // The byte widens to int with its sign, so isRecom -1 adds -1.
        result = result * PRIME + this.getIsRecom();
        result = result * PRIME + (this.isCharm() ? 79 : 97);
        final Object $homeowner = this.getHomeowner();
        result = result * PRIME + ($homeowner == null ? 43 : $homeowner.hashCode());
        result = result * PRIME + (this.isGiftBoxEnable() ? 79 : 97);
        result = result * PRIME + (this.isHatSealGift() ? 79 : 97);
        result = result * PRIME + (this.isHatGameBol() ? 79 : 97);
        result = result * PRIME + (this.isManager() ? 79 : 97);
        final Object $coverUrl = this.getCoverUrl();
        result = result * PRIME + ($coverUrl == null ? 43 : $coverUrl.hashCode());
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        final Object $colorUrl = this.getColorUrl();
        result = result * PRIME + ($colorUrl == null ? 43 : $colorUrl.hashCode());
        final Object $labelUrl = this.getLabelUrl();
        result = result * PRIME + ($labelUrl == null ? 43 : $labelUrl.hashCode());
        final long $papaNo = this.getPapaNo();
        result = result * PRIME + (int) ($papaNo >>> 32 ^ $papaNo);
        result = result * PRIME + (this.isPass() ? 79 : 97);
        result = result * PRIME + this.getStateByUser();
        result = result * PRIME + this.getHeartbeatTime();
        result = result * PRIME + this.getPkSwitch();
        result = result * PRIME + (this.isInfinitePkSwitch() ? 79 : 97);
        final Object $envUid = this.getEnvUid();
        result = result * PRIME + ($envUid == null ? 43 : $envUid.hashCode());
        result = result * PRIME + this.getIsPermitRoom();
        return result;
    }


    @Override
    public String toString() {
        // Lists fields in the same order as equals. A null String field appears as the text null,
        // because of string concatenation.
        return "RoomInfo(uid=" + this.getUid()
                + ", officeUser=" + this.getOfficeUser()
                + ", roomId=" + this.getRoomId()
                + ", roomUid=" + this.getRoomUid()
                + ", title=" + this.getTitle()
                + ", desc=" + this.getDesc()
                + ", type=" + this.getType()
                + ", roomDesc=" + this.getRoomDesc()
                + ", backPic=" + this.getBackPic()
                + ", valid=" + this.isValid()
                + ", hasPassword=" + this.isHasPassword()
                + ", operatorStatus=" + this.getOperatorStatus()
                + ", hasAnimationEffect=" + this.isHasAnimationEffect()
                + ", audioQuality=" + this.getAudioQuality()
                + ", meetingName=" + this.getMeetingName()
                + ", hasPrettyPapaNo=" + this.isHasPrettyPapaNo()
                + ", roomPwd=" + this.getRoomPwd()
                + ", roomTag=" + this.getRoomTag()
                + ", tagId=" + this.getTagId()
                + ", tagPict=" + this.getTagPict()
                + ", onlineNum=" + this.getOnlineNum()
                + ", isRecom=" + this.getIsRecom()
                + ", isCharm=" + this.isCharm()
                + ", homeowner=" + this.getHomeowner()
                + ", giftBoxEnable=" + this.isGiftBoxEnable()
                + ", hatSealGift=" + this.isHatSealGift()
                + ", hatGameBol=" + this.isHatGameBol()
                + ", manager=" + this.isManager()
                + ", coverUrl=" + this.getCoverUrl()
                + ", url=" + this.getUrl()
                + ", colorUrl=" + this.getColorUrl()
                + ", labelUrl=" + this.getLabelUrl()
                + ", papaNo=" + this.getPapaNo()
                + ", isPass=" + this.isPass()
                + ", stateByUser=" + this.getStateByUser()
                + ", heartbeatTime=" + this.getHeartbeatTime()
                + ", pkSwitch=" + this.getPkSwitch()
                + ", infinitePkSwitch=" + this.isInfinitePkSwitch()
                + ", envUid=" + this.getEnvUid()
                + ", isPermitRoom=" + this.getIsPermitRoom()
                + ")";
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public boolean isHasPrettyPapaNo() {
        return hasPrettyPapaNo;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getOfficeUser() {
        return officeUser;
    }

    public int getType() {
        return type;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public long getUid() {
        return uid;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    /**
     * Returns the raw byte as parcelled, not a boolean.
     */
    public byte getIsRecom() {
        return isRecom;
    }

    /**
     * Same field as isOpenCharm.
     */
    public boolean isCharm() {
        return isCharm;
    }

    public String getHomeowner() {
        return homeowner;
    }

    public boolean isGiftBoxEnable() {
        return giftBoxEnable;
    }

    public boolean isHatSealGift() {
        return hatSealGift;
    }

    public boolean isHatGameBol() {
        return hatGameBol;
    }

    public boolean isManager() {
        return manager;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getColorUrl() {
        return colorUrl;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public long getPapaNo() {
        return papaNo;
    }

    /**
     * Reads the isPass field. setPass is its setter, so a bean tool maps it to a property named
     * pass.
     */
    public boolean isPass() {
        return isPass;
    }

    public int getStateByUser() {
        return stateByUser;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public int getPkSwitch() {
        return pkSwitch;
    }

    public boolean isInfinitePkSwitch() {
        return infinitePkSwitch;
    }

    public String getEnvUid() {
        return envUid;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    /**
     * Changing uid changes isOpenPkFunction's result, since that method compares uid with the
     * current user's uid.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setHasPrettyPapaNo(boolean hasPrettyPapaNo) {
        this.hasPrettyPapaNo = hasPrettyPapaNo;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    /**
     * Writes the field read by both isCharm and isOpenCharm.
     */
    public void setCharm(boolean charm) {
        isCharm = charm;
    }

    public void setHomeowner(String homeowner) {
        this.homeowner = homeowner;
    }

    public void setGiftBoxEnable(boolean giftBoxEnable) {
        this.giftBoxEnable = giftBoxEnable;
    }

    public void setHatSealGift(boolean hatSealGift) {
        this.hatSealGift = hatSealGift;
    }

    public void setHatGameBol(boolean hatGameBol) {
        this.hatGameBol = hatGameBol;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColorUrl(String colorUrl) {
        this.colorUrl = colorUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public void setPapaNo(long papaNo) {
        this.papaNo = papaNo;
    }

    /**
     * Writes isPass, which equals, hashCode and the Parcel all include.
     */
    public void setPass(boolean pass) {
        isPass = pass;
    }

    /**
     * Only 1 makes isRoomBlackState return true.
     */
    public void setStateByUser(int stateByUser) {
        this.stateByUser = stateByUser;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    /**
     * Drives both isPkRoom (which needs 2) and isOpenPkFunction (which needs a non-zero value).
     */
    public void setPkSwitch(int pkSwitch) {
        this.pkSwitch = pkSwitch;
    }

    public void setInfinitePkSwitch(boolean infinitePkSwitch) {
        this.infinitePkSwitch = infinitePkSwitch;
    }

    /**
     * Writes envUid, which both getImUid and getEnvUid return.
     */
    public void setEnvUid(String imUid) {
        this.envUid = imUid;
    }

    /**
     * Only 2 makes isPersonRoom return true.
     */
    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    /**
     * None of the fields is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor. A new field must go in at
     * the same position in both, and must also be added to equals, hashCode and toString. flags is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(officeUser);
        dest.writeLong(roomId);
        dest.writeLong(roomUid);
        // Parcel.writeString accepts null, and readString returns null for it, so a null String
        // field round-trips as null.
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeString(roomDesc);
        dest.writeString(backPic);
        // Each boolean is written as one byte, 1 or 0, and read back with a != 0 test.
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeByte((byte) (hasPassword ? 1 : 0));
        dest.writeInt(operatorStatus);
        dest.writeByte((byte) (hasAnimationEffect ? 1 : 0));
        dest.writeInt(audioQuality);
        dest.writeString(meetingName);
        dest.writeByte((byte) (hasPrettyPapaNo ? 1 : 0));
        dest.writeString(roomPwd);
        dest.writeString(roomTag);
        dest.writeInt(tagId);
        dest.writeString(tagPict);
        dest.writeInt(onlineNum);
        // Written without conversion; the constructor reads this byte back as is.
        dest.writeByte(isRecom);
        dest.writeByte((byte) (isCharm ? 1 : 0));
        dest.writeString(homeowner);
        dest.writeByte((byte) (giftBoxEnable ? 1 : 0));
        dest.writeByte((byte) (hatSealGift ? 1 : 0));
        dest.writeByte((byte) (hatGameBol ? 1 : 0));
        dest.writeByte((byte) (manager ? 1 : 0));
        dest.writeString(coverUrl);
        dest.writeString(url);
        dest.writeString(colorUrl);
        dest.writeString(labelUrl);
        dest.writeLong(papaNo);
        dest.writeByte((byte) (isPass ? 1 : 0));
        dest.writeInt(stateByUser);
        dest.writeInt(heartbeatTime);
        dest.writeInt(pkSwitch);
        dest.writeByte((byte) (infinitePkSwitch ? 1 : 0));
        // These last two fields close the sequence, matching the last two reads in the
        // constructor.
        dest.writeString(envUid);
        dest.writeInt(isPermitRoom);
    }
}
