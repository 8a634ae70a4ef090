/* Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls. */
package com.gexin.rp.sdk.base.notify;

import com.gexin.rp.sdk.dto.GtReq;

public class Notify {

    private String title;
    private String content;
    private String payload;
    private GtReq.NotifyInfo.Type type;
    private String intent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public GtReq.NotifyInfo.Type getType() {
        return type;
    }

    public void setType(GtReq.NotifyInfo.Type type) {
        this.type = type;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }
}
