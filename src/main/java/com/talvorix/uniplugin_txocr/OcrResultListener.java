/*
 * Receives the SDK's final outcome for one capture and reports it through the launcher's JS
 * callback, reusing the module's shared result object. Failures pass the SDK's own code string and
 * message; success uses code 1 with the recognised data, the Base64 image and the request id.
 */
package com.talvorix.uniplugin_txocr;

import com.tencent.ocr.sdk.common.ISDKKitResultListener;

class OcrResultListener implements ISDKKitResultListener {
    final OcrLauncher launcher;

    OcrResultListener(OcrLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onProcessFailed(String code, String message, String requestId) {
        // Cleared first so that keys from an earlier reply, such as data or never, do not go out
        // with this one.
        if (launcher.module.result.size() > 0) {
            launcher.module.result.clear();
        }
        if (launcher.callback != null) {
            // Here code is the SDK's string, unlike the integer codes -1, -2 and 1 used elsewhere.
            launcher.module.result.put("code", code);
            launcher.module.result.put("msg", message);
            launcher.module.result.put("ocrRequestId", requestId);
            launcher.callback.invokeAndKeepAlive(launcher.module.result);
        }
    }

    @Override
    public void onProcessSucceed(String data, String imageInBase64, String requestId) {
        if (launcher.module.result.size() > 0) {
            launcher.module.result.clear();
        }
        if (launcher.callback != null) {
            launcher.module.result.put("code", 1);
            launcher.module.result.put("msg", "识别成功");
            launcher.module.result.put("data", data);
            launcher.module.result.put("base64Image", imageInBase64);
            launcher.module.result.put("ocrRequestId", requestId);
            launcher.callback.invokeAndKeepAlive(launcher.module.result);
        }
    }
}
