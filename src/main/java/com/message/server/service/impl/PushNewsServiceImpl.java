/*
 * Records per-user delivery status of push news and hands a user their unread news.
 * updateNewsStatusByUser turns three comma-separated id lists into sets. Users in either online
 * set get status "T" and a receive time; users in the full list but in neither online set get "F".
 * getNoReadNewsByUser reads unread rows and then marks exactly those rows through the DAO, and
 * addNews inserts one row. Class-level @Transactional runs each public method inside a Spring
 * transaction.
 */
package com.message.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.message.api.entity.PushNews;
import com.message.api.service.IPushNewsService;
import com.message.api.service.IPushService;
import com.message.server.dao.PushNewsDao;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class PushNewsServiceImpl implements IPushNewsService {
    private static final Logger log = LoggerFactory.getLogger(PushNewsServiceImpl.class);
    
    @Autowired
    PushNewsDao pushNewsDao;
    
    @Autowired
    IPushService pushService;
    
    
    @Override
    public void updateNewsStatusByUser(String allUser, String onlineUser,
            String phoneUser, String actualId, String msgType) {
        
        // Sets drop duplicate ids, so "a,a,b" yields {a,b}.
        Set<String> allUsers = Sets.newHashSet();
        Set<String> onlineUsers = Sets.newHashSet();
        Set<String> phoneUsers = Sets.newHashSet();
        
        // A null or empty string leaves its set empty. Blank entries between commas survive the
        // split, so "a,,b" also adds "" as an id.
        if(StringUtils.isNotEmpty(allUser)){
            allUsers.addAll(Sets.newHashSet(allUser.split(",")));
        }
        if(StringUtils.isNotEmpty(onlineUser)){
            onlineUsers.addAll(Sets.newHashSet(onlineUser.split(",")));
        }
        if(StringUtils.isNotEmpty(phoneUser)){
            phoneUsers.addAll(Sets.newHashSet(phoneUser.split(",")));
        }
        
        log.debug("全部用户:{}",JSON.toJSONString(allUsers));
        log.debug("web在线用户:{}",JSON.toJSONString(onlineUsers));
        log.debug("移动在线用户:{}",JSON.toJSONString(phoneUsers));
        
        //全部减去有web端+移动端，剩余的就是没有在线的用户，消息放离线消息队列
        Set<String> noOnlineUsers = Sets.newHashSet();
        // Example: all={a,b,c}, web={a}, phone={b} gives noOnlineUsers={c} and
        // allOnlineUsers={a,b}.
        noOnlineUsers.addAll(allUsers);
        noOnlineUsers.removeAll(onlineUsers);
        noOnlineUsers.removeAll(phoneUsers);
        
        //全部有web端+移动端,就是所有有在线的用户
        Set<String> allOnlineUsers = Sets.newHashSet();
        // Built from the online lists alone, so an online id missing from allUser is still marked
        // "T".
        allOnlineUsers.addAll(onlineUsers);
        allOnlineUsers.addAll(phoneUsers);
        
        //在线的用户，更新为已推送给用户
        if(!allOnlineUsers.isEmpty()){
            Map<String,Object> paramMap = Maps.newHashMap();
            
            allUsers.removeAll(onlineUsers);
            // The DAO gets a List copy of the online ids here. The offline branch passes its Set
            // directly.
            paramMap.put("userIds", Lists.newArrayList(allOnlineUsers));
            paramMap.put("actualId", actualId);
            paramMap.put("msgType", msgType);
            // Only the online update carries a receiveTime. The "F" update leaves that column out
            // of the map.
            paramMap.put("newStatus", "T");
            paramMap.put("receiveTime",new Date());
            pushNewsDao.updateNewsStatusByUser(paramMap);
        }
        
        //离线的用户，更新为未推送给用户
        if(!noOnlineUsers.isEmpty()){
            Map<String,Object> paramMap = Maps.newHashMap();
            paramMap.put("userIds", noOnlineUsers);
            paramMap.put("actualId", actualId);
            paramMap.put("msgType", msgType);
            paramMap.put("newStatus", "F");
            pushNewsDao.updateNewsStatusByUser(paramMap);
        }
    }

    //获取未读消息,获取之后更新这些未读消息的状态
    @Override
    public List<PushNews> getNoReadNewsByUser(String userId) {
        
        // Reads before marking as read, so the caller gets the unread rows as they were. Reversing
        // the two calls would return nothing. Only the rows read are marked, so a message that
        // arrives in between stays unread for the next call.
        List<PushNews> newsList = pushNewsDao.getNoReadNewsByUser(userId);
        
        // A null or empty result skips the update, so no DAO write happens when nothing is unread.
        if(null != newsList && !newsList.isEmpty()){
            pushNewsDao.updateNoReadNewsByUser(newsList);
        }
        
        // Null from the DAO becomes a new empty list, so callers never receive null.
        if(null == newsList){
            return Lists.newArrayList();
        }else{
            return newsList;
        }
    }

    
    @Override
    public void addNews(PushNews news) {
        pushNewsDao.insertSelective(news);
    }

}
