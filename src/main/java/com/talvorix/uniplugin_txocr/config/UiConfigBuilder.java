/*
 * Turns the JS UI options into a CustomConfigUi for the SDK capture screen. One instance exists
 * for the whole process, created lazily through Holder. configure builds a fresh config on each
 * call, and getConfig returns the latest one, so callers chain the two. Empty text falls back to
 * fixed default strings, and empty colours keep the SDK's own.
 */
package com.talvorix.uniplugin_txocr.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.ocr.sdk.common.CustomConfigUi;

public class UiConfigBuilder {
    private CustomConfigUi config;

    /**
     * @param titleColor             标题栏文字颜色
     * @param remindConfirmColor     手动、自动切换弹窗 确认按钮的文字颜色
     * @param cardFrameColor         证件框的线颜色
     * @param successRemindTextColor 识别成功提示文字颜色
     * @param titleText              标题栏文字
     * @param remindText             超时自动切换弹窗内容
     * @param showAlbum              是否显示从相册选取
     * @param isLandscape            是否横屏
     */
    public UiConfigBuilder configure(String titleColor, String remindConfirmColor, String cardFrameColor,
                                     String successRemindTextColor, String titleText,
                                     String remindText, boolean showAlbum, boolean isLandscape) {
        // A new object on every call, so options from an earlier call never carry over.
        config = new CustomConfigUi();
        //标题栏文字
        if (!TextUtils.isEmpty(titleText)) {
            config.setTitleBarText(titleText);
        } else {
            config.setTitleBarText("身份证识别");
        }

        config.setShowTitleBar(true); //是否展示标题栏
        //超时自动切换弹窗 内容
        if (!TextUtils.isEmpty(remindText)) {
            config.setRemindDialogText(remindText);
        } else {
            config.setRemindDialogText("识别超时，是否切换为手动拍照识别模式");
        }

        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse.
        if (!TextUtils.isEmpty(titleColor)) {
            //标题栏文字颜色
            config.setTitleColor(Color.parseColor(titleColor));
        }
        if (!TextUtils.isEmpty(remindConfirmColor)) {
            //手动、自动切换弹窗 确认按钮的文字颜色
            config.setRemindConfirmColor(Color.parseColor(remindConfirmColor));
        }
        if (!TextUtils.isEmpty(cardFrameColor)) {
            //证件框的线颜色
            config.setCardFrameColor(Color.parseColor(cardFrameColor));
        }
        if (!TextUtils.isEmpty(successRemindTextColor)) {
            //识别成功提示文字颜色
            config.setSuccessRemindTextColor(Color.parseColor(successRemindTextColor));
        }

        //是否展示从相册选取
        config.setRemoveAlbum(!showAlbum);

        //是否横屏
        config.setLandscape(isLandscape);

        return this;
    }

    /**
     * Returns null until configure has run at least once.
     */
    public CustomConfigUi getConfig() {
        return this.config;
    }

    private UiConfigBuilder() {
    }

    public static UiConfigBuilder getInstance() {
        return Holder.instance;
    }

    /**
     * The nested class loads on the first getInstance call, so the single instance is created
     * then, once, under JVM class-initialisation rules.
     */
    private static final class Holder {
        private static final UiConfigBuilder instance = new UiConfigBuilder();
    }
}
