package com.message.server.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import com.message.api.entity.PushNews;
import com.message.api.service.IPushNewsService;
import com.message.server.ServerTestBase;
import com.message.server.dao.PushNewsDao;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;

/**
 * Socket-only messages: pushMsg with onlySocket=1 queues push news that the socket side takes.
 */
class PushNewsServiceImplTest extends ServerTestBase {

	@Autowired
	IPushNewsService pushNewsService;

	@Autowired
	PushNewsDao pushNewsDao;

	@Test
	void socketOnlyPushQueuesTheMessageOnceForEachUser() throws Exception {
		assertEquals("0000", post("/instant/phonePush/pushMsg", "onlySocket", "1", "content", "hello", "targetValue", run + "a," + run + "b").getString("code"));
		List<PushNews> news = pushNewsService.getNoReadNewsByUser(run + "a");
		assertEquals(1, news.size());
		assertEquals("hello", news.get(0).getContent());
		assertTrue(pushNewsService.getNoReadNewsByUser(run + "a").isEmpty());
		assertEquals(news.get(0).getActualId(), pushNewsService.getNoReadNewsByUser(run + "b").get(0).getActualId());
		assertEquals("[content]参数不能为空", post("/instant/phonePush/pushMsg", "onlySocket", "1", "targetValue", run + "a").getString("msg"));
	}

	@Test
	void aMessageArrivingBetweenTheReadAndTheMarkStaysUnread() {
		List<PushNews> sent = List.of(new PushNews(), new PushNews());
		for (PushNews news : sent) {
			news.setUserId(run);
			news.setNewStatus("F");
		}
		pushNewsDao.insertSelective(sent.get(0));
		PushNewsDao dao = mock(PushNewsDao.class, delegatesTo(pushNewsDao));
		doAnswer(call -> {
			List<PushNews> read = pushNewsDao.getNoReadNewsByUser(run);
			pushNewsDao.insertSelective(sent.get(1));
			return read;
		}).when(dao).getNoReadNewsByUser(run);
		PushNewsServiceImpl target = AopTestUtils.getTargetObject(pushNewsService);
		target.pushNewsDao = dao;
		try {
			assertEquals(sent.get(0).getId(), pushNewsService.getNoReadNewsByUser(run).get(0).getId());
		} finally {
			target.pushNewsDao = pushNewsDao;
		}
		assertEquals(List.of(sent.get(1).getId()), pushNewsService.getNoReadNewsByUser(run).stream().map(PushNews::getId).toList());
	}

	@Test
	void updateNewsStatusByUserMarksOnlineUsersDeliveredAndTheRestNot() {
		for (String user : List.of("off", "web", "phone")) {
			PushNews news = new PushNews();
			news.setUserId(run + user);
			news.setActualId(run);
			news.setMsgType("1");
			news.setNewStatus("T");
			pushNewsService.addNews(news);
		}
		pushNewsService.updateNewsStatusByUser(run + "off," + run + "web," + run + "phone", run + "web", run + "phone", run, "1");
		Map<String, Object> off = jdbc.queryForMap("SELECT * FROM push_news WHERE user_id = ?", run + "off");
		assertEquals("F", off.get("new_status"));
		assertNull(off.get("receive_time"));
		for (String user : List.of("web", "phone")) {
			Map<String, Object> online = jdbc.queryForMap("SELECT * FROM push_news WHERE user_id = ?", run + user);
			assertEquals("T", online.get("new_status"));
			assertNotNull(online.get("receive_time"));
		}
	}
}
