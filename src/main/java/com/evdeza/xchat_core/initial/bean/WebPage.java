/*
 * A plain bean of four page addresses, each with a getter and setter. A field stays null when
 * nothing sets it, so callers opening a page should expect null.
 */
package com.evdeza.xchat_core.initial.bean;

/**
 * Addresses of the app's web pages.
 */
public class WebPage {
    private String userProtocol;
    private String withdraw;
    private String guide;
    /**
     * Holds the address of a contact page, separate from the contact details kept in the Contact
     * bean.
     */
    private String contact;

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
