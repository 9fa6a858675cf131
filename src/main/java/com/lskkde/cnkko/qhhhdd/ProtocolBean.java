package com.lskkde.cnkko.qhhhdd;

/** One agreement page: its type (1 privacy, 2 user, 7 SDK list, 8 detailed list) and URL. */
public class ProtocolBean {
    private Integer protocolType;
    private String protocolUrl;

    public Integer getProtocolType() {
        return protocolType;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
