/*
 * Mapper interface that declares no queries.
 */
package com.message.server.dao;

public interface RbacDao {
}
