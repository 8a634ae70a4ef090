/* Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls. */
package com.gexin.rp.sdk.dto;

public class GtReq {

    public static class NotifyInfo {

        public enum Type {
            _intent
        }
    }
}
