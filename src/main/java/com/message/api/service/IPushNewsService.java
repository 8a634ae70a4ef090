/*
 * Adds, reads and marks queued messages per user. MessageServiceImpl calls addNews once for each
 * target.
 */
package com.message.api.service;

import com.message.api.entity.PushNews;

import java.util.List;

/**
 * 推送消息队列
 */
public interface IPushNewsService {

	void updateNewsStatusByUser(String allUser, String onlineUser, String phoneUser, String actualId, String msgType);

	List<PushNews> getNoReadNewsByUser(String userId);

	void addNews(PushNews news);
}
