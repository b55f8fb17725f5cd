/*
 * QuatezaDB reads name() for every statement, so each entity class it is given must carry this.
 */
package com.quateza.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类对应的表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QuatezaTable {
	String name();
}
