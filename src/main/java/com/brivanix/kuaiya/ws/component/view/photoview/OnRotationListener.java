package com.brivanix.kuaiya.ws.component.view.photoview;

/**
 * Receives rotation steps from RotationGestureDetector; degrees are relative to the previous move
 * event, not a running total.
 */
interface OnRotationListener {

    /**
     * 图片旋转
     *
     * @param degrees  角度  顺时针为正，逆时针为负
     * @param pivotX   根据两个触摸事件坐标算出的旋转中心x
     * @param pivotY 根据两个触摸事件坐标算出的旋转中心y
     */
    void onRotate(float degrees, float pivotX, float pivotY);

}
