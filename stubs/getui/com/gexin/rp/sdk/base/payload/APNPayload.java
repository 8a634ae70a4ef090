/* Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls. */
package com.gexin.rp.sdk.base.payload;

import java.util.LinkedHashMap;
import java.util.Map;

public class APNPayload {

    private String autoBadge;
    private int contentAvailable;
    private String sound;
    private String category;
    private final Map<String, Object> customMsg = new LinkedHashMap<>();
    private DictionaryAlertMsg alertMsg;

    public String getAutoBadge() {
        return autoBadge;
    }

    public void setAutoBadge(String autoBadge) {
        this.autoBadge = autoBadge;
    }

    public int getContentAvailable() {
        return contentAvailable;
    }

    public void setContentAvailable(int contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Map<String, Object> getCustomMsg() {
        return customMsg;
    }

    public void addCustomMsg(String key, Object value) {
        customMsg.put(key, value);
    }

    public DictionaryAlertMsg getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(DictionaryAlertMsg alertMsg) {
        this.alertMsg = alertMsg;
    }

    public static class DictionaryAlertMsg {

        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
