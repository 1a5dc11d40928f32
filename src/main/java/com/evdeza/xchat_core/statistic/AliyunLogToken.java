/*
 * Three read-only parts of one temporary credential for the log service, used together: key id,
 * key secret and security token.
 */
package com.evdeza.xchat_core.statistic;

/**
 * 阿里云日志的临时授权 (STS)
 */
public class AliyunLogToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
