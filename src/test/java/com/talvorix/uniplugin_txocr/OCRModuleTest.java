/*
 * Robolectric tests that drive OCRModule.ocr() the way the uni-app host would: they pass JSON
 * options and a callback that records every answer in order, then check the codes and messages
 * that come back. The stub permission builder and the stub OCR SDK both answer before ocr()
 * returns, so each helper call can read its answer from the end of the list. The camera is a text
 * file named by the txocr.frame system property. The scanner's settings are checked from the one
 * line the stub SDK prints per scan. That property and the OcrSDKKit singleton are JVM-wide and
 * outlive each test, unlike the module and the answer list, which are made fresh for each test.
 */
package com.talvorix.uniplugin_txocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OCRModuleTest {
    /**
     * All three must be granted before the stub permission builder reports success; a test that
     * grants none takes the refusal path.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * A bank card as the stub camera sees it: the first line must equal the OcrType the module
     * asks for, and each later "Name: value" line becomes one field, so this gives CardNo and
     * BankInfo.
     */
    private static final String CARD = "BankCardOCR\nCardNo: 6222 0200 1234 5678\nBankInfo: 工商银行\n";

    /**
     * Files it makes are deleted after each test, but the txocr.frame property that points at them
     * stays set.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    /**
     * JUnit builds a new test object for each test, so the module and the answer list start empty
     * each time.
     */
    private final OCRModule module = new OCRModule();
    /**
     * Every answer that any ocr() call sends in the current test, oldest first; the helpers read
     * the last one.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so the module gets a live
        // Activity as its context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module.mWXSDKInstance = new UniSDKInstance(activity);
    }

    /** Calls ocr() as the host does and returns a copy of the answer it sent last. */
    private JSONObject ocr(String options) {
        // Null is passed on as null so the missing-options case can be tested. The JSON round trip
        // turns whatever object the module answers with into a new JSONObject, in which small
        // numbers come back as Integer.
        module.ocr(options == null ? null : JSON.parseObject(options),
                answer -> answers.add(JSON.parseObject(JSON.toJSONString(answer))));
        // Throws if nothing was answered, so this relies on the stubs calling back before ocr()
        // returns.
        return answers.get(answers.size() - 1);
    }

    private void frame(String text) throws Exception {
        // Each call makes a new file, so frames written earlier in a test stay unchanged.
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // OcrSDKKit reads this path on every scan, so the frame holds until the next call to
        // frame().
        System.setProperty("txocr.frame", file.getPath());
    }

    private void assertSetupError(String msg, JSONObject answer) {
        // The expected -1 is boxed to Integer and must match the Integer that the parsed answer
        // holds.
        assertEquals(-1, answer.get("code"));
        assertEquals(msg, answer.get("msg"));
    }

    @Test
    public void setupErrorsAnswerMinusOne() {
        // No permission is granted for the first three calls, yet each expects its setup error, so
        // these checks must answer before any permission result matters; an empty secretKey counts
        // as missing.
        assertSetupError("请填写参数配置，参数类型为Object", ocr(null));
        assertSetupError("请配置您的secretId和secretKey", ocr("{\"secretId\":\"id\",\"secretKey\":\"\"}"));
        assertSetupError("非法参数，请检查您配置的属性数据类型是否正确！", ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"modeType\":\"abc\"}"));
        // From here on the permissions are granted, so the themeColor case is expected to fail on
        // the colour rather than on a refusal.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        assertSetupError("非法参数，请检查您配置的属性数据类型是否正确！", ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"themeColor\":\"red2\"}"));
        // The Application context is not an Activity, which is expected to give the cast error.
        module.mWXSDKInstance = new UniSDKInstance(activity.getApplicationContext());
        assertSetupError("上下文类型转换错误，插件初始化失败！", ocr("{\"secretId\":\"id\",\"secretKey\":\"key\"}"));
        // A module whose instance was never set has no context at all.
        OCRModule noContext = new OCRModule();
        // An empty object passes the options check and also lacks the credentials, so the expected
        // context error shows the context is checked before the credentials. The answer is cast,
        // not copied, so its code is whatever object the module put there.
        noContext.ocr(new JSONObject(), answer -> answers.add((JSONObject) answer));
        assertSetupError("获取上下文失败，插件初始化失败！", answers.get(answers.size() - 1));
    }

    @Test
    public void scanAnswersTheDocumentsFields() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        frame(CARD);
        // bankCard matches the frame's first line, BankCardOCR, so the stub scan succeeds.
        JSONObject answer = ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"ocrType\":\"bankCard\"}");
        assertEquals(1, answer.get("code"));
        assertEquals("识别成功", answer.get("msg"));
        // data holds the fields as JSON text, so it is parsed again to read one value.
        assertEquals("工商银行", JSON.parseObject(answer.getString("data")).get("BankInfo"));
        // The stub encodes the whole frame file, so decoding gives back CARD byte for byte.
        assertEquals(CARD, new String(Base64.getDecoder().decode(answer.getString("base64Image")), StandardCharsets.UTF_8));
        // The stub gives every scan a random UUID as its request id.
        assertFalse(answer.getString("ocrRequestId").isEmpty());

        // An unknown ocrType scans the ID card portrait side.
        frame("IDCardOCR_FRONT\nName: 张三\n");
        // Success shows that IDCardOCR_FRONT was requested, since the stub fails any frame whose
        // first line names another type.
        assertEquals(1, ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"ocrType\":\"passport\"}").get("code"));
    }

    @Test
    public void settingsReachTheScanner() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        frame(CARD);
        // OcrSDKKit prints one line per scan with the type, the screen settings and the SDK
        // settings, so capturing System.out shows what reached the scanner.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and UTF-8 keep the Chinese titles intact when the bytes are decoded below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"ocrType\":\"bankCard\"}");
            ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"ocrType\":\"bankCard\",\"navTitle\":\"银行卡\",\"themeColor\":\"#102030\","
                    + "\"albumEnable\":true,\"isHorizontal\":true,\"autoTimeOut\":3,\"modeType\":1,\"copyWarn\":true}");
            ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"ocrType\":\"bankCard\",\"autoTimeOut\":200}");
        } finally {
            // Restored even if a call throws, so later tests print to the console again.
            System.setOut(out);
        }
        // Three scans give three lines in call order: the defaults, every setting, then a timeout
        // that is too large.
        String[] lines = printed.toString("UTF-8").split("\n");
        // With no settings, the title is expected to be the ID card text even for a bank card, and
        // the title colour is left unset. The album is expected to be hidden; album prints the
        // inverse of removeAlbum.
        assertTrue(lines[0], lines[0].contains("title=\"身份证识别\" titleColor=default"));
        assertTrue(lines[0], lines[0].contains("album=false landscape=false"));
        // The expected defaults are a 10000 ms timeout and automatic-or-manual capture.
        assertTrue(lines[0], lines[0].contains("autoTimeout=10000, multiCardDetect=false, modeType=OCR_DETECT_AUTO_MANUAL"));
        // themeColor #102030 is expected as the int 0xFF102030, fully opaque, which color() prints
        // as eight hex digits.
        assertTrue(lines[1], lines[1].contains("title=\"银行卡\" titleColor=#FF102030"));
        assertTrue(lines[1], lines[1].contains("album=true landscape=true"));
        assertTrue(lines[1], lines[1].contains("copyWarn=true"));
        // autoTimeOut 3 is expected as 5000 ms here and 200 as 180000 ms two lines down, against
        // 10000 when unset; modeType 1 is expected as manual capture.
        assertTrue(lines[1], lines[1].contains("autoTimeout=5000, multiCardDetect=false, modeType=OCR_DETECT_MANUAL"));
        assertTrue(lines[2], lines[2].contains("autoTimeout=180000"));
    }

    @Test
    public void failedScanAnswersTheSdksCodeOnly() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        frame(CARD);
        // A successful scan comes first, so the checks below also show that its data and image do
        // not carry into the next answer.
        assertEquals(1, ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"ocrType\":\"bankCard\"}").get("code"));
        // vin asks for VinOCR, but the frame still says BankCardOCR, so the stub fails with its
        // WrongDocument code.
        JSONObject answer = ocr("{\"secretId\":\"id\",\"secretKey\":\"key\",\"ocrType\":\"vin\"}");
        // The SDK's string code is passed through in place of a numeric one.
        assertEquals("OcrSdk.WrongDocument", answer.get("code"));
        assertEquals("Expected VinOCR but saw BankCardOCR", answer.get("msg"));
        assertFalse(answer.getString("ocrRequestId").isEmpty());
        assertFalse(answer.containsKey("data") || answer.containsKey("base64Image"));
    }

    @Test
    public void refusedPermissionAnswersMinusTwo() {
        // Nothing is granted here; giving every permission a rationale makes the stub report the
        // denial as one that may be asked again.
        for (String p : PERMISSIONS) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        String options = "{\"secretId\":\"id\",\"secretKey\":\"key\"}";
        // The whole answer is compared, so it must hold exactly these three keys.
        assertEquals(JSON.parseObject("{\"code\":-2,\"msg\":\"权限申请被拒绝\",\"never\":false}"), ocr(options));
        // One denied permission without a rationale is enough for the stub to report never as
        // true.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        assertEquals(true, ocr(options).get("never"));
        // One answer per call: a refusal sends nothing else, such as a setup error or a scan
        // result.
        assertEquals(2, answers.size());
    }

    @Test
    public void activityDestroyReleasesTheSdk() {
        // Runs ocr() once so the module is in use; its answer is not checked.
        ocr("{\"secretId\":\"id\",\"secretKey\":\"key\"}");
        // Expected to release the shared OcrSDKKit instance, which then stays released for later
        // tests until it is initialised again.
        module.onActivityDestroy();
        // Calls the SDK directly, skipping ocr() and its permission request, with a listener wired
        // to the answer list; the stub answers NotInitialized only while it has no config.
        OcrSDKKit.getInstance().startProcessOcr(activity, OcrType.IDCardOCR_FRONT, null, new OcrResultListener(
                new OcrLauncher(module, activity, OcrType.IDCardOCR_FRONT, null, null, null, null, null, null, false, false,
                        answer -> answers.add((JSONObject) answer))));
        assertEquals("OcrSdk.NotInitialized", answers.get(answers.size() - 1).get("code"));
    }
}
