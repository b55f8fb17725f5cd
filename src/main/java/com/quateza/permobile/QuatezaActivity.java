/*
 * Every setContentView call rescans the subclass fields, fills them with the views found and hooks
 * up click methods by name.
 */
package com.quateza.permobile;

import android.app.Activity;
import android.view.View;

import com.quateza.annotation.view.QuatezaViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置布局后，为带有QuatezaViewInject注解的字段（包括静态字段）绑定控件和点击方法
 */
public class QuatezaActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	private void initInjectedView() {
		// Walks from the runtime class up to, but not including, QuatezaActivity, so fields
		// declared in intermediate subclasses are bound too.
		for (Class<?> c = getClass(); c != QuatezaActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				QuatezaViewInject inject = field.getAnnotation(QuatezaViewInject.class);
				if (inject == null)
					continue;
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				if (!"".equals(inject.click()))
					setClick(view, inject.click());
			}
		}
	}

	private void setClick(View view, String methodName) {
		final Method method;
		try {
			// getMethod finds only public methods taking one View; a missing name fails here, at
			// layout time, not on the first click.
			method = getClass().getMethod(methodName, View.class);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					method.invoke(QuatezaActivity.this, v);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
