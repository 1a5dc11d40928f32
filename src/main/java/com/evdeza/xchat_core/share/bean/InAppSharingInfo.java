/*
 * A generic, serializable value object that carries one payload of type T plus display fields
 * (title, avatar, action name) and a routing pair (routerValue, routerType). equals, hashCode and
 * toString read all six fields through the getters, so two instances with equal fields compare and
 * hash alike. canEqual lets a subclass that overrides it refuse equality with plain instances,
 * which keeps equals symmetric.
 */
package com.evdeza.xchat_core.share.bean;

import java.io.Serializable;

/**
 * app 内部分发数据
 */
public class InAppSharingInfo<T> implements Serializable {

    /**
     * Payload of the generic type. Equality and hashing call its own equals and hashCode, so
     * payloads that differ by T's rules make the whole objects unequal.
     */
    private T info;
    private String title;
    private String avatar;
    private String actionName;
    private String routerValue;
    /**
     * A plain int that defaults to 0 when unset. equals compares it by value and hashCode adds it
     * to the hash directly.
     */
    private int routerType;

    /**
     * Returns true for any InAppSharingInfo, including subclasses. equals asks the other object,
     * so a subclass that overrides this can decline the comparison from either side.
     */
    protected boolean canEqual(Object other) {
        return other instanceof InAppSharingInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InAppSharingInfo)) return false;
        final InAppSharingInfo other = (InAppSharingInfo) o;
        // Checked on the other object so that a.equals(b) and b.equals(a) agree when one side is a
        // subclass with a narrower canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$info = this.getInfo();
        final Object other$info = other.getInfo();
        // Null-safe comparison: two nulls match and one null does not. The same pattern repeats
        // for each reference field below.
        if (this$info == null ? other$info != null : !this$info.equals(other$info)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title))
            return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar))
            return false;
        final Object this$actionName = this.getActionName();
        final Object other$actionName = other.getActionName();
        if (this$actionName == null ? other$actionName != null : !this$actionName.equals(other$actionName))
            return false;
        final Object this$routerValue = this.getRouterValue();
        final Object other$routerValue = other.getRouterValue();
        if (this$routerValue == null ? other$routerValue != null : !this$routerValue.equals(other$routerValue))
            return false;
        if (this.getRouterType() != other.getRouterType()) return false;
        return true;
    }

    /**
     * Uses exactly the fields equals uses, so equal objects hash alike. Each step multiplies the
     * running value by 59 and adds the field's hash, or 43 for null; for example, a null info
     * gives 1*59+43 = 102 before the title is folded in. Int overflow wraps silently.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $info = this.getInfo();
        result = result * PRIME + ($info == null ? 43 : $info.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        final Object $actionName = this.getActionName();
        result = result * PRIME + ($actionName == null ? 43 : $actionName.hashCode());
        final Object $routerValue = this.getRouterValue();
        result = result * PRIME + ($routerValue == null ? 43 : $routerValue.hashCode());
        result = result * PRIME + this.getRouterType();
        return result;
    }

    /**
     * Renders info through its own toString; null fields appear as the text null.
     */
    public String toString() {
        return "InAppSharingInfo(info=" + this.getInfo() + ", title=" + this.getTitle() + ", avatar=" + this.getAvatar() + ", actionName=" + this.getActionName() + ", routerValue=" + this.getRouterValue() + ", routerType=" + this.getRouterType() + ")";
    }

    public T getInfo() {
        return this.info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getActionName() {
        return this.actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getRouterValue() {
        return this.routerValue;
    }

    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    public int getRouterType() {
        return this.routerType;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }
}
