/*
 * Holds an API caller's name and password. The user group calls take both as arguments, and
 * UserDao.findUser looks a user up from an example User.
 */
package com.message.api.entity;

/**
 * 接口用户
 */
public class User {

	private Long id;
	private String userName;
	private String password;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
