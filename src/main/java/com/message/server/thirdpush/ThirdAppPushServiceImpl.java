/*
 * Sends push notifications and sets device tags through the gexin push SDK, building a fresh
 * IGtPush client from a ThirdAppConfig's host, key and master secret on each call. pushMsg runs on
 * the taskExecutor pool and passes the USERIDS send type to pushTTMsg, which leads to
 * pushToGTByCids. That method builds one transmission template carrying the same JSON payload as
 * Android notify info with an intent URI and as an iOS APN payload, then sends it as a list
 * message to one Target per client id. setTag either merges new tags into a client's existing ones
 * or replaces them, and writes back unless a merge adds nothing new.
 */
package com.message.server.thirdpush;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.IQueryResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.PushResult;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.base.notify.Notify;
import com.gexin.rp.sdk.base.payload.APNPayload;
import com.gexin.rp.sdk.dto.GtReq;
import com.gexin.rp.sdk.http.IGtPush;
import com.gexin.rp.sdk.template.TransmissionTemplate;
import com.google.common.collect.Lists;
import com.message.api.dto.AppSendType;
import com.message.api.dto.PayloadInfo;
import com.message.api.entity.ThirdAppConfig;
import com.message.common.util.StringUtil;
import com.message.server.dao.ThirdAppConfigDao;
import com.message.server.dao.ThirdAppUserDao;
import com.message.server.dao.ThirdAppUserDetailDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ThirdAppPushServiceImpl implements IThirdPushService {

    private static final Logger log = LoggerFactory.getLogger(ThirdAppPushServiceImpl.class);

    @Autowired
    ThirdAppConfigDao thirdAppConfigDao;
    @Autowired
    ThirdAppUserDao thirdAppUserDao;
    @Autowired
    ThirdAppUserDetailDao thirdAppUserDetailDao;

    /**
     * 按发送方式(CID或TAG)推送消息
     */
    private void pushTTMsg(IGtPush push, String title, String content, PayloadInfo payloadInfo, ThirdAppConfig thirdAppConfig, String targetType, Collection<String> cids, String userId) {
        // cids must be non-null since isEmpty is called on it; an empty collection is logged and
        // nothing is sent.
        if (null == push) {
            log.error("参数push为空");
            return;
        }

        if (cids.isEmpty()) {
            log.error("发送目标人员为空");
            return;
        }

        // Only the USERIDS, TAG and ALL types lead to a send; any other type falls through and the
        // method returns silently.
        if (AppSendType.USERIDS.equals(targetType)) {
            IPushResult ret = pushToGTByCids(push, title, content, payloadInfo, thirdAppConfig.getThirdAppId(), thirdAppConfig.getThirdAppKey(), cids, userId);
            if (ret != null) {
                log.info("第三方推送返回信息:{}", JSON.toJSONString(ret));
            } else {
                log.error("方式:{},推送失败,第三方返回信息为null,cIds:{}", targetType, JSON.toJSONString(cids));
            }

        } else if (AppSendType.TAG.equals(targetType) || AppSendType.ALL.equals(targetType)) {
            IPushResult ret = pushToGTByTag(push, title, content, payloadInfo, thirdAppConfig.getThirdAppId(), thirdAppConfig.getThirdAppKey(), cids);
            if (ret != null) {
                log.info("第三方推送返回信息:{}", JSON.toJSONString(ret));
            } else {
                log.error("方式:{},推送失败,第三方返回信息为null,tags:{}", targetType, JSON.toJSONString(cids));
            }
        }
    }

    /**
     * 根据CID推送消息到个推
     */
    private IPushResult pushToGTByCids(IGtPush push, String title, String content, PayloadInfo payloadInfo, String appId, String appKey, Collection<String> cid, String userId) {

        ListMessage message = new ListMessage();
        // Offline messages are kept for 24*3600*1000 = 86,400,000 ms, one day, so a device that
        // reconnects within that window still receives the message.
        message.setOffline(true);
        //离线时间单位：毫秒
        message.setOfflineExpireTime(24 * 3600 * 1000);
        message.setPushNetWorkType(0);
        //获取模板
        TransmissionTemplate template = transmissionTemplate();

        // "+1" is passed as autoBadge, which apnPayload forwards to setAutoBadge because it is
        // non-empty and not "no".
        buildTransmissionTemplate(template, appId, appKey, payloadInfo, title, content, "+1", userId);

        message.setData(template);
        List<Target> targets = buildTargetByCid(cid, appId);
        // The message body is uploaded first to get a task id, then that one content id is sent to
        // every target in the list.
        String taskId = push.getContentId(message);
        return push.pushMessageToList(taskId, targets);
    }

    private void buildTransmissionTemplate(TransmissionTemplate template, String appId, String appKey, PayloadInfo payload, String title, String content, String autoBadge, String userId) {

        // A null payload is replaced with an empty one so _cfg, title and content can always be
        // set; a caller's payload object is changed in place.
        if (null == payload) {
            payload = new PayloadInfo();
        }

        // _cfg carries the app key, the USERIDS type and createMsg, which is true only when
        // content is non-empty, and travels inside the serialized payload.
        JSONObject _cfg = new JSONObject();
        _cfg.put("apkCode", appKey);
        _cfg.put("type", AppSendType.USERIDS);
        _cfg.put("createMsg", StringUtil.isNotEmpty(content));
        payload.set_cfg(_cfg);
        payload.setTitle(title);
        payload.setContent(content);
        // payloadJson is built once after all fields are set and reused for the notify payload,
        // the intent extra and the APN custom message.
        String payloadJson = JSON.toJSONString(payload);
        Notify notify = new Notify();
        notify.setTitle(title);
        notify.setContent(content);
        notify.setPayload(payloadJson);
        notify.setType(GtReq.NotifyInfo.Type._intent);
        // Each extra is percent-encoded so characters such as ';' or '=' in the title, content or
        // JSON cannot break the S.key=value;...;end layout of the intent URI.
        notify.setIntent("intent:#Intent;action=android.intent.action.oppopush;component=com.je.suanbanyun/com.HBuilder.integrate.SDK_WebApp;S.title=" + encodeIntentExtra(title) + ";S.content=" + encodeIntentExtra(content) + ";S.payload=" + encodeIntentExtra(payloadJson) + ";end");
        template.setAppId(appId);
        template.setAppkey(appKey);
        template.set3rdNotifyInfo(notify);
        template.setTransmissionContent(JSON.toJSONString(payload));

        APNPayload apnPayload = apnPayload(title, content, autoBadge, payloadJson);

        template.setAPNInfo(apnPayload);
    }

    /**
     * 按intent URI的规则对extra值进行百分号编码
     */
    private static String encodeIntentExtra(String value) {
        try {
            // URLEncoder does form encoding, turning spaces into '+', so '+' is rewritten to %20;
            // literal plus signs are already %2B and stay intact, e.g. "a b;c" becomes
            // "a%20b%3Bc". A null value becomes "null".
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every JVM, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private IPushResult pushToGTByTag(IGtPush push, String title, String content, PayloadInfo payloadInfo, String thirdAppId, String thirdAppKey, Collection<String> tags) {
        return null;
    }

    @Override
    @Async("taskExecutor")
    public void pushMsg(String title, String content, PayloadInfo payloadInfo, ThirdAppConfig thirdAppConfig, Collection<String> cids, String userId) {

        IGtPush push = null;
        try {
            // A constructor failure is logged and rethrown; as the method is @Async and returns
            // void, the exception goes to the executor's async uncaught-exception handling, not to
            // the caller.
            push = new IGtPush(thirdAppConfig.getThirdAppHost(), thirdAppConfig.getThirdAppKey(), thirdAppConfig.getThirdAppMastSecret());
        } catch (Exception e) {
            log.error("app推送消息出现异常", e);
            throw e;
        }
        pushTTMsg(push, title, content, payloadInfo, thirdAppConfig, AppSendType.USERIDS, cids, userId);
    }


    private List<Target> buildTargetByCid(Collection<String> cIds, String appId) {
        List<Target> targets = Lists.newArrayList();
        for (String cId : cIds) {
            Target target = new Target();
            target.setAppId(appId);
            target.setClientId(cId);
            targets.add(target);
        }
        return targets;
    }

    public TransmissionTemplate transmissionTemplate() {
        TransmissionTemplate template = new TransmissionTemplate();
        template.setTransmissionType(2);
        return template;

    }

    public APNPayload apnPayload(String title, String content, String autoBadge, String payloadStr) {

        APNPayload payload = new APNPayload();
        // The badge is set only when autoBadge is non-empty and not the literal "no";
        // pushToGTByCids always passes "+1".
        if (StringUtil.isNotEmpty(autoBadge)) {
            if (!"no".equals(autoBadge)) {
                payload.setAutoBadge(autoBadge);
            }
        }
        payload.setContentAvailable(0);
        payload.setSound("default");
        payload.setCategory("$由客户端定义");
        // The full payload JSON is attached under the custom key "payload" so iOS receives the
        // same data as the Android notify info.
        payload.addCustomMsg("payload", payloadStr);
        APNPayload.DictionaryAlertMsg alertMsg = new APNPayload.DictionaryAlertMsg();
        // With empty content the alert dictionary stays blank, title included, matching
        // createMsg=false in _cfg.
        if (StringUtil.isNotEmpty(content)) {
            alertMsg.setTitle(title);
            alertMsg.setBody(content);
        }
        payload.setAlertMsg(alertMsg);

        return payload;
    }

    @Override
    @Async("taskExecutor")
    public void setTag(ThirdAppConfig thirdAppConfig, String cId,String tags,boolean isUpdate) {
        IGtPush push = new IGtPush(thirdAppConfig.getThirdAppHost(), thirdAppConfig.getThirdAppKey(), thirdAppConfig.getThirdAppMastSecret());
        // Current tags are fetched even when isUpdate is false, where they go unused; the
        // response's "tags" value is a space-separated string cast to String.
        PushResult result = (PushResult) push.getUserTags(thirdAppConfig.getThirdAppId(), cId);
        Map<String, Object> response = result.getResponse();
        String userTag = (String) response.get("tags");
        List<String> tagVals = Lists.newArrayList();
        boolean setTag = true;
        // Merge mode appends the new comma-separated tags to the existing ones, skipping empties
        // and duplicates, e.g. existing "a b" plus "b,c" gives [a,b,c]; with "a,b" nothing is
        // added, the size stays 2 and no write happens.
        if(isUpdate) {
            if(StringUtil.isNotEmpty(userTag)) {
                String[] tag = userTag.split(" ");
                for(String t : tag){
                    if(StringUtil.isNotEmpty(t)) {
                        tagVals.add(t);
                    }
                }
            }
            int oldSize  = tagVals.size();
            String[] tag = tags.split(",");
            for(String t : tag){
                if(StringUtil.isNotEmpty(t) && !tagVals.contains(t)) {
                    tagVals.add(t);
                }
            }
            if(tagVals.size() <= oldSize) {
                setTag = false;
            }
        }else {
            // Replace mode uses only the new tags and keeps duplicates, e.g. "x,,x" gives [x,x],
            // and always writes, even an empty list when tags is "".
            String[] tag = tags.split(",");
            for(String t : tag){
                if(StringUtil.isNotEmpty(t)) {
                    tagVals.add(t);
                }
            }
        }

        if(setTag) {
            // setClientTag sends the whole list, so afterwards the client's tags are exactly
            // tagVals.
            IQueryResult rt = push.setClientTag(thirdAppConfig.getThirdAppId(), cId, tagVals);
            if (rt != null) {
                log.info("第三方绑定Tag返回消息:{}", JSON.toJSONString(rt));
            } else {
                log.error("第三方没有信息返回");
            }
        }
    }
}
