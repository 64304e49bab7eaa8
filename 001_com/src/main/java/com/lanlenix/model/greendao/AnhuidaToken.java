package com.lanlenix.model.greendao;

/**
 * Row of ANHUIDA_TOKEN: the phone token's secret bound to one user on this device. userId must be
 * above zero or SmmDbManager will not store it.
 */
public class AnhuidaToken {
    public Long id;
    public int userId;
    public String tokensecret;
    public String deviceId;

    /**
     * Argument order must match readEntity's column order: id, userId, tokensecret, deviceId.
     */
    public AnhuidaToken(Long id, int userId, String tokensecret, String deviceId) {
        this.id = id;
        this.userId = userId;
        this.tokensecret = tokensecret;
        this.deviceId = deviceId;
    }

    public AnhuidaToken() {
    }

    /**
     * id stays null, so the first insert lets the database assign it.
     */
    public AnhuidaToken(int userId, String tokensecret, String deviceId) {
        this(null, userId, tokensecret, deviceId);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTokensecret() {
        return this.tokensecret;
    }

    public void setTokensecret(String tokensecret) {
        this.tokensecret = tokensecret;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
