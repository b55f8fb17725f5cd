/*
 * A plain row bean for QuatezaDB: its fields become columns of the same name and are filled back
 * by reflection.
 */
package com.quateza.models;

import com.quateza.annotation.sqlite.QuatezaID;
import com.quateza.annotation.sqlite.QuatezaTable;

/**
 * Maps to the Dept table with id as its key column; one row per department of the chosen hospital.
 */
@QuatezaTable(name="Dept")
public class Dept {
	/**
	 * Left out of inserts so SQLite assigns it; it has no accessor and is set only by reflection
	 * when rows are read.
	 */
	@QuatezaID(column="id")
	private int id;
	/**
	 * Each String field here is a TEXT column named after the field, such as hospitalId.
	 */
	private String hospitalId;
	private String deptId;
	private String deptName;
	private String fatherId;
	private String fatherName;
	private String introduce;
	public String getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getFatherId() {
		return fatherId;
	}
	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}
	public String getFatherName() {
		return fatherName;
	}
	public void setFatherName(String fatherName) {
		this.fatherName = fatherName;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
