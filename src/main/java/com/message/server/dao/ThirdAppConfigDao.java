package com.message.server.dao;

import com.message.api.entity.ThirdAppConfig;

import java.util.Map;

/**
 * Takes a Map, so the caller's key names must match what the mapping reads.
 */
public interface ThirdAppConfigDao {

	/**
	 * 有 appId 时取该 appId 的配置, 没有时取默认配置
	 */
	ThirdAppConfig findConfigByAppIdWithDefault(Map<String, Object> param);
}
