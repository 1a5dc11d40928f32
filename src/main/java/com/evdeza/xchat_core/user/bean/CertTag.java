/*
 * A serializable certification label whose only field holds an image string.
 */
package com.evdeza.xchat_core.user.bean;

import java.io.Serializable;

/**
 * A certification label shown on a profile.
 */
public class CertTag implements Serializable {
    public String img;
}
