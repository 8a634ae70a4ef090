/*
 * Reads the ids of online users from a Redis set that this class never writes.
 */
package com.message.server.redis;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 在线用户: Redis 集合 KEY 中的用户id, 由 socket 端维护
 */
@Component
public class OnLineUserCache {

	public static final String KEY = "message:onlineUsers";

	@Autowired
	StringRedisTemplate redisTemplate;

	/**
	 * @return 在线用户id的新列表, 可修改
	 */
	public List<String> get() {
		// Copies the set into an ArrayList so callers can change the list freely. Its order
		// follows the set's iteration, which Redis does not fix.
		return Lists.newArrayList(redisTemplate.opsForSet().members(KEY));
	}
}
