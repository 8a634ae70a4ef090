package com.message.server.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.message.server.ServerTestBase;
import com.message.server.redis.OnLineUserCache;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * /instant/userGroup/* and the group calls of /instant/rbac/ (syncUser, getOnlineUsers).
 */
class UserGroupControllerTest extends ServerTestBase {

	@Autowired
	StringRedisTemplate redis;

	@BeforeEach
	void apiUser() {
		jdbc.update("INSERT INTO user (user_name, password) VALUES (?, 'secret')", run);
	}

	JSONObject call(String path, String groupId, String userIds) throws Exception {
		return post("/instant/userGroup/" + path, "userName", run, "password", "secret", "groupId", run + groupId, "userIds", userIds);
	}

	List<String> members(String groupId) {
		return jdbc.queryForList("SELECT d.user_id FROM user_group_detail d JOIN user_group g ON d.group_id = g.id WHERE g.group_id = ? ORDER BY d.user_id",
				String.class, run + groupId);
	}

	@Test
	void createGroupAddsTheGroupAndItsMembersOnce() throws Exception {
		assertEquals("0000", call("createGroup", "g", "a,b").getString("code"));
		assertEquals(List.of("a", "b"), members("g"));
		assertEquals("用户组已经存在", call("createGroup", "g", "c").getString("msg"));
		assertEquals("用户名或者密码错误", post("/instant/userGroup/createGroup", "userName", run, "password", "wrong", "groupId", run + "h").getString("msg"));
	}

	@Test
	void delGroupRemovesTheGroupAndItsMembers() throws Exception {
		call("createGroup", "g", "a,b");
		Long id = jdbc.queryForObject("SELECT id FROM user_group WHERE group_id = ?", Long.class, run + "g");
		assertEquals("0000", post("/instant/userGroup/delGroup", "userName", run, "password", "secret", "groupId", run + "g").getString("code"));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM user_group WHERE id = ?", Integer.class, id));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM user_group_detail WHERE group_id = ?", Integer.class, id));
	}

	@Test
	void delAndAddGroupDetailChangeOnlyTheListedMembers() throws Exception {
		call("createGroup", "g", "a,b,c");
		call("createGroup", "other", "b");
		assertEquals("0000", call("delGroupDetail", "g", "b").getString("code"));
		assertEquals(List.of("a", "c"), members("g"));
		assertEquals(List.of("b"), members("other"));
		assertEquals("0000", call("addGroupDetail", "g", "a,d").getString("code"));
		assertEquals(List.of("a", "c", "d"), members("g"));
		assertEquals("用户组不存在", call("delGroupDetail", "none", "a").getString("msg"));
		assertEquals("用户组不存在", call("addGroupDetail", "none", "a").getString("msg"));
	}

	@Test
	void syncUserMergesMembersIntoOneGroupPerZhId() throws Exception {
		String allUser = "[{\"userId\":\"a\",\"zhId\":\"" + run + "z1\"},{\"userId\":\"b\",\"zhId\":\"" + run + "z1\"},{\"userId\":\"c\",\"zhId\":\"" + run + "z2\"}]";
		assertEquals("0000", post("/instant/rbac/syncUser", "allUser", allUser).getString("code"));
		assertEquals("0000", post("/instant/rbac/syncUser", "allUser", allUser).getString("code"));
		assertEquals(List.of("a", "b"), members("z1"));
		assertEquals(List.of("c"), members("z2"));
		assertEquals("0001", post("/instant/rbac/syncUser", "allUser", "[{\"userId\":").getString("code"));
	}

	@Test
	void getOnlineUsersAnswersTheOnlineMembersOnly() throws Exception {
		call("createGroup", "g", run + "a," + run + "b," + run + "c");
		redis.opsForSet().add(OnLineUserCache.KEY, run + "b", run + "c", run + "x");
		JSONObject result = post("/instant/rbac/getOnlineUsers", "userName", run, "password", "secret", "groupId", run + "g");
		assertEquals(List.of(run + "b", run + "c"), result.getJSONArray("data").toJavaList(String.class).stream().sorted().toList());
	}
}
