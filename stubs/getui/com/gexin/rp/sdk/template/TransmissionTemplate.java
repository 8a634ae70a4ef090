/* Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls. */
package com.gexin.rp.sdk.template;

import com.alibaba.fastjson.annotation.JSONField;
import com.gexin.rp.sdk.base.notify.Notify;
import com.gexin.rp.sdk.base.payload.APNPayload;

public class TransmissionTemplate {

    private int transmissionType;
    private String appId;
    private String appkey;
    private Notify notify;
    private String transmissionContent;
    private APNPayload apnInfo;

    public int getTransmissionType() {
        return transmissionType;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    @JSONField(name = "3rdNotifyInfo")
    public Notify get3rdNotifyInfo() {
        return notify;
    }

    public void set3rdNotifyInfo(Notify notify) {
        this.notify = notify;
    }

    public String getTransmissionContent() {
        return transmissionContent;
    }

    public void setTransmissionContent(String transmissionContent) {
        this.transmissionContent = transmissionContent;
    }

    public APNPayload getAPNInfo() {
        return apnInfo;
    }

    public void setAPNInfo(APNPayload apnInfo) {
        this.apnInfo = apnInfo;
    }
}
