/*
 * Accepts one socket message for delivery to its target users.
 */
package com.message.api.service;

import com.message.api.dto.JmxMessageBean;

/**
 * socket 消息
 */
public interface IMessageService {

	void sendMessage(JmxMessageBean jmxMessageBean);
}
