/*
 * A plain bean holding two nested parts. Each getter returns what was last set or filled in by
 * deserialisation, and null when nothing was.
 */
package com.evdeza.xchat_core.initial;

import com.evdeza.xchat_core.initial.bean.Contact;
import com.evdeza.xchat_core.initial.bean.WebPage;

/**
 * The server's start-up configuration: the web pages the app links to and the customer-service
 * contact.
 */
public class InitInfo {
    /**
     * A nested object holding the web page addresses.
     */
    private WebPage webPage;
    private Contact contact;

    public WebPage getWebPage() {
        return webPage;
    }

    public void setWebPage(WebPage webPage) {
        this.webPage = webPage;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
