// Stand-in for the Tencent Cloud OCR SDK's result listener.
package com.tencent.ocr.sdk.common;

public interface ISDKKitResultListener {
    void onProcessFailed(String code, String message, String requestId);

    void onProcessSucceed(String data, String imageInBase64, String requestId);
}
