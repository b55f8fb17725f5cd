package com.quateza.models;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

/**
 * Maps to the JIWANGSHI table with ID as its key column.
 */
@QuatezaTable(name="JIWANGSHI")
public class JIWANGSHI {
	@QuatezaID(column="ID")
	private int ID;
	private String content;
	public String getContent() {
		return content;
	}
}
