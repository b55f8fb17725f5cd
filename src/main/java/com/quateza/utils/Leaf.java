/*
 * Holds both values as given, with no setters, so a Leaf never changes after construction.
 */
package com.quateza.utils;

/**
 * XML叶子节点：路径和值
 */
public class Leaf {
	private String xpath;
	private String value;

	public Leaf(String xpath, String value) {
		this.xpath = xpath;
		this.value = value;
	}

	public String getXpath() {
		return xpath;
	}

	public String getValue() {
		return value;
	}
}
