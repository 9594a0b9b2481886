// Stand-in for the uni-app host's module base class: the host hands in the instance and tells the
// module when its activity is destroyed.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
