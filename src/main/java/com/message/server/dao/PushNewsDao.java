/*
 * Saves queued messages, lists a user's unread ones, and updates their status either as a list or
 * through a parameter map.
 */
package com.message.server.dao;

import com.message.api.entity.PushNews;

import java.util.List;
import java.util.Map;

public interface PushNewsDao {

	int insertSelective(PushNews pushNews);

	List<PushNews> getNoReadNewsByUser(String userId);

	int updateNoReadNewsByUser(List<PushNews> newsList);

	int updateNewsStatusByUser(Map<String, Object> param);
}
