/*
 * Holds one user group: the caller's own group id, the numeric id of the owning API user, and the
 * creation and update times.
 */
package com.message.api.entity;

import java.util.Date;

/**
 * 用户组: groupId 为调用方的组标识, userId 为所属接口用户
 */
public class UserGroup {

	private Long id;
	private String groupId;
	/**
	 * A numeric API user id, whereas UserGroupDetail.userId is a String member id.
	 */
	private Long userId;
	private Date createTime;
	private Date updateTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
