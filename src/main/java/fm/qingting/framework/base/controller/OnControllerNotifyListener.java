/*
 * Callback that passes a notification as a type string plus a payload of any kind.
 */
package fm.qingting.framework.base.controller;

public interface OnControllerNotifyListener {

	public void onNotify(String type,Object data);
}
