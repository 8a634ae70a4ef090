/*
 * Finds, inserts and deletes user groups, with one lookup by zhId.
 */
package com.message.server.dao;

import com.message.api.entity.UserGroup;

import java.util.List;

public interface UserGroupDao {

	List<UserGroup> findUserGroups(UserGroup userGroup);

	UserGroup findUserGroupByZhId(String zhId);

	int insertSelective(UserGroup userGroup);

	int deleteByPrimaryKey(Long id);
}
