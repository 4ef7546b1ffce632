package com.welsalia.common.model;

/**
 * One op switch: "0" or empty means off, for audit and online status alike.
 */
public class AdOpList {
    private String operation;
    private String auditStatus;
    private String onlineStatus;

    public String getOperation() {
        return operation;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }
}
