package com.welsalia.common.model;

/**
 * A link configured for one ad source.
 */
public class AdExtraVo {
    private String adSource;
    private String adUrl;

    public String getAdSource() {
        return adSource;
    }

    public String getAdUrl() {
        return adUrl;
    }
}
