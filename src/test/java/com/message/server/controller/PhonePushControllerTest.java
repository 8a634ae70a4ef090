/*
 * Drives the phone push endpoints through MockMvc and checks their effects in the database, in
 * Redis and in the captured console output. Before each test, a push app config is inserted whose
 * id and key carry the run prefix, so other runs and existing rows do not interfere. Ownership is
 * read through the join from client id rows to user detail rows. Push checks read the stored
 * mobile_push record, and work on the async executor is awaited with eventually.
 */
package com.message.server.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gexin.rp.sdk.base.impl.PushResult;
import com.gexin.rp.sdk.http.IGtPush;
import com.message.api.entity.ThirdAppConfig;
import com.message.server.ServerTestBase;
import com.message.server.redis.MobileStateCache;
import com.message.server.thirdpush.IThirdPushService;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Supplies CapturedOutput to the push test, which searches stdout for the sent payload.
 */
@ExtendWith(OutputCaptureExtension.class)
class PhonePushControllerTest extends ServerTestBase {

	@Autowired
	StringRedisTemplate redis;

	@Autowired
	IThirdPushService thirdPushService;

	@BeforeEach
	void config() {
		// Runs inside each test's rolled-back transaction. The host and master secret are fixed
		// literals, the same for every run.
		jdbc.update("INSERT INTO third_app_config (third_app_id, third_app_key, third_app_host, third_app_mast_secret) VALUES (?, ?, 'http://push.local', 'ms')",
				run + "app", run + "key");
	}

	void regist(String userId, String cid, String apkKey) throws Exception {
		// Asserts success here, so a test fails at registration rather than at a later lookup.
		assertEquals("0000", post("/instant/phonePush/registUser", "userId", userId, "apkKey", apkKey, "cid", cid, "token", "tk", "type", "android").getString("code"));
	}

	String ownerOf(String cid) {
		// queryForObject throws unless exactly one row matches, so this also checks that the cId
		// has a single owner.
		return jdbc.queryForObject("SELECT d.gtyh_userid FROM third_app_user u JOIN third_app_user_detail d ON u.detail_id = d.id WHERE u.gtpush_cid = ?", String.class, cid);
	}

	@Test
	void updateMobileStatusReplacesTheStatusOfThatClient() throws Exception {
		// Redis writes are not rolled back, so the key and field carry the run prefix; the second
		// call must overwrite the first value.
		post("/instant/phonePush/updateMobileStatus", "cId", run + "c", "userId", run + "u", "status", "2");
		assertEquals("2", redis.opsForHash().get(MobileStateCache.KEY_PREFIX + run + "u", run + "c"));
		post("/instant/phonePush/updateMobileStatus", "cId", run + "c", "userId", run + "u", "status", "1");
		assertEquals("1", redis.opsForHash().get(MobileStateCache.KEY_PREFIX + run + "u", run + "c"));
	}

	@Test
	void registUserKeepsOneRowPerClientIdAndMovesItToTheNewUser() throws Exception {
		regist(run + "u1", run + "c", run + "key");
		assertEquals(run + "u1", ownerOf(run + "c"));
		// Same cId and key with a new user: the owner must change while the row count stays at
		// one.
		regist(run + "u2", run + "c", run + "key");
		assertEquals(run + "u2", ownerOf(run + "c"));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM third_app_user WHERE gtpush_cid = ?", Integer.class, run + "c"));
	}

	@Test
	void unRegistUserRemovesTheClientIdOfThatUserOnly() throws Exception {
		regist(run + "u1", run + "c", run + "key");
		// A user who does not own the cId must leave its row in place.
		post("/instant/phonePush/unRegistUser", "cId", run + "c", "userId", run + "other");
		assertEquals(run + "u1", ownerOf(run + "c"));
		post("/instant/phonePush/unRegistUser", "cId", run + "c", "userId", run + "u1");
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM third_app_user WHERE gtpush_cid = ?", Integer.class, run + "c"));
	}

	@Test
	void pushMsgReachesEveryDeviceOfTheUserWithTheCustomParams(CapturedOutput output) throws Exception {
		// Two devices of one user, so the push must list both cIds.
		regist(run + "u", run + "phone", run + "key");
		regist(run + "u", run + "pad", run + "key");
		assertEquals("0000", post("/instant/phonePush/pushMsg", "title", "T", "content", "C", "targetType", "USERIDS",
				"targetValue", run + "u", "params", "{\"type\":\"notice\",\"id\":\"" + run + "\"}", "appId", run + "app").getString("code"));
		// Found by the run-prefixed app id, which only this test's push can have written.
		String cids = jdbc.queryForObject("SELECT cids FROM mobile_push WHERE appid = ?", String.class, run + "app");
		assertTrue(cids.contains(run + "phone") && cids.contains(run + "pad"), cids);
		// the pushed payload keeps the params' own keys beside title, content and _cfg
		assertTrue(eventually(() -> output.getOut().contains("\\\"id\\\":\\\"" + run + "\\\"")));
	}

	@Test
	void pushMsgAnswersErrorsForAMissingFieldAndAnUnknownApp() throws Exception {
		// With only content sent, the error message names title.
		assertEquals("[title]参数不能为空", post("/instant/phonePush/pushMsg", "content", "C").getString("msg"));
		// Every field is present, but the app id has no config row, which gives code 9000.
		assertEquals("9000", post("/instant/phonePush/pushMsg", "title", "T", "content", "C", "targetType", "USERIDS",
				"targetValue", run + "u", "params", "{}", "appId", run + "none").getString("code"));
	}

	@Test
	void pushToUserUsesTheDefaultAppTitleAndContent() throws Exception {
		// Makes this run's app the default only when none exists, so an existing default is used
		// as it is.
		if (jdbc.queryForObject("SELECT COUNT(*) FROM third_app_config WHERE is_default = 1", Integer.class) == 0) {
			jdbc.update("UPDATE third_app_config SET is_default = 1 WHERE third_app_id = ?", run + "app");
		}
		// ORDER BY id LIMIT 1 picks one key even when several defaults exist.
		String apkKey = jdbc.queryForObject("SELECT third_app_key FROM third_app_config WHERE is_default = 1 ORDER BY id LIMIT 1", String.class);
		regist(run + "u1", run + "c1", apkKey);
		regist(run + "u2", run + "c2", apkKey);
		// Only userIds is sent; the title, the content and the app must come from defaults.
		assertEquals("0000", post("/instant/phonePush/pushToUser", "userIds", run + "u1," + run + "u2").getString("code"));
		Map<String, Object> push = jdbc.queryForMap("SELECT * FROM mobile_push WHERE userids = ?", run + "u1," + run + "u2");
		assertEquals("提示", push.get("title"));
		assertEquals("您有一条新消息", push.get("content"));
		assertTrue(push.get("cids").toString().contains(run + "c2"));
	}

	@Test
	void setTagWithUpdateMergesWithTheStoredTags() throws Exception {
		ThirdAppConfig config = new ThirdAppConfig();
		config.setThirdAppId(run + "app");
		config.setThirdAppKey(run + "key");
		// A client built with null arguments, used here only to read the stored tags back.
		IGtPush push = new IGtPush(null, null, null);
		// With false the tags become a and b, which are read back space-separated as "a b".
		thirdPushService.setTag(config, run + "c", "a,b", false);
		// Polls with eventually, since the tags may be stored after setTag returns.
		assertTrue(eventually(() -> "a b".equals(((PushResult) push.getUserTags(run + "app", run + "c")).getResponse().get("tags"))));
		// With true, "b,c" merges with the stored a and b, giving "a b c" with b kept once.
		thirdPushService.setTag(config, run + "c", "b,c", true);
		assertTrue(eventually(() -> "a b c".equals(((PushResult) push.getUserTags(run + "app", run + "c")).getResponse().get("tags"))));
	}
}
