/*
 * Maps an integer action code to the resources an action item needs: icon, label, icon tints and a
 * text color list. createStateDrawable joins the icon with a disabled tint and a normal tint into
 * one state list through DrawableUtils. Codes 0 and 13, code 1, and codes 7 and 8 each get their
 * own color family, and every other code gets the default black colors. Codes outside 0–14 get -1
 * for the icon and the label.
 */
package com.brivanix.kuaiya.ws.component.view.actionView;

import android.graphics.drawable.StateListDrawable;

import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.drawable.DrawableUtils;
import com.brivanix.kuaiya.ws.component.drawable.StateDrawableItem;

public class ActionItemResources {

	// 创建状态图标
	static StateListDrawable createStateDrawable(int action) {
		int iconRes = getIconRes(action);
		// The disabled entry comes before normalItem, whose empty state set matches any state. A
		// StateListDrawable uses the first entry that matches, so this order keeps the disabled
		// tint reachable as long as buildStateList keeps array order.
		StateDrawableItem disabledItem = new StateDrawableItem(iconRes, getDisabledColor(action),
				new int[]{-android.R.attr.state_enabled});
		StateDrawableItem normalItem = new StateDrawableItem(iconRes, getNormalColor(action), new int[]{});
		return DrawableUtils.buildStateList(new StateDrawableItem[]{disabledItem, normalItem});
	}

	private static int getIconRes(int action) {
		// Stays -1 for any code not in the switch.
		int iconResid = -1;
		switch (action) {
		case 0:
			iconResid = AppResources.DrawableRes.vc_comm_send;
			break;
		case 1:
			iconResid = AppResources.DrawableRes.vc_comm_qrcode;
			break;
		case 2:
			iconResid = AppResources.DrawableRes.vc_comm_bluetooth;
			break;
		case 3:
			iconResid = AppResources.DrawableRes.vc_comm_share;
			break;
		case 4:
			iconResid = AppResources.DrawableRes.vc_comm_gif;
			break;
		case 5:
			iconResid = AppResources.DrawableRes.vc_comm_zip_file;
			break;
		case 6:
			iconResid = AppResources.DrawableRes.vc_comm_copy;
			break;
		case 7:
			iconResid = AppResources.DrawableRes.vc_comm_delete;
			break;
		// Codes 7 and 8 share the delete icon and delete colors; getTextRes is the only method
		// that gives them different values.
		case 8:
			iconResid = AppResources.DrawableRes.vc_comm_delete;
			break;
		case 9:
			iconResid = AppResources.DrawableRes.vc_comm_detail;
			break;
		case 10:
			iconResid = AppResources.DrawableRes.vc_comm_image;
			break;
		case 11:
			iconResid = AppResources.DrawableRes.vc_comm_camera;
			break;
		case 12:
			iconResid = AppResources.DrawableRes.vc_comm_gallery;
			break;
		case 13:
			iconResid = AppResources.DrawableRes.vc_select_sure;
			break;
		case 14:
			iconResid = AppResources.DrawableRes.vc_comm_more;
			break;
		default:
			break;

		}
		return iconResid;
	}

	// 正常图标颜色
	static int getNormalColor(int action) {
		// Every code not listed with its own color keeps this default. Cases 2–12 fall through to
		// default on purpose, so for example code 9 returns black_800.
		int normalColor = AppResources.ColorRes.black_800;
		switch (action) {
		case 0:
		case 13:
			normalColor = AppResources.ColorRes.blue_600;
			break;
		case 1:
			normalColor = AppResources.ColorRes.indigo_500;
			break;
		case 7:
		case 8:
			normalColor = AppResources.ColorRes.red_500;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 9:
		case 10:
		case 11:
		case 12:
		default:
			break;
		}
		return normalColor;
	}

	// 不可点图标颜色
	static int getDisabledColor(int action) {
		// Pairs with getNormalColor, giving each color family a lighter shade for the disabled
		// state. For example, code 0 is blue_600 when enabled and blue_200 when disabled, and code
		// 9 is black_800 and black_400.
		int disabledColor = AppResources.ColorRes.black_400;
		switch (action) {
		case 0:
		case 13:
			disabledColor = AppResources.ColorRes.blue_200;
			break;
		case 1:
			disabledColor = AppResources.ColorRes.indigo_200;
			break;
		case 7:
		case 8:
			disabledColor = AppResources.ColorRes.red_200;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 9:
		case 10:
		case 11:
		case 12:
		default:
			break;
		}
		return disabledColor;
	}

	/**
	 * Public, unlike the other lookups. Returns -1 for codes outside 0–14.
	 */
	public static int getTextRes(int action) {
		int textRes = -1;
		switch (action) {
		case 0:
			textRes = AppResources.StringRes.comm_send;
			break;
		case 1:
			textRes = AppResources.StringRes.comm_qrshare;
			break;
		case 2:
			textRes = AppResources.StringRes.comm_bluetooth_send;
			break;
		case 3:
			textRes = AppResources.StringRes.comm_share;
			break;
		case 4:
			textRes = AppResources.StringRes.comm_gif_generate_gif;
			break;
		case 5:
			textRes = AppResources.StringRes.comm_zip;
			break;
		case 6:
			textRes = AppResources.StringRes.comm_copy;
			break;
		case 7:
			textRes = AppResources.StringRes.comm_delete;
			break;
		case 8:
			textRes = AppResources.StringRes.sendrecord_delete_record;
			break;
		case 9:
			textRes = AppResources.StringRes.comm_detail;
			break;
		case 10:
			textRes = AppResources.StringRes.comm_image_local;
			break;
		case 11:
			textRes = AppResources.StringRes.comm_capture;
			break;
		case 12:
			textRes = AppResources.StringRes.comm_capture_record;
			break;
		case 13:
			textRes = AppResources.StringRes.comm_sure;
			break;
		case 14:
			textRes = AppResources.StringRes.comm_more;
			break;
		default:
			break;
		}
		return textRes;
	}

	// 文字颜色（含状态）
	static int getTextColorRes(int action) {
		// Returns a color state list resource, which ActionItemView.setTextColorStateList loads,
		// so the label color also follows the enabled state. It uses the same code groups as the
		// icon colors.
		int textColorRes = AppResources.ColorRes.action_itemview_textcolor;
		switch (action) {
		case 0:
		case 13:
			textColorRes = AppResources.ColorRes.action_itemview_textcolor_send;
			break;
		case 1:
			textColorRes = AppResources.ColorRes.action_itemview_textcolor_qrshare;
			break;
		case 7:
		case 8:
			textColorRes = AppResources.ColorRes.action_itemview_textcolor_delete;
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 9:
		case 10:
		case 11:
		case 12:
		default:
			break;
		}
		return textColorRes;
	}
}
