/*
 * Exposes HTTP endpoints under /instant/rbac/ for synchronizing and reading the organization
 * structure: users, departments, online users and tenant data. Every handler rejects empty
 * required parameters with a "0001" error result, in the order they are checked. It then delegates
 * to IRBACService or IUserGroupService and wraps the returned data in a success result. syncUser
 * is the only write path; it parses a JSON array of users before handing the list to the group
 * service.
 */
package com.message.server.controller;

import cn.hutool.core.bean.DynaBean;

import com.alibaba.fastjson.JSON;
import com.message.api.dto.BaseRespResult;
import com.message.api.dto.SyncUserBean;
import com.message.api.dto.TreeObjectString;
import com.message.api.service.IRBACService;
import com.message.api.service.IUserGroupService;
import com.message.server.base.BaseController;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/instant/rbac/")
public class RbacController extends BaseController{

	/**
	 * Answers the organization, user and tenant queries made by the read endpoints.
	 */
	@Autowired
	IRBACService irbacService;
	
	/**
	 * Receives the parsed user list from syncUser and answers getOnlineUsers.
	 */
	@Autowired
	IUserGroupService userGroupService;
	@ApiOperation(value = "同步组织架构", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("syncUser")
	public BaseRespResult syncUser(String allUser){
		// Spring's StringUtils.isEmpty is true only for null or "", so whitespace-only input
		// passes this and every other required-parameter check in the class.
		if(StringUtils.isEmpty(allUser)){
			return BaseRespResult.errorResult("0001", "参数[allUser]不能为空");
		}
		List<SyncUserBean> syncUserBeans = null;
		// fastjson maps each array element to a SyncUserBean. A parse failure, such as text that
		// is not valid JSON, is caught and returned as a "0001" error carrying the exception
		// message, so a malformed payload never reaches the service.
		try{
			syncUserBeans = JSON.parseArray(allUser, SyncUserBean.class);
		}catch(Exception e){
			e.printStackTrace();
			return BaseRespResult.errorResult("0001", "参数[allUser]转换成 syncUserBean 异常"+e.getMessage());
		}
		// An input of "[]" parses to an empty list, which is still passed on; success is returned
		// once the call completes without throwing.
		userGroupService.syncUser(syncUserBeans);
		return BaseRespResult.successResult();
	} 
	
	@ApiOperation(value = "获取全部组织信息", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("getAllOrg")
	public BaseRespResult<List<TreeObjectString>> getAllOrg(String userId){
		if(StringUtils.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "userId参数不能为空");
		}
		List<TreeObjectString> allOrgs = irbacService.getAllOrg(userId);
		return BaseRespResult.successResult(allOrgs);
	} 
	
	@ApiOperation(value = "根据id获取,id下面的组织信息", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("getOrgs")
	public BaseRespResult<List<TreeObjectString>> getOrgs(String userId,String id,String searchText){
		if(StringUtils.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "userId参数不能为空");
		}
		// A missing id becomes "", so the service never receives null for it; searchText is
		// optional and forwarded unchanged, possibly null.
		if(StringUtils.isEmpty(id)) id = "";
		// id comes before userId in this service call, the reverse of the request parameter order.
		List<TreeObjectString> allOrgs = irbacService.getOrgs(id, userId,searchText);
		return BaseRespResult.successResult(allOrgs);
	} 
	
	@ApiOperation(value = "根据用户id获取,用户详细信息", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("getUserInfoById")
	public BaseRespResult<Map<String, Object>> getUserInfoById(String userId){
		if(StringUtils.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "userId参数不能为空");
		}
		Map<String, Object> user = irbacService.getUserInfoById(userId);
		return BaseRespResult.successResult(user);
	} 
	
	@ApiOperation(value = "根据用户id获取多用户详细信息", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("getUserInfoByIds")
	public BaseRespResult<List<Map<String, Object>>> getUserInfoByIds(String userIds){
		if(StringUtils.isEmpty(userIds)){
			return BaseRespResult.errorResult("0001", "userIds参数不能为空");
		}
		// The raw userIds string is passed whole; this controller does not split it.
		List<Map<String, Object>> user = irbacService.getUserInfoByIds(userIds);
		return BaseRespResult.successResult(user);
	} 
	
	@ApiOperation(value = "根据组织id获取组织下的所有人员信息(包括子部门)", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("getUserByOrgId")
	public BaseRespResult<List<Map<String, Object>>> getUserByOrgId(String userId,String orgId){
		if(StringUtils.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "userId参数不能为空");
		}
		if(StringUtils.isEmpty(orgId)){
			return BaseRespResult.errorResult("0001", "orgId参数不能为空");
		}
		// orgId precedes userId in this service call, the reverse of the request parameters.
		List<Map<String, Object>> user = irbacService.getUserByOrgId(orgId, userId);
		return BaseRespResult.successResult(user);
	} 
	
	@ApiOperation(value = "根据用户id获取,部门的详细信息", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("getOrgById")
	public BaseRespResult<Map<String, Object>> getOrgById(String userId,String orgId){
		if(StringUtils.isEmpty(userId)){
			return BaseRespResult.errorResult("0001", "userId参数不能为空");
		}
		// orgId is not checked and may reach the service as null or empty.
		Map<String, Object> org = irbacService.getOrgById(userId,orgId);
		return BaseRespResult.successResult(org);
	} 
	
	@ApiOperation(value = "查看用户在线用户列表", notes = "zhangwei", httpMethod = "POST", produces = "application/json")
	@RequestMapping("getOnlineUsers")
	public BaseRespResult<List<String>> getOnlineUsers(String userName,String password,String groupId){
		if(StringUtils.isEmpty(userName)){
			return BaseRespResult.errorResult("0001", "userName参数不能为空");
		}
		if(StringUtils.isEmpty(password)){
			return BaseRespResult.errorResult("0001", "password参数不能为空");
		}
		if(StringUtils.isEmpty(groupId)){
			return BaseRespResult.errorResult("0001", "groupId参数不能为空");
		}
		// The service builds the whole response, so its success or error result is returned
		// unchanged.
		return userGroupService.getOnlineUsers(userName, password, groupId);
	} 


	@ApiOperation(value = "根据id获取此id下面的所有的租户的信息", notes = "liming", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "tenantId", value = "租户id，用来查询此租户下面所有的信息", required = true, dataType = "String")
	})
	@RequestMapping("accessToTeanantInfo")
	public BaseRespResult<List<DynaBean>> getAccessToTeanantInfo(String tenantId){
		// tenantId is the only required parameter; the map the service returns becomes the payload
		// of the success result.
		if(StringUtils.isEmpty(tenantId)){
			return BaseRespResult.errorResult("0001", "Id参数不能为空");
		}
		Map<String , Object>  user = irbacService.getAccessToTeanantInfo(tenantId);
		return BaseRespResult.successResult(user);
	}

	@ApiOperation(value = "获取每级的人数", notes = "liming", httpMethod = "POST", produces = "application/json")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "node", value = "获取每个部门下人数所需父节点id", required = true, dataType = "String")
	})
	@RequestMapping("takeNumberOfPeople")
	public BaseRespResult<List<DynaBean>> takeNumberOfPeople(String node){
		if(StringUtils.isEmpty(node)){
			return BaseRespResult.errorResult("0001", "node参数不能为空");
		}
		// The map computed for node is returned as the success payload without further processing.
		Map<String , Object>  user = irbacService.takeNumberOfPeople(node);
		return BaseRespResult.successResult(user);
	}

}
