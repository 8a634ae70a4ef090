/*
 * Describes one organisation tree node. TreeUtilString links nodes by matching each parentId to
 * another node's id and fills children, turning a flat list into nested nodes.
 */
package com.message.api.dto;

import java.util.List;

/**
 * 组织树节点
 */
public class TreeObjectString {

	private String id;
	/**
	 * Compared with String.equals against the requested parent id, so a node whose parentId is
	 * null never appears under any parent.
	 */
	private String parentId;
	private String type;
	private String icon;
	private String text;
	private String name;
	private String path;
	private String iconCls;
	private Long level;
	private Integer num;
	/**
	 * Null until TreeUtilString visits the node; nodes with no children then get an empty list
	 * rather than null.
	 */
	private List<TreeObjectString> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public Long getLevel() {
		return level;
	}

	public void setLevel(Long level) {
		this.level = level;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public List<TreeObjectString> getChildren() {
		return children;
	}

	public void setChildren(List<TreeObjectString> children) {
		this.children = children;
	}
}
