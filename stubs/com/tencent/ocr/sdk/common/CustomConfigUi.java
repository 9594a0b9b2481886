// Stand-in for the Tencent Cloud OCR SDK's scanner screen settings. A colour left unset keeps the
// scanner's default.
package com.tencent.ocr.sdk.common;

public class CustomConfigUi {
    private String titleBarText;
    private boolean showTitleBar;
    private String remindDialogText;
    private Integer titleColor;
    private Integer remindConfirmColor;
    private Integer cardFrameColor;
    private Integer successRemindTextColor;
    private boolean removeAlbum;
    private boolean landscape;

    public void setTitleBarText(String titleBarText) {
        this.titleBarText = titleBarText;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setRemindDialogText(String remindDialogText) {
        this.remindDialogText = remindDialogText;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setRemindConfirmColor(int remindConfirmColor) {
        this.remindConfirmColor = remindConfirmColor;
    }

    public void setCardFrameColor(int cardFrameColor) {
        this.cardFrameColor = cardFrameColor;
    }

    public void setSuccessRemindTextColor(int successRemindTextColor) {
        this.successRemindTextColor = successRemindTextColor;
    }

    public void setRemoveAlbum(boolean removeAlbum) {
        this.removeAlbum = removeAlbum;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    private static String color(Integer value) {
        return value == null ? "default" : String.format("#%08X", value);
    }

    /** The scanner screen as it opens. */
    @Override
    public String toString() {
        return "title=" + (showTitleBar ? "\"" + titleBarText + "\"" : "hidden") + " titleColor=" + color(titleColor)
                + " remind=\"" + remindDialogText + "\" remindConfirmColor=" + color(remindConfirmColor)
                + " cardFrameColor=" + color(cardFrameColor) + " successRemindTextColor=" + color(successRemindTextColor)
                + " album=" + !removeAlbum + " landscape=" + landscape;
    }
}
