// Stand-in for the Tencent Cloud OCR SDK's recognition settings. The credentials only sign requests
// to the cloud service, which this stand-in does not reach, so they are not kept.
package com.tencent.ocr.sdk.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class OcrSDKConfig {
    private final Map<String, Object> settings;

    private OcrSDKConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder();
    }

    /** The settings in the order they were given, autoTimeout in milliseconds. */
    @Override
    public String toString() {
        return settings.toString();
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder ocrType(OcrType ocrType) {
            return set("ocrType", ocrType);
        }

        public Builder setCropIdCard(boolean on) {
            return set("cropIdCard", on);
        }

        public Builder setCropPortrait(boolean on) {
            return set("cropPortrait", on);
        }

        public Builder setCopyWarn(boolean on) {
            return set("copyWarn", on);
        }

        public Builder setBorderCheckWarn(boolean on) {
            return set("borderCheckWarn", on);
        }

        public Builder setReshootWarn(boolean on) {
            return set("reshootWarn", on);
        }

        public Builder setDetectPsWarn(boolean on) {
            return set("detectPsWarn", on);
        }

        public Builder setTempIdWarn(boolean on) {
            return set("tempIdWarn", on);
        }

        public Builder setInvalidDateWarn(boolean on) {
            return set("invalidDateWarn", on);
        }

        public Builder setQuality(boolean on) {
            return set("quality", on);
        }

        public Builder setReflectWarn(boolean on) {
            return set("reflectWarn", on);
        }

        public Builder setAutoTimeout(int milliseconds) {
            return set("autoTimeout", milliseconds);
        }

        public Builder setMultiCardDetect(boolean on) {
            return set("multiCardDetect", on);
        }

        public Builder setModeType(OcrModeType modeType) {
            return set("modeType", modeType);
        }

        public OcrSDKConfig build() {
            return new OcrSDKConfig(new LinkedHashMap<>(settings));
        }
    }
}
