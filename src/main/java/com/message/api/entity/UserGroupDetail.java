/*
 * Links one member user id to a group through a numeric groupId.
 */
package com.message.api.entity;

/**
 * 用户组成员
 */
public class UserGroupDetail {

	private Long id;
	private Long groupId;
	private String userId;

	public UserGroupDetail() {
	}

	/**
	 * Takes a primitive long, so passing a null Long here throws on unboxing; use the no-argument
	 * constructor for that case.
	 */
	public UserGroupDetail(long groupId, String userId) {
		this.groupId = groupId;
		this.userId = userId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
