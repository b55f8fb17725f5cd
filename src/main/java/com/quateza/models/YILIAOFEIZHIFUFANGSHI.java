package com.quateza.models;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

/**
 * Maps to the YILIAOFEIZHIFUFANGSHI table with ID as its key column.
 */
@QuatezaTable(name="YILIAOFEIZHIFUFANGSHI")
public class YILIAOFEIZHIFUFANGSHI {
	@QuatezaID(column="ID")
	private int ID;
	private String content;
	public String getContent() {
		return content;
	}
}
