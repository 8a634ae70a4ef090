/*
 * Pairs a user id with its zhId for a user sync.
 */
package com.message.api.dto;

/**
 * 同步组织架构的用户: 用户id 与其所属的 zhId
 */
public class SyncUserBean {

	private String userId;
	private String zhId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getZhId() {
		return zhId;
	}

	public void setZhId(String zhId) {
		this.zhId = zhId;
	}
}
