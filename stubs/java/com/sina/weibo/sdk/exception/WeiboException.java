/*
 * Stand-in for WeiboException of the Sina Weibo SDK (com.sina.weibo.sdk), which no package registry
 * serves. It does nothing real; nothing here ever throws it.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
