/*
 * Looks up one API user matching the given User.
 */
package com.message.server.dao;

import com.message.api.entity.User;

public interface UserDao {

	User findUser(User user);
}
