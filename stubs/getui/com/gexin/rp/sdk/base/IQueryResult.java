/* Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls. */
package com.gexin.rp.sdk.base;

public interface IQueryResult {
}
