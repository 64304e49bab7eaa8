package com.lanlenix.model.found.galderen;

/** Posted on RxBus when the user renames (remarks) another user. */
public class BossRemark {
    private final String remark;
    private final int userId;

    public BossRemark(String remark, int userId) {
        this.remark = remark;
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public int getUserId() {
        return userId;
    }
}
