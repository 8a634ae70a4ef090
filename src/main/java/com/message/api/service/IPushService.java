/*
 * Binds push client ids to users, records a phone's run status and sends third-party pushes. Every
 * call except updateMobileStatus answers a BaseRespResult.
 */
package com.message.api.service;

import com.message.api.dto.BaseRespResult;

import java.util.List;

/**
 * 手机推送: cId 与用户的绑定、手机运行状态、第三方推送
 */
public interface IPushService {

	BaseRespResult<String> registUser(String userId, String apkName, String apkId, String apkKey, String cId, String token, String type);

	BaseRespResult<String> unRegistUser(String cId, String userId);

	/**
	 * targetType takes an AppSendType value, such as USERIDS, which the tests send.
	 */
	BaseRespResult<String> pushMsg(String title, String content, String targetType, String targetValue, String params, String appId);

	BaseRespResult<String> pushToUser(String title, String content, List<String> allUserIds, String params, String appId);

	void updateMobileStatus(String cId, String userId, String status);
}
