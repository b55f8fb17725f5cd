/*
 * Holds one row of the YUHUZHUGUANXI table: an integer ID that QuatezaID marks as the ID column,
 * and a relation text, read and written through plain getters and setters.
 */
package com.quateza.models;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

@QuatezaTable(name="YUHUZHUGUANXI")
public class YUHUZHUGUANXI {
	@QuatezaID(column="ID")
	private int ID;
	private String relation;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
}
