/*
 * Runs OCRModule once as a command-line example under Robolectric, taking its inputs from the
 * system properties named on the class. A scan also needs -Dtxocr.frame naming the text file that
 * the stub camera reads.
 */
package com.talvorix.uniplugin_txocr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSON;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: plays the uni-app host. It opens an Activity, sets the answer of the permission dialog
 * from -Dtxocr.permission (allow, deny, never), calls ocr() with the JSON object in -Dtxocr.options
 * and prints each answer's JSON on its own line.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrExample {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void run() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // allow is the default when the property is unset.
        String permission = System.getProperty("txocr.permission", "allow");
        if (permission.equals("allow")) {
            // Granting all three lets the stub permission builder report success.
            shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        } else {
            // deny gives every permission a rationale, so the denial may be asked again; any other
            // value, such as never, gives none, so the stub reports never as true.
            for (String p : PERMISSIONS) {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, permission.equals("deny"));
            }
        }
        OCRModule module = new OCRModule();
        module.mWXSDKInstance = new UniSDKInstance(activity);
        module.ocr(JSON.parseObject(System.getProperty("txocr.options")),
                answer -> System.out.println(JSON.toJSONString(answer)));
        // The Activity is destroyed first, then the module is told, which is expected to release
        // the shared SDK.
        controller.destroy();
        module.onActivityDestroy();
    }
}
