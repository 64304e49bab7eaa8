/*
 * Holds one user's secret settings, keyed by userId: a wallet password value, a wallet lock type,
 * a gesture password and an update time, plus a nullable Long id. The fields are public and are
 * also reachable through getters and setters that read and write them directly, with no validation
 * or conversion.
 */
package com.lanlenix.model.greendao;

public class UserSecret {
    /**
     * Boxed so it can be null, which is how both the no-argument and the userId constructors leave
     * it.
     */
    public Long id;
    public int userId;
    public String walletPwdMd5;
    public int walletLockType;
    public long updateTime;
    public String gesturePwd;

    public UserSecret(Long id, int userId, String walletPwdMd5, int walletLockType, long updateTime, String gesturePwd) {
        this.id = id;
        this.userId = userId;
        this.walletPwdMd5 = walletPwdMd5;
        this.walletLockType = walletLockType;
        this.updateTime = updateTime;
        this.gesturePwd = gesturePwd;
    }

    public UserSecret() {
    }

    /**
     * Sets only userId; walletPwdMd5 and gesturePwd stay null, and walletLockType and updateTime
     * stay 0.
     */
    public UserSecret(int userId) {
        this.userId = userId;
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

    public String getWalletPwdMd5() {
        return this.walletPwdMd5;
    }

    public void setWalletPwdMd5(String walletPwdMd5) {
        this.walletPwdMd5 = walletPwdMd5;
    }

    public int getWalletLockType() {
        return this.walletLockType;
    }

    public void setWalletLockType(int walletLockType) {
        this.walletLockType = walletLockType;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getGesturePwd() {
        return this.gesturePwd;
    }

    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }

}
