package com.gexin.rp.sdk.base;

/**
 * Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls.
 */
public interface IPushResult {
}
