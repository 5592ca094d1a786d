/*
 * Four styles a dialog button can take: normal, blue, red, press blue.
 */
package com.brivanix.kuaiya.ws.component.dialog.base

/**
 * 对话框按钮样式
 */
enum class DialogButtonStyle {
    NORMAL,
    BLUE,
    RED,
    PRESS_BLUE
}
