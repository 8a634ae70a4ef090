/*
 * Finds, inserts, updates and deletes client id rows; the tests expect one row per cId.
 */
package com.message.server.dao;

import com.message.api.entity.ThirdAppUser;

import java.util.Map;

public interface ThirdAppUserDao {

	ThirdAppUser getThirdAppUserByCid(String cId);

	int insertSelective(ThirdAppUser thirdAppUser);

	int updateByPrimaryKeySelective(ThirdAppUser thirdAppUser);

	/**
	 * 删除属于 userId 的 cId
	 */
	int deleteCid(Map<String, Object> param);
}
