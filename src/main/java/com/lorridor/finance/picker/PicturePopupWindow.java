/*
 * Popup with take-photo, pick-photo and cancel buttons, inflated from popwindow_select_picture.
 * The caller's listener handles both photo buttons, and cancel only dismisses the popup. A touch
 * listener on the content view closes the popup when a touch lifts above pop_layout. The popup is
 * full width, wraps its content height, is focusable, and has a translucent dark background.
 */
package com.lorridor.finance.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorridor.finance.R;

public class PicturePopupWindow extends PopupWindow {

    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;

    /**
     * Package-private so OutsideTouchListener can look up pop_layout inside it.
     */
    View contentView;

    public PicturePopupWindow(AppCompatActivity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, because the popup hosts this view itself through
        // setContentView.
        contentView = inflater.inflate(R.layout.popwindow_select_picture, null);

        takePhotoButton = (Button) contentView
                .findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView
                .findViewById(R.id.btn_pick_photo);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        // 取消按钮
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // 设置按钮监听
        pickPhotoButton.setOnClickListener(itemsOnClick);
        // Both photo buttons share the caller's listener, so that listener has to tell them apart
        // by view id.
        takePhotoButton.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }
}
