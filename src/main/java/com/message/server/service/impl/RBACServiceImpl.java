/*
 * Fetches organization and user data from a remote server and reshapes it for callers. Each public
 * method posts a string parameter map to a path through HttpUtil.postToInstantServer and parses
 * the JSON reply with fastjson. It returns tree nodes or maps. Any exception is printed and
 * replaced by an empty list or map, so callers cannot tell a failed call from an empty answer. Org
 * rows become TreeObjectString nodes via map2TreeObject: getAllOrg nests them under "ROOT" with
 * TreeUtilString, while getOrgs returns them flat. User maps pass through transformLowerCase,
 * which lower-cases keys and keeps only userField entries.
 */
package com.message.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.message.api.dto.TreeObjectString;
import com.message.api.service.IRBACService;
import com.message.server.dao.RbacDao;
import com.message.server.utils.HttpUtil;
import com.message.server.utils.TreeUtilString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RBACServiceImpl implements IRBACService {
    
    //用户信息需要展示的字段
    public static List<String> userField = Lists.newArrayList("usercode","username","userid","easyname","deptname","gender","rolenames","phone","companyemail","otheremail","zuoji","zsldname","createtime","sentrynames","photo");
    
    @Autowired
    RbacDao rbacDao;
    
    @Override
    public List<TreeObjectString> getAllOrg(String userId) {
        Map<String,String> param = Maps.newHashMap();
        param.put("userId", userId);
        try {
            String resultStr = HttpUtil.postToInstantServer("/je/im/getAllOrgTree",param);
            List<Map<String,Object>> orgs = JSON.parseObject(resultStr, new TypeReference<List<Map<String,Object>>>(){});
            // Nodes are nested by parentId starting from the "ROOT" id, so rows that cannot be
            // reached from it are left out.
            return buildTreeObject(orgs);
        } catch (Exception e) {
            e.printStackTrace();
            return Lists.newArrayList();
        }
    }
    
    @Override
    public List<TreeObjectString> getOrgs(String id, String userId, String searchText) {
        Map<String,String> param = Maps.newHashMap();
        param.put("userId", userId);
        // searchText and orgId are sent only when non-empty, so the remote sees an absent key
        // rather than an empty value.
        if(StringUtils.isNotEmpty(searchText)){
            param.put("searchText", searchText);
        }
        try {
            if(StringUtils.isNotEmpty(id)){
                param.put("orgId", id);
            }
            String resultStr = HttpUtil.postToInstantServer("/je/im/getOrgTreeById",param);
            List<Map<String,Object>> orgs = JSON.parseObject(resultStr, new TypeReference<List<Map<String,Object>>>(){});
            // Returned flat with parentId set but no nesting.
            return createTreeObject(orgs);
        } catch (Exception e) {
            e.printStackTrace();
            return Lists.newArrayList();
        }
    }


    @Override
    public Map<String, Object> getUserInfoById(String userId) {
        Map<String,String> param = Maps.newHashMap();
        try {
            param.put("userId",userId);
            String resultStr = HttpUtil.postToInstantServer("/je/im/getUserById",param);
            Map<String,Object> map = JSON.parseObject(resultStr, new TypeReference<Map<String,Object>>(){});
            // Example: {"USERNAME":"x","DEPTID":"7"} becomes {"username":"x"}, because "deptid" is
            // not in userField.
            return transformLowerCase(map,userField);
        } catch (Exception e) {
            e.printStackTrace();
            return Maps.newHashMap();
        }
    }

    @Override
    public List<Map<String, Object>> getUserInfoByIds(String userIds) {
        Map<String,String> param = Maps.newHashMap();
        try {
            param.put("userIds",userIds);
            String resultStr = HttpUtil.postToInstantServer("/je/im/getUserByIds",param);
            // A null parse result makes the loop throw, and the catch turns that into an empty
            // list.
            List<Map<String,Object>> users = JSON.parseObject(resultStr, new TypeReference<List<Map<String,Object>>>(){});
            List<Map<String,Object>> resultList = Lists.newArrayList();
            for(Map<String,Object> user : users){
                resultList.add(transformLowerCase(user,userField));
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
            return Lists.newArrayList();
        }
    }

    @Override
    public List<Map<String, Object>> getUserByOrgId(String orgId,String userId) {
        Map<String,String> param = Maps.newHashMap();
        param.put("userId",userId);
        try {
            param.put("orgId",orgId);
            String resultStr = HttpUtil.postToInstantServer("/je/im/getUserByOrgId",param);
            List<Map<String,Object>> users = JSON.parseObject(resultStr, new TypeReference<List<Map<String,Object>>>(){});
            List<Map<String,Object>> resultList = Lists.newArrayList();
            for(Map<String,Object> user : users){
                resultList.add(transformLowerCase(user,userField));
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
            return Lists.newArrayList();
        }
    }

    @Override
    public Map<String, Object> getOrgById(String userId,String orgId) {
        Map<String,String> param = Maps.newHashMap();
        param.put("userId",userId);
        try {
            param.put("orgId",orgId);
            String resultStr = HttpUtil.postToInstantServer("/je/im/getOrgById",param);
            Map<String,Object> map = JSON.parseObject(resultStr, new TypeReference<Map<String,Object>>(){});
            // A null field list keeps every key, lower-cased.
            return transformLowerCase(map,null);
        } catch (Exception e) {
            e.printStackTrace();
            return Maps.newHashMap();
        }
    }
    
    private List<TreeObjectString> buildTreeObject(List<Map<String,Object>> allOrgs){
        List<TreeObjectString> treeObjects = Lists.newArrayList();
        for(Map<String,Object> allOrg : allOrgs){
            treeObjects.add(map2TreeObject(allOrg));
        }
        TreeUtilString treeUtil = new TreeUtilString();
        return treeUtil.getChildTreeObjects(treeObjects, "ROOT");
    }
    
    private List<TreeObjectString> createTreeObject(List<Map<String,Object>> allOrgs){
        List<TreeObjectString> treeObjects = Lists.newArrayList();
        for(Map<String,Object> allOrg : allOrgs){
            treeObjects.add(map2TreeObject(allOrg));
        }
        return treeObjects;
    }
    
    /**
     * String.valueOf turns a missing key into the text "null". NODETYPE "GENERAL" maps to type "0"
     * and anything else, including a missing value, to "1". TEXT fills both text and name, and
     * ICON goes to iconCls while icon stays "".
     */
    private TreeObjectString map2TreeObject(Map<String,Object> allOrg){
        TreeObjectString treeObject = new TreeObjectString();
        treeObject.setId(String.valueOf(allOrg.get("ID")));
        treeObject.setParentId(String.valueOf(allOrg.get("PARENT")));
        treeObject.setType(String.valueOf(allOrg.get("NODETYPE")).equals("GENERAL")?"0":"1");
        treeObject.setIcon("");
        treeObject.setText(String.valueOf(allOrg.get("TEXT")));
        treeObject.setName(String.valueOf(allOrg.get("TEXT")));
        treeObject.setPath(String.valueOf(allOrg.get("PATH")));
        treeObject.setIconCls(String.valueOf(allOrg.get("ICON")));
        // LAYER and num must be numeric: "2" gives 2L. A missing or non-numeric value throws
        // NumberFormatException, and the public caller's catch then returns an empty list for the
        // whole response.
        treeObject.setLevel(Long.parseLong(String.valueOf(allOrg.get("LAYER"))));
        treeObject.setNum(Integer.valueOf(String.valueOf(allOrg.get("num"))));
        return treeObject;
    }
    
    /**
     * Keys are lower-cased. A null or empty field list keeps every key.
     * Otherwise only keys whose lower-case form is in the list survive. Null or empty input gives
     * a new empty map, never null.
     */
    public static Map<String,Object> transformLowerCase(Map<String,Object> orgMap,List<String> userField){
        Map<String,Object> resultMap = new HashMap<String,Object>();
        if(orgMap == null || orgMap.isEmpty()){
            return resultMap;
        }else{
            if(null == userField || userField.isEmpty()){
                Set<String> keySet = orgMap.keySet();
                for (String key: keySet) { 
                    // Keys that differ only in case collide after lower-casing, and whichever is
                    // visited last in keySet order wins.
                    String newKey=key.toLowerCase();            
                    resultMap.put(newKey,orgMap.get(key));        
                }
            }else{
                Set<String> keySet = orgMap.keySet();
                for (String key: keySet) { 
                    String newKey=key.toLowerCase();            
                    // Matching is exact against the lower-cased key, so entries in userField must
                    // themselves be lower-case to match.
                    if(userField.indexOf(newKey)>=0){    
                        resultMap.put(newKey,orgMap.get(key));        
                    }
                }
            }
            return resultMap;
        }
    }

    /**
     * 根据租户id获取租户信息
     *
     * @param tenantId
     * @return
     */
    @Override
    public Map<String, Object> getAccessToTeanantInfo(String tenantId) {
        Map<String,String> param = Maps.newHashMap();
        param.put("tenantId",tenantId);
        try {
            String resultStr = HttpUtil.postToInstantServer("/je/im/accessToTeanantInfo",param);
            // Returned as parsed, without lower-casing or field filtering, unlike the user
            // lookups.
            return JSON.parseObject(resultStr, new TypeReference<Map<String,Object>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return Maps.newHashMap();
        }
    }

    /**
     * 根据租户获取人数
     *
     * @param node
     * @return
     */
    @Override
    public Map<String, Object> takeNumberOfPeople(String node) {
        Map<String,String> param = Maps.newHashMap();
        param.put("node",node);
        try {
            String resultStr = HttpUtil.postToInstantServer("/je/im/takeNumberOfPeople",param);
            // The reply map is returned as parsed. A parse error or failed request yields an empty
            // map.
            return JSON.parseObject(resultStr, new TypeReference<Map<String,Object>>(){});
        } catch (Exception e) {
            e.printStackTrace();
            return Maps.newHashMap();
        }
    }

}
