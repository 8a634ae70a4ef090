/*
 * Binds app installs to users and sends third-party pushes to them. registUser makes sure a detail
 * row exists for the (apkKey, userId) pair, then creates or updates the device row keyed by cId
 * and points it at that detail. pushToUser picks an app config, collects the cIds bound to the
 * users under that config's app key, and hands them to IThirdPushService. It then stores a
 * MobilePush record of the attempt. pushMsg splits a comma list and delegates to pushToUser,
 * updateMobileStatus writes to MobileStateCache, and unRegistUser deletes a binding by cId and
 * userId.
 */
package com.message.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.message.api.dto.BaseRespResult;
import com.message.api.dto.PayloadInfo;
import com.message.api.entity.MobilePush;
import com.message.api.entity.ThirdAppConfig;
import com.message.api.entity.ThirdAppUser;
import com.message.api.entity.ThirdAppUserDetail;
import com.message.api.service.IPushService;
import com.message.common.util.StringUtil;
import com.message.server.dao.MobilePushDao;
import com.message.server.dao.ThirdAppConfigDao;
import com.message.server.dao.ThirdAppUserDao;
import com.message.server.dao.ThirdAppUserDetailDao;
import com.message.server.redis.MobileStateCache;
import com.message.server.thirdpush.IThirdPushService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PushServiceImpl implements IPushService {
    private static final Logger log = LoggerFactory.getLogger(PushServiceImpl.class);
    
    @Autowired
    ThirdAppConfigDao thirdAppConfigDao;
    
    @Autowired
    ThirdAppUserDao thirdAppUserDao;
    
    @Autowired
    ThirdAppUserDetailDao thirdAppUserDetailDao;
    
    @Autowired
    IThirdPushService thirdPushService;
    
    @Autowired
    MobileStateCache mobileStateCache;
    
    @Autowired
    MobilePushDao mobilePushDao;
    
    @Override
    public BaseRespResult<String> registUser(String userId, String apkName,
            String apkId, String apkKey, String cId, String token, String type) {
        //先查app包名检查表
        Map<String,Object> param = Maps.newHashMap();
        // The detail lookup is keyed by app key plus user. When several rows match, only the first
        // is used.
        param.put("apkKey", apkKey);
        param.put("userId", userId);
        List<ThirdAppUserDetail> thirdAppUserDetails = thirdAppUserDetailDao.getAppUserDetailByMap(param);
        
        ThirdAppUserDetail thirdAppUserDetail = null;
        if(thirdAppUserDetails.isEmpty()){
            thirdAppUserDetail = new ThirdAppUserDetail();
            thirdAppUserDetail.setGtyhApkid(apkId);
            thirdAppUserDetail.setGtyhUserid(userId);
            thirdAppUserDetail.setGtyhApkkey(apkKey);
            thirdAppUserDetail.setGtyhApkmc(apkName);
            thirdAppUserDetailDao.insertSelective(thirdAppUserDetail);
        }else{
            thirdAppUserDetail = thirdAppUserDetails.get(0);
        }
        
        // The device lookup uses cId alone. An already registered cId is re-pointed to the current
        // user's detail row, so the last user to register a device owns it.
        ThirdAppUser thirdAppUser = thirdAppUserDao.getThirdAppUserByCid(cId);
        //注册过的cId更新token和Type
        if(thirdAppUser != null){
            thirdAppUser.setGtpushToken(token);
            thirdAppUser.setGtpushType(type);
            thirdAppUser.setDetailId(thirdAppUserDetail.getId());
            thirdAppUserDao.updateByPrimaryKeySelective(thirdAppUser);
        }else{//没注册过的cid新增数据
            thirdAppUser = new ThirdAppUser();
            thirdAppUser.setGtpushCid(cId);
            thirdAppUser.setGtpushToken(token);
            thirdAppUser.setGtpushType(type);
            thirdAppUser.setDetailId(thirdAppUserDetail.getId());
            thirdAppUserDao.insertSelective(thirdAppUser);
        }
        
        // Returns success on both branches. DAO failures surface only as exceptions.
        return BaseRespResult.successResult("绑定成功");
    }

    
    @Override
    public BaseRespResult<String> pushMsg(String title, String content,
            String targetType, String targetValue, String params, String appId) {
        
        // targetValue must be non-null. "u1,u2" becomes the list [u1, u2] before the empty-id
        // filter in pushToUser.
        return pushToUser(title, content, Lists.newArrayList(targetValue.split(",")), params, appId);
    }

    @Override
    public void updateMobileStatus(String cId, String userId, String status) {
        // Arguments go to the cache in the order userId, cId, status.
        mobileStateCache.add(userId, cId, status);
    }
    
    @Override
    public BaseRespResult<String> pushToUser(String title, String content,
            List<String> allUserIds, String params,String appId) {
        
        List<String> userIds = Lists.newArrayList();
        
        //去掉空用户
        for(String userId:allUserIds){
            // Skips entries StringUtil treats as empty, such as those left by "u1,,u2".
            if(StringUtil.isEmpty(userId)){
                continue;
            }else{
                userIds.add(userId);
            }
        }
        
        PayloadInfo payloadInfo = null;
        // Malformed params are logged and the push continues with a null payload. The raw params
        // string is still stored in the record below.
        if(StringUtil.isNotEmpty(params)){
            try {
                payloadInfo = JSON.parseObject(params, PayloadInfo.class);
            } catch (Exception e) {
                payloadInfo = null;
                log.warn("params:{},转换为payloadInfo报错:{}",params,e.getMessage());
                e.printStackTrace();
            }
        }
        
        //查找配置文件
        Map<String,Object> param = Maps.newHashMap();
        // Without an appId the lookup runs with an empty map. A null config ends the call with
        // error code "9000" before any push or record is made.
        if(StringUtil.isNotEmpty(appId)){
            param.put("appId", appId);
        }
        ThirdAppConfig thirdAppConfig = thirdAppConfigDao.findConfigByAppIdWithDefault(param);
        if(null == thirdAppConfig){
            return BaseRespResult.errorResult("9000","没有找到对应的appId的配置文件");
        }
        
        Map<String,Object> cidParam = Maps.newHashMap();
        cidParam.put("userIds", userIds);
        cidParam.put("apkKey", thirdAppConfig.getThirdAppKey());
        List<Map<String,String>> allcIds = thirdAppUserDetailDao.getCidByUserIds(cidParam);
        // The set collapses duplicate cIds returned across rows.
        Set<String> pushAllCids = Sets.newHashSet();
        for(Map<String,String> allcId : allcIds){
            String cId = allcId.get("cId");
            pushAllCids.add(cId);
        }
        
        // With no bound cIds the third-party call is skipped, but the MobilePush record is still
        // written and success is returned.
        if(!pushAllCids.isEmpty()){
            log.debug("本次推送的cId为:{}",JSON.toJSONString(pushAllCids));
            // Only the first non-empty user id is passed along, even when several users are
            // targeted.
            thirdPushService.pushMsg(title, content, payloadInfo,thirdAppConfig, pushAllCids,userIds.get(0));
        }
        
        //开始写入推送数据
        MobilePush mobilePush = new MobilePush();
        // Stores appId as given, which may be empty even though a config was found without it.
        mobilePush.setAppid(appId);
        mobilePush.setUserids(StringUtil.buildSplitString(userIds, ","));
        mobilePush.setCids(StringUtil.buildSplitString(pushAllCids, ","));
        mobilePush.setTitle(title);
        mobilePush.setContent(content);
        mobilePush.setParams(params);
        mobilePush.setCreateTime(new Date());
        mobilePushDao.insertSelective(mobilePush);
        
        return BaseRespResult.successResult("发送成功");
    }


    @Override
    public BaseRespResult<String> unRegistUser(String cId, String userId) {
        Map<String,Object> param = Maps.newHashMap();
        param.put("userId", userId);
        param.put("cId", cId);
        // The delete is keyed by both userId and cId, so one user's unbinding does not remove
        // another user's row for that cId.
        thirdAppUserDao.deleteCid(param);
        return BaseRespResult.successResult("解绑成功");
    }
}
