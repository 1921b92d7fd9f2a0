/*
 * Stand-in for IWXAPIEventHandler of the WeChat open SDK (com.tencent.mm.sdk.openapi), which no
 * package registry serves. It does nothing real: nothing reaches WeChat. Only the members the app
 * uses are declared.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
