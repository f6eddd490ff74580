/*
 * Callback contract through which a dialog reports its OK and cancel clicks.
 */
package com.garvario.caipiao.listener;

public interface OnAlertDialogOkListener {
    /**
     * 处理OK按钮被点击
     */
    public void handleOkClick();

    /**
     * 处理取消按钮被点击
     */
    public void handleDismissClick();
}
