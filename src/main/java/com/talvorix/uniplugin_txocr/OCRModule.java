/*
 * Exposes a uni-app method that checks a JS options object, builds the Tencent OCR SDK
 * configuration from it and initialises the SDK with the host context. When that context is an
 * Activity, it asks for storage and camera permissions through XXPermissions, then hands off to an
 * OcrLauncher. Every outcome reaches JS through the callback as a JSONObject carrying code and
 * msg. That object is the field result, which OcrLauncher and OcrResultListener later add to or
 * refill for the same call. The SDK is released when the host activity is destroyed.
 */
package com.talvorix.uniplugin_txocr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class OCRModule extends UniModule {
    /**
     * Storage read, storage write and camera are requested together, and requestPermissions
     * reports success only once all of them are granted.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Kept across calls: if a later call finds mWXSDKInstance null, the context from an earlier
     * call is used again.
     */
    private Context mContext = null;
    /**
     * One response object shared with OcrLauncher and OcrResultListener; each report changes keys
     * on this same instance and passes it to the callback, so a reply holds whatever keys are
     * present at that moment.
     */
    final JSONObject result = new JSONObject();

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Frees the SDK singleton that ocr() initialised; a later ocr() call initialises it again
        // through initWithConfig.
        OcrSDKKit.getInstance().release();
    }

    @UniJSMethod(uiThread = false)
    public void ocr(JSONObject options, UniJSCallback callback) {
        // Drops keys left by the previous call, such as data or never, so they are not sent with
        // this call's reply.
        if (result.size() > 0) {
            result.clear();
        }
        if (options == null) {
            result.put("code", -1);
            result.put("msg", "请填写参数配置，参数类型为Object");
            if (callback != null) {
                // invokeAndKeepAlive keeps the JS callback alive, so the same callback can also
                // receive the later permission and recognition results.
                callback.invokeAndKeepAlive(result);
            }
            return;
        }
        if (mWXSDKInstance != null) {
            mContext = mWXSDKInstance.getContext();
        }
        if (mContext == null) {
            if (callback != null) {
                result.put("code", -1);
                result.put("msg", "获取上下文失败，插件初始化失败！");
                callback.invokeAndKeepAlive(result);
            }
            return;
        }
        try {
            String secretId = options.getString("secretId");
            String secretKey = options.getString("secretKey");
            // Both keys are required before the SDK is touched; a missing or empty value ends the
            // call with code -1.
            if (TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey)) {
                if (callback != null) {
                    result.put("code", -1);
                    result.put("msg", "请配置您的secretId和secretKey");
                    callback.invokeAndKeepAlive(result);
                }
                return;
            }
            // fastjson's getIntValue gives 0 for an absent key, and 0 selects auto-plus-manual
            // mode below; any other number selects manual only.
            int modeType = options.getIntValue("modeType");
            OcrType ocrType = getOCRType(options.getString("ocrType"));
            String themeColor = options.getString("themeColor");
            String dialogConfirmColor = options.getString("dialogConfirmColor");
            String cardSuccessColor = options.getString("cardSuccessColor");
            String hintTextSuccessColor = options.getString("hintTextSuccessColor");
            String navTitle = options.getString("navTitle");
            boolean albumEnable = options.getBooleanValue("albumEnable");
            String autoTimeOutHintText = options.getString("autoTimeOutHintText");
            int autoTimeOut = options.getIntValue("autoTimeOut");
            // Seconds are clamped into 5..180, with 0 (absent) meaning 10, then turned into
            // milliseconds: 0 gives 10000, 3 gives 5000, 200 gives 180000, and a negative value
            // gives 5000.
            if (autoTimeOut == 0) {
                autoTimeOut = 10;
            } else if (autoTimeOut < 5) {
                autoTimeOut = 5;
            } else if (autoTimeOut > 180) {
                autoTimeOut = 180;
            }
            autoTimeOut = autoTimeOut * 1000;
            boolean cropIdCard = options.getBooleanValue("cropIdCard");
            boolean cropPortrait = options.getBooleanValue("cropPortrait");
            boolean copyWarn = options.getBooleanValue("copyWarn");
            boolean borderCheckWarn = options.getBooleanValue("borderCheckWarn");
            boolean reshootWarn = options.getBooleanValue("reshootWarn");
            boolean detectPsWarn = options.getBooleanValue("detectPsWarn");
            boolean tempIdWarn = options.getBooleanValue("tempIdWarn");
            boolean invalidDateWarn = options.getBooleanValue("invalidDateWarn");
            boolean quality = options.getBooleanValue("quality");
            boolean reflectWarn = options.getBooleanValue("reflectWarn");
            boolean multiCardDetect = options.getBooleanValue("multiCardDetect");
            boolean isHorizontal = options.getBooleanValue("isHorizontal");

            OcrSDKConfig ocrSDKConfig = OcrSDKConfig.newBuilder(secretId, secretKey, null)
                    .ocrType(ocrType)
                    //是否裁剪身份证人像
                    .setCropIdCard(cropIdCard)
                    .setCropPortrait(cropPortrait)
                    // 复印件告警
                    .setCopyWarn(copyWarn)
                    //边框检测
                    .setBorderCheckWarn(borderCheckWarn)
                    // 翻拍告警
                    .setReshootWarn(reshootWarn)
                    //检测 Photoshop，检测是否使用 Adobe Photoshop 软件对证件照片进行编辑
                    .setDetectPsWarn(detectPsWarn)
                    // 过滤临时身份证
                    .setTempIdWarn(tempIdWarn)
                    // 有效日期不合法告警
                    .setInvalidDateWarn(invalidDateWarn)
                    // 是否输出识别图清晰度
                    .setQuality(quality)
                    // 反光告警
                    .setReflectWarn(reflectWarn)
                    // 自动识别超时时间（毫秒）
                    .setAutoTimeout(autoTimeOut)
                    //多卡检测
                    .setMultiCardDetect(multiCardDetect)
                    // 识别模式：自动+手动 或 仅手动
                    .setModeType(modeType == 0 ? OcrModeType.OCR_DETECT_AUTO_MANUAL : OcrModeType.OCR_DETECT_MANUAL)
                    .build();
            // Must come before startProcessOcr, which OcrLauncher calls only after the permissions
            // are granted.
            OcrSDKKit.getInstance().initWithConfig(mContext, ocrSDKConfig);

            // The permission prompt and the capture screen need an Activity; any other context
            // type ends the call with code -1.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                requestPermissions(activity, new OcrLauncher(this, activity, ocrType,
                        themeColor, dialogConfirmColor, cardSuccessColor, hintTextSuccessColor,
                        navTitle, autoTimeOutHintText, albumEnable, isHorizontal, callback));
            } else {
                if (callback == null) return;
                result.put("code", -1);
                result.put("msg", "上下文类型转换错误，插件初始化失败！");
                callback.invokeAndKeepAlive(result);
            }
        } catch (Exception e) {
            if (callback != null) {
                result.put("code", -1);
                result.put("msg", "非法参数，请检查您配置的属性数据类型是否正确！");
                callback.invokeAndKeepAlive(result);
            }
        }
    }

    /**
     * 将证件类型字符串映射为OcrType，默认身份证人像面
     */
    private OcrType getOCRType(String s) {
        // A null or empty input becomes "idCardFront", so the switch never sees null; a string
        // that matches no case keeps this default.
        OcrType ocrType = OcrType.IDCardOCR_FRONT;
        if (TextUtils.isEmpty(s)) s = "idCardFront";
        switch (s) {
            case "idCardFront": //中国大陆及境外居民身份证（人像面)
                ocrType = OcrType.IDCardOCR_FRONT;
                break;
            case "idCardBack": //中国大陆及境外居民身份证（国徽面)
                ocrType = OcrType.IDCardOCR_BACK;
                break;
            case "driverCardFront": //驾驶证-主页
                ocrType = OcrType.DriverLicenseOCR_FRONT;
                break;
            case "driverCardBack": //驾驶证-副页
                ocrType = OcrType.DriverLicenseOCR_BACK;
                break;
            case "vehicleCardFront": //行驶证-主页
                ocrType = OcrType.VehicleLicenseOCR_FRONT;
                break;
            case "vehicleCardBack": //行驶证-副页
                ocrType = OcrType.VehicleLicenseOCR_BACK;
                break;
            case "bankCard": //银行卡
                ocrType = OcrType.BankCardOCR;
                break;
            case "businessCard": //名片
                ocrType = OcrType.BusinessCardOCR;
                break;
            case "carIdCard": //车牌
                ocrType = OcrType.LicensePlateOCR;
                break;
            case "vin": //车辆识别代码
                ocrType = OcrType.VinOCR;
                break;
            case "mlIdCard": //马来西亚身份证
                ocrType = OcrType.MLIdCardOCR;
                break;
        }
        return ocrType;
    }

    /**
     * Turns the XXPermissions outcome into a single PermissionCallback call: true when everything
     * is granted, false with the never flag when something is denied.
     */
    private void requestPermissions(final Activity activity, final PermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant is forwarded; a partial grant (all false) produces no
                        // call from this method.
                        if (all) {
                            callback.onPermissionResult(true, false);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The never flag is forwarded as it is, and OcrLauncher copies it into the
                        // reply for JS.
                        callback.onPermissionResult(false, never);
                    }
                });
    }
}
