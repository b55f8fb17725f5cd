/*
 * Parses an XML response into a flat list of leaf paths and values, then looks values up by path.
 * Callers construct it with the text, pass getRootElement() to getElementList(), and only then
 * query with getBykey or getListBykey. The static helpers instead parse the text again and read
 * attributes of the root's Response children.
 */
package com.quateza.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XmlUtil {

	String responseString="";
	/**
	 * Leaf records gathered by getElementList; the list is never cleared, so walking the tree
	 * twice stores each leaf twice.
	 */
	private List elemList = new ArrayList();

	public XmlUtil(String responseString){
		this.responseString=responseString;
	}

	/**
	 * Any parse error is swallowed and null is returned; passing that null to getElementList would
	 * throw a NullPointerException.
	 */
	public Element getRootElement() throws DocumentException {
		Element elem = null;
		try {
			Document srcdoc = DocumentHelper.parseText(responseString); //将字符串转为XML
			elem = srcdoc.getRootElement(); //获取根节点
		} catch (Exception e) {
		}	
		return elem;
	}
	
	/**
	 * Depth-first walk that records only leaves, in document order; the text of elements that also
	 * have children is dropped.
	 */
	public void getElementList(Element element)
	{
		List layer1 = element.elements();
		if(layer1.size()==0){//叶子节点，记录路径和值

			// getPath() carries no position indexes, so repeated sibling elements share one path,
			// which is why the lookups below join every match.
			String xpath=element.getPath();
			String value=element.getTextTrim();			

			elemList.add(new Leaf(xpath, value));

		}else{
			Iterator it = layer1.iterator();											//遍历
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				getElementList(elem);
			}
		}
	}


	public String getListString(List elemList){
		StringBuffer sb = new StringBuffer();
		Iterator it = elemList.iterator();

		while (it.hasNext()) {
			Leaf node = (Leaf)it.next();
			sb.append(node.getXpath()).append(" = ").append(node.getValue()).append("\n");

		}
		return sb.toString();
	}

	/**
	 * Joins the values of all leaves whose path matches, with empty values written as no so
	 * positions stay aligned: matches A, empty, B give A,no,B. No match returns an empty string.
	 */
	public String getBykey(String key){
		String value="";
		Iterator it = elemList.iterator();
		while (it.hasNext()) {
			Leaf node = (Leaf)it.next();
			if(node.getXpath().trim().equals(key.trim())){
				if(value.equals("")){
					if(node.getValue()==null||"".equals(node.getValue())){
						value="no";
					}else{
						value=node.getValue();
					}
				}else{
					if(node.getValue()==null||"".equals(node.getValue())){
						value+=",no";
					}else{
						value+=","+node.getValue();
					}
				}
			}
		}
		return value;
	}
	
	/**
	 * 同getBykey，用于按","拆分的文本列表：值中的英文逗号换成中文逗号，拆分后每一项仍对应一个元素
	 */
	public String getListBykey(String key){
		String value="";
		Iterator it = elemList.iterator();
		while (it.hasNext()) {
			Leaf node = (Leaf)it.next();
			if(node.getXpath().trim().equals(key.trim())){
				String text = node.getValue()==null||"".equals(node.getValue()) ? "no" : node.getValue().replace(",", "，");
				value += "".equals(value) ? text : ","+text;
			}
		}
		return value;
	}
	
	/**
	 * Returns the ErrMsg attribute of the last Response element. The result is empty text if
	 * parsing fails or no Response exists, and null if that element lacks the attribute.
	 */
	public static String getErrorMsg(String xml){//获取错误信息
		String msg="";
		try {
			Document srcdoc = DocumentHelper.parseText(xml); 
			Iterator iterator = srcdoc.getRootElement().elementIterator("Response"); 
			while (iterator.hasNext()) { 
				Element emsg = (Element) iterator.next(); 
				msg=emsg.attributeValue("ErrMsg");
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return msg;
	}
	/**
	 * Joins the ID attribute of each father child of each Response with commas and trims the
	 * trailing comma, e.g. IDs 3 and 7 give 3,7.
	 */
	public static String getID(String xml,String father){
		String msg="";
		try {
			Document srcdoc = DocumentHelper.parseText(xml); 
			Iterator iterator = srcdoc.getRootElement().elementIterator("Response"); 
			while (iterator.hasNext()) {
				Element emsg = (Element) iterator.next(); 
				Iterator iterator2 = emsg.elementIterator(father); 
				while (iterator2.hasNext()) {
					Element emsg2 = (Element) iterator2.next(); 
					msg+=emsg2.attributeValue("ID")+",";
				}
			}
			if(!"".equals(msg)){
				msg=msg.substring(0, msg.length()-1);
			}

		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
		return msg;
	}
}
