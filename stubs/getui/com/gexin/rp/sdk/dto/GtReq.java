package com.gexin.rp.sdk.dto;

/**
 * Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls.
 */
public class GtReq {

    public static class NotifyInfo {

        public enum Type {
            _intent
        }
    }
}
