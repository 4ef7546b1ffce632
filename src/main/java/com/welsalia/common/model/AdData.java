package com.welsalia.common.model;

import java.util.List;

/**
 * The op config: app status plus the op switches and extra ad links (filled by Gson).
 */
public class AdData {
    private String appStatus;
    private List<AdOpList> adOpList;
    private List<AdExtraVo> adExtraVos;

    public String getAppStatus() {
        return appStatus;
    }

    public List<AdOpList> getAdOpList() {
        return adOpList;
    }

    public List<AdExtraVo> getAdExtraVos() {
        return adExtraVos;
    }
}
