/* Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls. */
package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.template.TransmissionTemplate;

public class ListMessage {

    private boolean offline;
    private long offlineExpireTime;
    private int pushNetWorkType;
    private TransmissionTemplate data;

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public long getOfflineExpireTime() {
        return offlineExpireTime;
    }

    public void setOfflineExpireTime(long offlineExpireTime) {
        this.offlineExpireTime = offlineExpireTime;
    }

    public int getPushNetWorkType() {
        return pushNetWorkType;
    }

    public void setPushNetWorkType(int pushNetWorkType) {
        this.pushNetWorkType = pushNetWorkType;
    }

    public TransmissionTemplate getData() {
        return data;
    }

    public void setData(TransmissionTemplate data) {
        this.data = data;
    }
}
