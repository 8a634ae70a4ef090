/*
 * Stores group members: single inserts, bulk adds and removes through parameter maps, removal of
 * all members of a group, and a merge.
 */
package com.message.server.dao;

import com.message.api.entity.UserGroupDetail;

import java.util.List;
import java.util.Map;

public interface UserGroupDetailDao {

	int insertSelective(UserGroupDetail userGroupDetail);

	int delGroupDetailByGroupId(Long groupId);

	int delGroupDetailUsers(Map<String, Object> param);

	int addGroupDetailUsers(Map<String, Object> param);

	List<UserGroupDetail> getUserGroupDetails(Map<String, Object> param);

	/**
	 * 合并 userGroupDetails: 已有的成员不重复添加
	 */
	int merge(Map<String, Object> param);
}
