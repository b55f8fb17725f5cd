/*
 * QuatezaDB makes column() an autoincrement integer primary key and leaves that field out of
 * inserts.
 */
package com.quateza.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类的主键字段及其列名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QuatezaID {
	String column();
}
