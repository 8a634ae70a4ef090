/*
 * Manages message groups for callers who log in by user name and password; every method here
 * except getUserGroupDetails and syncUser first looks the caller up and returns error code "0001"
 * when no user matches or the lookup throws. The four group-editing methods then find the group by
 * the pair (groupId string, caller id) and key member rows in UserGroupDetailDao by that group's
 * generated numeric id. getOnlineUsers intersects a group's member ids with the ids in
 * OnLineUserCache. syncUser creates groups keyed by zhId and merges members into them. The
 * class-level @Transactional runs each public method in its own transaction.
 */
package com.message.server.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.message.api.dto.BaseRespResult;
import com.message.api.dto.SyncUserBean;
import com.message.api.entity.User;
import com.message.api.entity.UserGroup;
import com.message.api.entity.UserGroupDetail;
import com.message.api.service.IUserGroupService;
import com.message.common.util.StringUtil;
import com.message.server.dao.UserDao;
import com.message.server.dao.UserGroupDao;
import com.message.server.dao.UserGroupDetailDao;
import com.message.server.redis.OnLineUserCache;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class UserGroupService implements IUserGroupService {

	private static final Logger log = LoggerFactory.getLogger(UserGroupService.class);
	
	@Autowired
	UserDao userDao;
	
	@Autowired
	UserGroupDao userGroupDao;
	
	@Autowired
	UserGroupDetailDao userGroupDetailDao;
	@Autowired
	OnLineUserCache onLineUserCache;
	@Override
	public BaseRespResult<String> createGroup(String userName,String password,String groupId,String userIds) {
		// Name and password go to findUser together, so a null result covers both an unknown name
		// and a wrong password.
		User param = new User();
		param.setUserName(userName);
		param.setPassword(password);
		
		User user;
		try {
			user = userDao.findUser(param);
			if(null == user) {
				return BaseRespResult.errorResult("0001", "用户名或者密码错误");
			}
		} catch (Exception e) {
			log.error("用户异常,请联系管理员",e);
			return BaseRespResult.errorResult("0001", "用户异常,请联系管理员");
		}
		Long userId = user.getId();
		UserGroup userGroup = new UserGroup();
		userGroup.setGroupId(groupId);
		userGroup.setUserId(userId);
		// The duplicate check is scoped to this caller: the same groupId under another user does
		// not block creation.
		List<UserGroup> userGroups = userGroupDao.findUserGroups(userGroup);
		
		if(null!=userGroups && !userGroups.isEmpty()) {
			return BaseRespResult.errorResult("0001", "用户组已经存在");
		}
		Date date = new Date();
		userGroup.setCreateTime(date);
		userGroup.setUpdateTime(date);
		userGroupDao.insertSelective(userGroup);
		// The member rows below use the id read from userGroup after the insert, so
		// insertSelective must fill in the generated key.
		Long userGroupId = userGroup.getId();
		if(StringUtils.isNotEmpty(userIds)) {
			// userIds is comma-separated and inserted entry by entry without trimming or
			// de-duplication, e.g. "a,,a" gives rows "a", "" and "a", while a trailing comma in
			// "a," adds nothing.
			List<String> userIdList = Lists.newArrayList(userIds.split(","));
			for(String uId : userIdList) {
				UserGroupDetail userGroupDetail = new UserGroupDetail();
				userGroupDetail.setGroupId(userGroupId);
				userGroupDetail.setUserId(uId);
				userGroupDetailDao.insertSelective(userGroupDetail);
			}
			
		}
		
		return BaseRespResult.successResult();
		
	}

	@Override
	public BaseRespResult<String> delGroup(String userName, String password, String groupId) {
		
		User param = new User();
		param.setUserName(userName);
		param.setPassword(password);
		User user =null;
		try {
			user = userDao.findUser(param);
			if(null == user) {
				return BaseRespResult.errorResult("0001", "用户名或者密码错误");
			}
		} catch (Exception e) {
			log.error("用户异常,请联系管理员",e);
			return BaseRespResult.errorResult("0001", "用户异常,请联系管理员");
		}
		Long userId = user.getId();
		UserGroup userGroup = new UserGroup();
		userGroup.setGroupId(groupId);
		userGroup.setUserId(userId);
		List<UserGroup> userGroups = userGroupDao.findUserGroups(userGroup);
		
		// Deleting a group this caller does not own, or that does not exist, still reports
		// success; only the first match is removed.
		if(null!=userGroups && !userGroups.isEmpty()) {
			UserGroup ug = userGroups.get(0);
			userGroupDao.deleteByPrimaryKey(ug.getId());
			// The group row and its member rows are removed in the same transaction, so both
			// commit or roll back together.
			userGroupDetailDao.delGroupDetailByGroupId(ug.getId());
		}
		
		return BaseRespResult.successResult();
		
	}

	@Override
	public BaseRespResult<String> delGroupDetail(String userName, String password, String groupId, String userIds) {
		User param = new User();
		param.setUserName(userName);
		param.setPassword(password);
		
		User user;
		try {
			user = userDao.findUser(param);
			if(null == user) {
				return BaseRespResult.errorResult("0001", "用户名或者密码错误");
			}
		} catch (Exception e) {
			log.error("用户异常,请联系管理员",e);
			return BaseRespResult.errorResult("0001", "用户异常,请联系管理员");
		}
		Long userId = user.getId();
		UserGroup userGroup = new UserGroup();
		userGroup.setGroupId(groupId);
		userGroup.setUserId(userId);
		List<UserGroup> userGroups = userGroupDao.findUserGroups(userGroup);
		
		if(null!=userGroups && !userGroups.isEmpty()) {
			Long userGroupId = userGroups.get(0).getId();
			// The DAO gets the numeric group id and the split id list under the keys userGroupId
			// and userList and removes those members in one call.
			List<String> userList = Lists.newArrayList(userIds.split(","));
			Map<String,Object> paramMap = Maps.newHashMap();
			paramMap.put("userGroupId", userGroupId);
			paramMap.put("userList", userList);
			userGroupDetailDao.delGroupDetailUsers(paramMap);
			return BaseRespResult.successResult();
			
		}
		// Unlike delGroup, a group that is not found is reported as error 0001.
		return BaseRespResult.errorResult("0001", "用户组不存在");
	
	}

	@Override
	public BaseRespResult<String> addGroupDetail(String userName, String password, String groupId, String userIds) {
		
		User param = new User();
		param.setUserName(userName);
		param.setPassword(password);
		
		User user;
		try {
			user = userDao.findUser(param);
			if(null == user) {
				return BaseRespResult.errorResult("0001", "用户名或者密码错误");
			}
		} catch (Exception e) {
			log.error("用户异常,请联系管理员",e);
			return BaseRespResult.errorResult("0001", "用户异常,请联系管理员");
		}
		Long userId = user.getId();
		UserGroup userGroup = new UserGroup();
		userGroup.setGroupId(groupId);
		userGroup.setUserId(userId);
		List<UserGroup> userGroups = userGroupDao.findUserGroups(userGroup);
		
		if(null!=userGroups && !userGroups.isEmpty()) {
			Long userGroupId = userGroups.get(0).getId();
			List<String> userList = Lists.newArrayList(userIds.split(","));
			Map<String,Object> paramMap = Maps.newHashMap();
			paramMap.put("userGroupId", userGroupId);
			paramMap.put("userList", userList);
			//添加前先删除可能保存的数据
			userGroupDetailDao.delGroupDetailUsers(paramMap);
			// Because the same ids were just deleted, re-adding a member who is already in the
			// group leaves one row for them, not two.
			userGroupDetailDao.addGroupDetailUsers(paramMap);
			return BaseRespResult.successResult();
			
		}
		return BaseRespResult.errorResult("0001", "用户组不存在");
	
	}

	@Override
	public BaseRespResult<List<String>> getOnlineUsers(String userName, String password, String groupId) {
		User param = new User();
		param.setUserName(userName);
		param.setPassword(password);
		
		User user;
		try {
			user = userDao.findUser(param);
			if(null == user) {
				return BaseRespResult.errorResult("0001", "用户名或者密码错误");
			}
		} catch (Exception e) {
			log.error("用户异常,请联系管理员",e);
			return BaseRespResult.errorResult("0001", "用户异常,请联系管理员");
		}
		
		Map<String,Object> detailParam = Maps.newHashMap();
		// The detail query receives the caller id and a one-element groupIds list rather than a
		// resolved numeric group id.
		detailParam.put("userId", user.getId());
		detailParam.put("groupIds", Lists.newArrayList(groupId));
		
		List<UserGroupDetail> userGroupDetails = userGroupDetailDao.getUserGroupDetails(detailParam);
		
		// A group with no members found gives success with an empty list, not an error.
		if(null == userGroupDetails || userGroupDetails.isEmpty()) {
			log.warn("组成员没有查询到,userName:{},userId:{},groupId:{}",userName,user.getId(),groupId);
			return BaseRespResult.successResult(Lists.newArrayList());
		}
		
		
		List<String> keys = onLineUserCache.get();
		
		List<String> respUserIds = Lists.newArrayList();
		for(UserGroupDetail userGroupDetail:userGroupDetails) {
			String userId = userGroupDetail.getUserId();
			if(StringUtils.isNotEmpty(userId)) {
				respUserIds.add(userGroupDetail.getUserId());
			}
		}
		
		// retainAll keeps the cached online ids that are also members, in cache order, e.g. cache
		// [u1,u2,u3] and members [u2,u4] gives [u2]; the list returned by onLineUserCache.get() is
		// filtered in place and returned.
		keys.retainAll(respUserIds);
		
		return BaseRespResult.successResult(keys);
		
	
	}
	
	@Override
	public List<UserGroupDetail> getUserGroupDetails(Map<String,Object> param) {
		// Passes the map straight to the DAO with no credential check, unlike the other public
		// methods.
		return userGroupDetailDao.getUserGroupDetails(param);
	}
	
	// The transaction commits after the lock is released, so its reads lock too: a second call
	// waits for the group the first one inserted instead of inserting it again.
	@Override
	@Transactional(isolation = Isolation.SERIALIZABLE)
	public synchronized void syncUser(List<SyncUserBean> syncUserBeans) {
		
		// Beans missing a userId or zhId are dropped and the rest are bucketed by zhId, e.g. beans
		// with zhIds A, A, B give group A with two beans and group B with one.
		Map<String,List<SyncUserBean>> groupSyncUser = syncUserBeans.stream()
			.filter(sub -> (StringUtil.isNotEmpty(sub.getUserId()) && StringUtil.isNotEmpty(sub.getZhId())))
			.collect(Collectors.groupingBy(SyncUserBean::getZhId));
		
		
		for(String key : groupSyncUser.keySet()){
			
			// Groups are looked up here by zhId alone, not by owner, and a missing one is inserted
			// with a fixed owner id of 1.
			UserGroup userGroup = userGroupDao.findUserGroupByZhId(key);
			
			if(null == userGroup) {
				userGroup = new UserGroup();
				userGroup.setUserId(1L);
				userGroup.setGroupId(key);
				userGroupDao.insertSelective(userGroup);
			}
			// Needs the id set by the insert above; getId() is unboxed to long here.
			long groupId = userGroup.getId();
			
			List<SyncUserBean> sybs = groupSyncUser.get(key);
			
			List<UserGroupDetail> userGroupDetails = Lists.newArrayList();
			for(SyncUserBean syb : sybs) {
				userGroupDetails.add(new UserGroupDetail(groupId,syb.getUserId()));
			}
			
			Map<String, Object> param = Maps.newHashMap();
			param.put("userGroupDetails", userGroupDetails);
			
			// All members of one zhId go to the DAO in a single merge call under the key
			// userGroupDetails.
			userGroupDetailDao.merge(param);
			
		}
	}

}
