// Replacement for XXPermissions' result callback (the library is not served here).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when a denied permission is not to be asked for again. */
    void onDenied(List<String> permissions, boolean never);
}
