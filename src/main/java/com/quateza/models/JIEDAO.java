package com.quateza.models;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

/**
 * Maps to the JIEDAO table with ID as its key column; code holds the area code the screen queries.
 */
@QuatezaTable(name="JIEDAO")
public class JIEDAO {
	@QuatezaID(column="ID")
	private int ID;
	private String code;
	private String content;
	public String getContent() {
		return content;
	}
}
