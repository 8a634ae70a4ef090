/*
 * Turns one socket message into stored rows, one per user, rather than sending anything itself.
 * Every row from one call shares a fresh actualId and a single createTime, so the rows of one send
 * can be matched together.
 */
package com.message.server.service.impl;

import com.message.api.dto.JmxMessageBean;
import com.message.api.entity.PushNews;
import com.message.api.service.IMessageService;
import com.message.api.service.IPushNewsService;
import com.message.common.util.StringUtil;

import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * socket 消息: 给 targetId 中的每个用户放一条未推送(F)的消息到推送消息队列, 由 socket 端取走
 */
@Service
public class MessageServiceImpl implements IMessageService {

    @Autowired
    IPushNewsService pushNewsService;

    @Override
    public void sendMessage(JmxMessageBean jmxMessageBean) {
        // The UUID's 36 characters minus its four hyphens leave 32 hex characters.
        String actualId = UUID.randomUUID().toString().replace("-", "");
        Date createTime = new Date();
        // A null targetId throws NullPointerException. "a,,b," yields a and b: split drops the
        // trailing empty piece and the check below skips the middle one.
        for (String userId : jmxMessageBean.getTargetId().split(",")) {
            if (StringUtil.isEmpty(userId)) {
                continue;
            }
            PushNews news = new PushNews();
            news.setUserId(userId);
            news.setActualId(actualId);
            news.setMsgType(jmxMessageBean.getTextType());
            news.setContent(jmxMessageBean.getText());
            news.setNewStatus("F");
            news.setCreateTime(createTime);
            pushNewsService.addNews(news);
        }
    }
}
