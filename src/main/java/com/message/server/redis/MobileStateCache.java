/*
 * Writes a phone's run status into Redis. A later add for the same user and cId overwrites that
 * field, which the test checks.
 */
package com.message.server.redis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 手机运行状态: 每个用户一个 hash, 键为 KEY_PREFIX + userId, 字段为 cId, 值为状态
 */
@Component
public class MobileStateCache {

	public static final String KEY_PREFIX = "message:mobileState:";

	@Autowired
	StringRedisTemplate redisTemplate;

	public void add(String userId, String cId, String status) {
		redisTemplate.opsForHash().put(KEY_PREFIX + userId, cId, status);
	}
}
