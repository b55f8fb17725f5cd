/*
 * QuatezaActivity reads this after setContentView; the empty click default attaches no listener,
 * and id must exist in that layout.
 */
package com.quateza.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定控件：id为控件的资源id，click为点击时调用的Activity公共方法名（参数为View）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QuatezaViewInject {
	int id();

	String click() default "";
}
