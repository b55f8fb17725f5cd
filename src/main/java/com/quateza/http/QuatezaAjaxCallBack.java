/*
 * Subclasses override only the callbacks they need; every default does nothing.
 */
package com.quateza.http;

/**
 * 异步请求回调，均在UI线程中执行
 */
public abstract class QuatezaAjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
