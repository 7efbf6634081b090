package com.velvatra.lux.widget.dialog.actionsheet;

/**
 * 自定义的ActionSheet 选择事件监听器
 */
public interface OnActionSheetListener {

    /**
     * @param position 选中项的位置
     */
    void onItemSelected(int position);

    /**
     * 取消选择
     */
    void onCancel();
}
