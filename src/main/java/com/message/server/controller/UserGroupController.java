/*
 * Exposes four group-management endpoints under /instant/userGroup/ that create a group, delete
 * it, and remove or add members, each a thin gate in front of IUserGroupService. Each handler
 * binds its arguments from request parameters of the same name. A null or empty required value is
 * rejected with code "0001" and a message naming that parameter. Otherwise the handler returns the
 * service's BaseRespResult unchanged. No state is kept between requests, and the credentials are
 * only checked for presence here.
 */
package com.message.server.controller;

import com.message.api.dto.BaseRespResult;
import com.message.api.service.IUserGroupService;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * RestController makes each returned BaseRespResult the serialized response body rather than a
 * view name.
 */
@RestController
@RequestMapping(value = "/instant/userGroup/")
public class UserGroupController {

	/**
	 * Field-injected by Spring; every endpoint delegates to this one service instance.
	 */
	@Autowired
	IUserGroupService userGroupService;

	/**
	 * These Swagger annotations only document the endpoint; the actual validation is the code in
	 * the method body.
	 */
	@ApiOperation(value = "添加用户组", notes = "devuser", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "userName", value = "用户名", required = true, dataType = "String"),
		@ApiImplicitParam(name = "password", value = "密码", required = true, dataType = "String"),
		@ApiImplicitParam(name = "groupId", value = "组id", required = true, dataType = "String"),
		@ApiImplicitParam(name = "userIds", value = "用户ids", required = true, dataType = "String")
    })
	@RequestMapping(value = "createGroup")
	public BaseRespResult<String> createGroup(String userName,
											  String password,
                                              String groupId,
		                                      String userIds) {
		// Checks run in this order and the first failure returns at once, so a request missing
		// both userName and password reports only userName. isEmpty is true for null and "", but a
		// blank value such as " " passes.
		if (StringUtils.isEmpty(userName)) {
			return BaseRespResult.errorResult("0001", "userName参数不能为空");
		}
		if (StringUtils.isEmpty(password)) {
			return BaseRespResult.errorResult("0001", "password参数不能为空");
		}
		if (StringUtils.isEmpty(groupId)) {
			return BaseRespResult.errorResult("0001", "groupId参数不能为空");
		}
		// userIds reaches the service as received, possibly null or empty, because no check above
		// covers it.
		return userGroupService.createGroup(userName,password,groupId,userIds);
	}

	@ApiOperation(value = "删除用户组", notes = "devuser", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "userName", value = "用户名", required = true, dataType = "String"),
			@ApiImplicitParam(name = "password", value = "密码", required = true, dataType = "String"),
			@ApiImplicitParam(name = "groupId", value = "组id", required = true, dataType = "String")
	})
	@RequestMapping(value = "delGroup")
	public BaseRespResult<String> delGroup(String userName,
											  String password,
											  String groupId) {
		// These are the same three presence checks as createGroup, since deleting a whole group
		// takes no member list.
		if (StringUtils.isEmpty(userName)) {
			return BaseRespResult.errorResult("0001", "userName参数不能为空");
		}
		if (StringUtils.isEmpty(password)) {
			return BaseRespResult.errorResult("0001", "password参数不能为空");
		}
		if (StringUtils.isEmpty(groupId)) {
			return BaseRespResult.errorResult("0001", "groupId参数不能为空");
		}
		return userGroupService.delGroup(userName,password,groupId);
	}

	@ApiOperation(value = "删除用户组中的用户", notes = "devuser", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "userName", value = "用户名", required = true, dataType = "String"),
			@ApiImplicitParam(name = "password", value = "密码", required = true, dataType = "String"),
			@ApiImplicitParam(name = "groupId", value = "组id", required = true, dataType = "String"),
			@ApiImplicitParam(name = "userIds", value = "用户ids", required = true, dataType = "String")
	})
	@RequestMapping(value = "delGroupDetail")
	public BaseRespResult<String> delGroupDetail(String userName,
										  String password,
	                                      String groupId,
										  String userIds) {
		// All four parameters, userIds included, must be non-empty before the service sees the
		// request.
		if (StringUtils.isEmpty(userName)) {
			return BaseRespResult.errorResult("0001", "userName参数不能为空");
		}
		if (StringUtils.isEmpty(password)) {
			return BaseRespResult.errorResult("0001", "password参数不能为空");
		}
		if (StringUtils.isEmpty(groupId)) {
			return BaseRespResult.errorResult("0001", "groupId参数不能为空");
		}
		if (StringUtils.isEmpty(userIds)) {
			return BaseRespResult.errorResult("0001", "userIds参数不能为空");
		}
		// userIds is forwarded as one string; splitting it into individual ids is left to the
		// service.
		return userGroupService.delGroupDetail(userName,password,groupId,userIds);
	}

	@ApiOperation(value = "在用户组中添加人员", notes = "devuser", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "userName", value = "用户名", required = true, dataType = "String"),
			@ApiImplicitParam(name = "password", value = "密码", required = true, dataType = "String"),
			@ApiImplicitParam(name = "groupId", value = "组id", required = true, dataType = "String"),
			@ApiImplicitParam(name = "userIds", value = "用户ids", required = true, dataType = "String")
	})
	@RequestMapping(value = "addGroupDetail")
	public BaseRespResult<String> addGroupDetail(String userName,
										  String password,
										  String groupId,
										  String userIds) {
		// Validation mirrors delGroupDetail, with the same order and the same "0001" code for each
		// missing field.
		if (StringUtils.isEmpty(userName)) {
			return BaseRespResult.errorResult("0001", "userName参数不能为空");
		}
		if (StringUtils.isEmpty(password)) {
			return BaseRespResult.errorResult("0001", "password参数不能为空");
		}
		if (StringUtils.isEmpty(groupId)) {
			return BaseRespResult.errorResult("0001", "groupId参数不能为空");
		}
		if (StringUtils.isEmpty(userIds)) {
			return BaseRespResult.errorResult("0001", "userIds参数不能为空");
		}
		// The service result is returned directly, so its success or error codes reach the caller
		// untouched.
		return userGroupService.addGroupDetail(userName,password,groupId,userIds);
	}

}
