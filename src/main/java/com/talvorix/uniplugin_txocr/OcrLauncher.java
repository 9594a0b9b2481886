/*
 * Holds the UI options captured by OCRModule.ocr until the permission request settles, then either
 * opens the SDK capture screen or reports a denial. On success it builds the screen's look through
 * the shared UiConfigBuilder and attaches an OcrResultListener, which reads this launcher's
 * callback and module to report the result. On denial it writes code -2 into the module's shared
 * result.
 */
package com.talvorix.uniplugin_txocr;

import android.app.Activity;

import com.talvorix.uniplugin_txocr.config.UiConfigBuilder;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

class OcrLauncher implements PermissionCallback {
    final Activity activity;
    final OCRModule module;
    final OcrType ocrType;
    final String themeColor;
    final String dialogConfirmColor;
    final String cardSuccessColor;
    final String hintTextSuccessColor;
    final String navTitle;
    final String autoTimeOutHintText;
    final boolean albumEnable;
    final boolean isHorizontal;
    final UniJSCallback callback;

    OcrLauncher(OCRModule module, Activity activity, OcrType ocrType, String themeColor, String dialogConfirmColor, String cardSuccessColor, String hintTextSuccessColor, String navTitle, String autoTimeOutHintText, boolean albumEnable, boolean isHorizontal, UniJSCallback callback) {
        this.module = module;
        this.activity = activity;
        this.ocrType = ocrType;
        this.themeColor = themeColor;
        this.dialogConfirmColor = dialogConfirmColor;
        this.cardSuccessColor = cardSuccessColor;
        this.hintTextSuccessColor = hintTextSuccessColor;
        this.navTitle = navTitle;
        this.autoTimeOutHintText = autoTimeOutHintText;
        this.albumEnable = albumEnable;
        this.isHorizontal = isHorizontal;
        this.callback = callback;
    }

    @Override
    public void onPermissionResult(boolean success, boolean never) {
        if (success) {
            // configure and getConfig are chained in one expression, so the config passed is the
            // one just built from this launcher's options, even though the builder is a singleton.
            OcrSDKKit.getInstance().startProcessOcr(activity, ocrType, UiConfigBuilder.getInstance().configure(themeColor, dialogConfirmColor, cardSuccessColor, hintTextSuccessColor, navTitle, autoTimeOutHintText, albumEnable, isHorizontal).getConfig(), new OcrResultListener(this));
        } else {
            // Adds code -2, the message and the never flag to the module's shared result, which
            // ocr() cleared at the start of this call.
            module.result.put("code", -2);
            module.result.put("msg", "权限申请被拒绝");
            module.result.put("never", never);
            // With a null callback the result is still updated, but nothing is sent.
            if (callback != null) {
                callback.invokeAndKeepAlive(module.result);
            }
        }
    }
}
