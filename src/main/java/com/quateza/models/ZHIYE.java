package com.quateza.models;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

/**
 * Maps to the ZHIYE table with ID as its key column.
 */
@QuatezaTable(name="ZHIYE")
public class ZHIYE {
	@QuatezaID(column="ID")
	private int ID;
	private String content;
	public String getContent() {
		return content;
	}
}
