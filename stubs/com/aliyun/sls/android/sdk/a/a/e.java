/* Stand-in for the aliyun log service SDK (not served here): its StsTokenCredentialProvider under the shortened name the code uses - a temporary key id, secret and security token. */
package com.aliyun.sls.android.sdk.a.a;

public class e {

    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    public e(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKeyId() {
        return secretKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
