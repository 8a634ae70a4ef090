/*
 * Manages user groups for API callers. The create, delete, member and online calls take the
 * caller's name and password and answer a BaseRespResult; getUserGroupDetails and syncUser take
 * neither.
 */
package com.message.api.service;

import com.message.api.dto.BaseRespResult;
import com.message.api.dto.SyncUserBean;
import com.message.api.entity.UserGroupDetail;

import java.util.List;
import java.util.Map;

/**
 * 用户组
 */
public interface IUserGroupService {

	/**
	 * userIds comes as one string, whereas syncUser takes a list of beans.
	 */
	BaseRespResult<String> createGroup(String userName, String password, String groupId, String userIds);

	BaseRespResult<String> delGroup(String userName, String password, String groupId);

	BaseRespResult<String> delGroupDetail(String userName, String password, String groupId, String userIds);

	BaseRespResult<String> addGroupDetail(String userName, String password, String groupId, String userIds);

	BaseRespResult<List<String>> getOnlineUsers(String userName, String password, String groupId);

	List<UserGroupDetail> getUserGroupDetails(Map<String, Object> param);

	void syncUser(List<SyncUserBean> syncUserBeans);
}
