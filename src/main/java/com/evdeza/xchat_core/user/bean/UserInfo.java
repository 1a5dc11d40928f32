/*
 * A serializable profile with no constructor of its own, so its fields hold whatever values were
 * filled in from outside, and reference fields are null until then. Only nick, avatar, birthStr,
 * userDesc and emotionState can be changed in place. Nested objects are kept by reference, and the
 * getters return those same objects, not copies. So a caller that edits the list from
 * getPrivatePhoto or getCertTags edits this profile. Java serialization of the whole object also
 * needs every nested object it holds to be serializable.
 */
package com.evdeza.xchat_core.user.bean;

import com.evdeza.xchat_core.noble.NobleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the server answers it.
 */
public class UserInfo implements Serializable {
    /**
     * Key of the new-user flag in a chat message's extension.
     */
    public static final String IS_NEW_USER = "is_new_user";

    /**
     * There is no setter, so the uid stays as it was filled in.
     */
    private long uid;
    private String nick;
    private String avatar;
    /**
     * 1 male, 2 female.
     */
    private int gender;
    private String birthStr;
    private int years;
    private String constellation;
    private String userDesc;
    /**
     * The emotion's name; emotionState is its index in Constants.emotions.
     */
    private String emotion;
    private int emotionState;
    private long papaNo;
    private boolean hasPrettyPapaNo;
    private String imUid;
    private String phone;
    private boolean bindPaymentPwd;
    private int followNum;
    private int fansNum;
    /**
     * This is an int, not a boolean. SharedPreferenceUtils.setMainIndex takes this value and
     * stores it as the main page's start tab.
     */
    private int isRecommend;
    /**
     * This is an ArrayList rather than a List. getPrivatePhoto hands out this very list, and it is
     * null when the profile came without photos.
     */
    private ArrayList<UserPhoto> privatePhoto;
    private UserLevelVo userLevelVo;
    private NobleInfo nobleInfo;
    private List<CertTag> certTags;

    /**
     * Unlike the private fields above, these three are public, so any code can replace them. Like
     * every reference field here, they are null until filled in.
     */
    public PropInfoBean propInfo;
    public String driverUrl;
    public String ornamentsUrl;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public int getYears() {
        return years;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getEmotion() {
        return emotion;
    }

    /**
     * Sets the emotion by its index in Constants.emotions; the server names it.
     */
    public void setEmotion(int emotionState) {
        // Only the index changes here; emotion keeps its old text. So getEmotion and
        // getEmotionState can disagree until a newly fetched profile replaces this object.
        this.emotionState = emotionState;
    }

    public int getEmotionState() {
        return emotionState;
    }

    public long getPapaNo() {
        return papaNo;
    }

    public boolean isHasPrettyPapaNo() {
        return hasPrettyPapaNo;
    }

    public String getImUid() {
        return imUid;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isBindPaymentPwd() {
        return bindPaymentPwd;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public ArrayList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public NobleInfo getNobleInfo() {
        return nobleInfo;
    }

    public List<CertTag> getCertTags() {
        return certTags;
    }
}
