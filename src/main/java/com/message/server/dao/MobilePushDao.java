/*
 * Saves one MobilePush record per call and returns the affected row count.
 */
package com.message.server.dao;

import com.message.api.entity.MobilePush;

public interface MobilePushDao {

	int insertSelective(MobilePush mobilePush);
}
