/*
 * Reads and inserts each user's registration under an app, and resolves user ids to client ids for
 * a push.
 */
package com.message.server.dao;

import com.message.api.entity.ThirdAppUserDetail;

import java.util.List;
import java.util.Map;

public interface ThirdAppUserDetailDao {

	List<ThirdAppUserDetail> getAppUserDetailByMap(Map<String, Object> param);

	int insertSelective(ThirdAppUserDetail thirdAppUserDetail);

	/**
	 * userIds 在 apkKey 下注册的 cId, 每行的键为 cId
	 */
	List<Map<String, String>> getCidByUserIds(Map<String, Object> param);
}
