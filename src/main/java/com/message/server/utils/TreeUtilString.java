/*
 * Builds nested children from a flat node list.
 */
package com.message.server.utils;

import com.message.api.dto.TreeObjectString;

import java.util.ArrayList;
import java.util.List;

/**
 * 由平铺的节点构建树
 */
public class TreeUtilString {

	/**
	 * @return parentId 下的节点, 各自的 children 以同样方式填充; 不在其下的节点不返回
	 */
	public List<TreeObjectString> getChildTreeObjects(List<TreeObjectString> list, String parentId) {
		List<TreeObjectString> children = new ArrayList<TreeObjectString>();
		// Scans the whole list at every level, so n nodes take about n squared comparisons. Parent
		// links must form no cycle, or the recursion never ends.
		for (TreeObjectString node : list) {
			// A null parentId argument throws NullPointerException.
			if (parentId.equals(node.getParentId())) {
				node.setChildren(getChildTreeObjects(list, node.getId()));
				children.add(node);
			}
		}
		return children;
	}
}
