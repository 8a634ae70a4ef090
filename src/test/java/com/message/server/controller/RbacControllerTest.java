package com.message.server.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.message.server.ServerTestBase;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The look-ups of /instant/rbac/, answered by stubs/instant-server from its data.txt.
 */
class RbacControllerTest extends ServerTestBase {

	/**
	 * "data" is an object for single look-ups.
	 */
	JSONObject data(String path, String... fields) throws Exception {
		return post("/instant/rbac/" + path, fields).getJSONObject("data");
	}

	/**
	 * "data" is an array for lists and trees.
	 */
	JSONArray list(String path, String... fields) throws Exception {
		return post("/instant/rbac/" + path, fields).getJSONArray("data");
	}

	@Test
	void getAllOrgBuildsTheTreeFromRootAndLeavesOutOrphans() throws Exception {
		// The tree starts at ORG1, root type "0", with department type "1" below it. ORG9 is left
		// out because no chain of parents reaches it from the root.
		JSONArray roots = list("getAllOrg", "userId", "u1");
		assertEquals(1, roots.size());
		JSONObject root = roots.getJSONObject(0);
		assertEquals("ORG1", root.getString("id"));
		assertEquals("0", root.getString("type"));
		JSONObject dept = root.getJSONArray("children").getJSONObject(0);
		assertEquals("ORG2", dept.getString("id"));
		assertEquals("1", dept.getString("type"));
		assertEquals("ORG4", dept.getJSONArray("children").getJSONObject(0).getString("id"));
		assertFalse(roots.toJSONString().contains("ORG9"));
	}

	@Test
	void getOrgsAnswersTheOrgsDirectlyUnderTheIdAsAFlatList() throws Exception {
		// Only direct children of ORG1 that match searchText come back, and they carry no children
		// key.
		JSONArray orgs = list("getOrgs", "userId", "u1", "id", "ORG1", "searchText", "研发");
		assertEquals(1, orgs.size());
		assertEquals("ORG2", orgs.getJSONObject(0).getString("id"));
		assertNull(orgs.getJSONObject(0).get("children"));
	}

	@Test
	void userLookUpsAnswerLowerCaseKeysOfTheShownFieldsOnly() throws Exception {
		// Only the shown fields come back, under lower-case keys; deptid and password are never
		// included.
		JSONObject user = data("getUserInfoById", "userId", "u2");
		assertEquals("李四", user.getString("username"));
		assertFalse(user.containsKey("deptid") || user.containsKey("password"));
		// The second entry is u3, so the answer keeps the order of userIds.
		assertEquals("u3", list("getUserInfoByIds", "userIds", "u2,u3").getJSONObject(1).getString("userid"));
		// An empty userId answers code "0001".
		assertEquals("0001", post("/instant/rbac/getUserInfoById", "userId", "").getString("code"));
	}

	@Test
	void getUserByOrgIdAnswersTheUsersOfTheOrgAndBelowIt() throws Exception {
		// Users of ORG2's sub-orgs are counted too, so two come back.
		JSONArray users = list("getUserByOrgId", "userId", "u1", "orgId", "ORG2");
		assertEquals(2, users.size());
		assertEquals("u3", users.getJSONObject(1).getString("userid"));
	}

	@Test
	void getOrgByIdLowerCasesEveryKey() throws Exception {
		JSONObject org = data("getOrgById", "userId", "u1", "orgId", "ORG2");
		// Every key comes back lower-cased, for example parent and nodetype.
		assertEquals("ORG1", org.getString("parent"));
		assertEquals("DEPT", org.getString("nodetype"));
	}

	@Test
	void accessToTeanantInfoAnswersTheTenantAndThoseUnderIt() throws Exception {
		// The keys are exactly the tenant and the tenants under it.
		assertEquals(Set.of("T2", "T3"), data("accessToTeanantInfo", "tenantId", "T2").keySet());
	}

	@Test
	void takeNumberOfPeopleCountsTheUsersUnderEachChild() throws Exception {
		// Each child's count includes the users of the orgs below that child.
		JSONObject counts = data("takeNumberOfPeople", "node", "ORG1");
		assertEquals(2, counts.getIntValue("ORG2"));
		assertEquals(1, counts.getIntValue("ORG3"));
	}
}
