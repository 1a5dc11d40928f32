/*
 * A plain Gson bean filled from a login or ticket answer and stored as JSON; it has getters only,
 * so its fields are set by deserialisation.
 */
package com.evdeza.xchat_core.auth;

/**
 * The signed-in account as the server answers a login: uid, the ticket that identifies later
 * requests, and the IM account with its token.
 */
public class AccountInfo {
    private long uid;
    private String ticket;
    private String imUid;
    private String imToken;

    public long getUid() {
        return uid;
    }

    public String getTicket() {
        return ticket;
    }

    public String getImUid() {
        return imUid;
    }

    public String getImToken() {
        return imToken;
    }
}
