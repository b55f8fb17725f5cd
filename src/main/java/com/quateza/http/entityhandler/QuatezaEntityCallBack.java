/*
 * Callback receiving bytes transferred so far, total size and a done flag.
 */
package com.quateza.http.entityhandler;

public interface QuatezaEntityCallBack {
	public void callBack(long transferredBytes, long totalSize,boolean isDone);
}
