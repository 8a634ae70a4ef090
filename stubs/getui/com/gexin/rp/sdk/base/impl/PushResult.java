/* Stand-in for the push vendor's SDK (served by no registry): only what ThirdAppPushServiceImpl calls. */
package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.IQueryResult;

import java.util.Map;

public class PushResult implements IPushResult, IQueryResult {

    private final Map<String, Object> response;

    public PushResult(Map<String, Object> response) {
        this.response = response;
    }

    public Map<String, Object> getResponse() {
        return response;
    }
}
