// Stand-in for the uni-app host's JS callback: the host passes each answer back to JavaScript.
package io.dcloud.feature.uniapp.bridge;

/**
 * The host's interface also declares invoke, which this stub leaves out.
 */
public interface UniJSCallback {
    void invokeAndKeepAlive(Object data);
}
