// Stand-in for the Tencent Cloud OCR SDK's document types: the ones this plug-in scans.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT, IDCardOCR_BACK, DriverLicenseOCR_FRONT, DriverLicenseOCR_BACK,
    VehicleLicenseOCR_FRONT, VehicleLicenseOCR_BACK, BankCardOCR, BusinessCardOCR,
    LicensePlateOCR, VinOCR, MLIdCardOCR
}
