/*
 * Carries one permission outcome: granted, or denied with the never flag.
 */
package com.talvorix.uniplugin_txocr;

interface PermissionCallback {
    void onPermissionResult(boolean success, boolean never);
}
