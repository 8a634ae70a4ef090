/*
 * Reads organisation trees, single organisations, users by id or by organisation, tenant access
 * info and head counts. Trees come back as nodes; everything else comes back as loosely typed
 * maps.
 */
package com.message.api.service;

import com.message.api.dto.TreeObjectString;

import java.util.List;
import java.util.Map;

/**
 * 组织架构与人员, 数据来自即时通讯服务
 */
public interface IRBACService {

	List<TreeObjectString> getAllOrg(String userId);

	List<TreeObjectString> getOrgs(String id, String userId, String searchText);

	Map<String, Object> getUserInfoById(String userId);

	List<Map<String, Object>> getUserInfoByIds(String userIds);

	List<Map<String, Object>> getUserByOrgId(String orgId, String userId);

	Map<String, Object> getOrgById(String userId, String orgId);

	Map<String, Object> getAccessToTeanantInfo(String tenantId);

	Map<String, Object> takeNumberOfPeople(String node);
}
