/*
 * Stand-in for the push vendor's SDK client (served by no registry): it reaches no push server and no
 * device. Messages and tags are kept in memory for the life of the JVM; a push is logged.
 */
package com.gexin.rp.sdk.http;

import com.alibaba.fastjson.JSON;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.IQueryResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.PushResult;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.base.notify.Notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IGtPush {

    private static final Logger log = LoggerFactory.getLogger(IGtPush.class);

    private static final Map<String, ListMessage> MESSAGES = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> TAGS = new ConcurrentHashMap<>();

    private final String host;

    public IGtPush(String host, String appKey, String masterSecret) {
        this.host = host;
    }

    public String getContentId(ListMessage message) {
        String contentId = UUID.randomUUID().toString();
        MESSAGES.put(contentId, message);
        return contentId;
    }

    public IPushResult pushMessageToList(String taskId, List<Target> targets) {
        Map<String, Object> response = new HashMap<>();
        ListMessage message = MESSAGES.get(taskId);
        if (message == null) {
            response.put("result", "TaskIdNotExist");
            return new PushResult(response);
        }
        List<String> cids = new ArrayList<>();
        for (Target target : targets) {
            cids.add(target.getClientId());
        }
        Notify notify = message.getData().get3rdNotifyInfo();
        log.info("[{}] push title:{}, content:{}, to:{}, message:{}", host, notify.getTitle(), notify.getContent(), cids, JSON.toJSONString(message));
        response.put("result", "ok");
        response.put("taskId", taskId);
        response.put("cids", cids);
        return new PushResult(response);
    }

    public IQueryResult getUserTags(String appId, String clientId) {
        Map<String, Object> response = new HashMap<>();
        response.put("result", "ok");
        response.put("tags", String.join(" ", TAGS.getOrDefault(appId + ":" + clientId, new ArrayList<>())));
        return new PushResult(response);
    }

    public IQueryResult setClientTag(String appId, String clientId, List<String> tags) {
        TAGS.put(appId + ":" + clientId, new ArrayList<>(tags));
        Map<String, Object> response = new HashMap<>();
        response.put("result", "ok");
        return new PushResult(response);
    }
}
