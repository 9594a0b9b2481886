// Stand-in for the Tencent Cloud OCR SDK's entry point. The camera and the cloud recognition service
// are replaced: the scanner screen is one printed line, the camera sees the UTF-8 text file named by
// the system property txocr.frame (first line: the OcrType name of the document, then "Field: value"
// lines), and recognition reads the fields from it.
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.UUID;

public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();
    private OcrSDKConfig config;

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored; only the config is kept.
     */
    public void initWithConfig(Context context, OcrSDKConfig config) {
        this.config = config;
    }

    public void release() {
        config = null;
    }

    /**
     * Calls the listener before returning, where the SDK opens its own scanner screen and answers
     * only after the user scans.
     */
    public void startProcessOcr(Activity activity, OcrType type, CustomConfigUi ui, ISDKKitResultListener listener) {
        String requestId = UUID.randomUUID().toString();
        if (config == null) {
            listener.onProcessFailed("OcrSdk.NotInitialized", "The SDK is not initialised or was released", requestId);
            return;
        }
        System.out.println("scanner " + type + " " + ui + " " + config);
        String frame = System.getProperty("txocr.frame");
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(frame));
        } catch (Exception e) {
            listener.onProcessFailed("OcrSdk.NoFrame", "No document under the camera: " + frame, requestId);
            return;
        }
        String[] lines = new String(bytes, StandardCharsets.UTF_8).split("\r?\n");
        if (!lines[0].trim().equals(type.name())) {
            listener.onProcessFailed("OcrSdk.WrongDocument", "Expected " + type + " but saw " + lines[0].trim(), requestId);
            return;
        }
        JSONObject fields = new JSONObject(true);
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                fields.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        listener.onProcessSucceed(fields.toJSONString(), Base64.getEncoder().encodeToString(bytes), requestId);
    }
}
