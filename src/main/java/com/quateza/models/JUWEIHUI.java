package com.quateza.models;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

/**
 * Maps to the JUWEIHUI table with ID as its key column; code holds the area code the screen queries.
 */
@QuatezaTable(name="JUWEIHUI")
public class JUWEIHUI {
	@QuatezaID(column="ID")
	private int ID;
	private String code;
	private String content;
	public String getContent() {
		return content;
	}
}
