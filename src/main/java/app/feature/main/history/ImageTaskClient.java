/*
 * Sends one image-processing request to a signed HTTP visual API, chosen by an integer action
 * type, and reports the result through a ResultCallback. configure stores the inputs and the keys,
 * then either calls execute or hands the client to a key-fetching listener. execute runs a fixed
 * chain: setActionInfo picks the action, version and content type, the base64 strings are
 * URL-encoded, buildBody hashes the payload, prepareHeaders fills the date, scope and header map,
 * and buildAuthorization derives the HMAC signature. sendRequest then posts the matching body
 * asynchronously and parses the reply per action type. Every step passes state through the public
 * fields, so each one depends on the steps before it.
 */
package app.feature.main.history;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.core.RequestTask;
import ad.mediation.price.CommonUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片任务异步调用客户端
 **/
public class ImageTaskClient {

    /**
     * Read from key-value storage in configure. secretKey seeds the HMAC key chain, and accessKey
     * appears in the Credential part of the Authorization header.
     */
    public String accessKey = "";
    public String secretKey = "";

    /**
     * Holds the region, the service and the full timestamp. prepareHeaders writes them; signing
     * and the X-Date header read them.
     */
    public final RequestInfo requestInfo = new RequestInfo();
    /**
     * Only algorithm, signedHeaders, shortDate and credentialScope are used here. prepareHeaders
     * sets all four before buildAuthorization reads them.
     */
    public final PrefsUtil signingInfo = new PrefsUtil();
    /**
     * Feeds only the canonical request that gets signed. sendRequest builds the real OkHttp
     * request separately, so the two must carry the same method, query and header values.
     */
    public final HttpRequest httpRequest = new HttpRequest();

    /**
     * URL-encoded copies made in execute and used only inside the text hashed by buildBody. The
     * form body itself receives the raw strings.
     */
    public String encodedImage = "";
    public String encodedTemplate = "";

    /**
     * Selects the branch in every if-chain below. Only 1 to 11, 19, 22 and 23 are handled.
     */
    public int actionType = 1;
    public String imageBase64 = "";
    public String templateBase64 = "";
    /**
     * Holds the hex SHA-256 of the payload, not the payload itself. It is sent as x-content-sha256
     * in the signed map and as the X-Content-Sha256 header.
     */
    public String requestBody = "";

    /**
     * Sent as cartoon_type for type 1 and as type for type 23.
     */
    public String cartoonType = "";
    /**
     * Used only by type 4, inside the JSON body.
     */
    public int targetAge = 5;

    /**
     * Sent as hair_type for type 8 and as type for type 22.
     */
    public String hairType = "0";

    /**
     * May be null. Every call site checks it before calling error or onSuccess.
     */
    public ResultCallback callback = null;

    /**
     * The defaults match type 1. setActionInfo overwrites them on each execute.
     */
    public String action = "JPCartoon";

    public String version = "2020-08-26";

    public String contentType = "application/x-www-form-urlencoded";
    /**
     * Built only for types 4 and 19. The same string is both hashed in buildBody and posted in
     * sendRequest.
     */
    public String jsonBody = "";

    /**
     * 配置相关参数
     *
     * @param type           任务类型
     * @param base64String   图片base64
     * @param templateBase64 模板图片base64
     * @param cartoonType    cartoonType
     * @param callback       callback
     */
    public void configure(int type, String base64String, String templateBase64, String cartoonType, int targetAge, String hairType, ResultCallback callback) {
        actionType = type;
        imageBase64 = base64String;
        this.templateBase64 = templateBase64;
        this.cartoonType = cartoonType;
        this.targetAge = targetAge;
        this.hairType = hairType;
        this.callback = callback;
        // Both keys are read again on every configure call rather than kept from an earlier call.
        accessKey = CommonUtils.getMmkvString("ak");
        secretKey = CommonUtils.getMmkvString("sk");
        // With both keys present, the request starts right away. Otherwise (unset keys are null)
        // the keys are fetched on a new thread, execute is not called from here, and this client
        // is handed to the listener, which sends the request once the keys arrive.
        if (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey)) {
            ResponseListener responseListener = new ResponseListener(ImageTaskClient.this);
            new Thread(new RequestTask(false, "hzzjjs", "hsxj", responseListener)).start();
        } else {
            execute();
        }
    }

    /**
     * Builds, for the current actionType, form text whose fields and order mirror the FormBody
     * built in sendRequest, and stores its hex SHA-256 in requestBody. It must run after
     * setActionInfo and the URL encoding, because it reads jsonBody, encodedImage and
     * encodedTemplate. For example, type 2 with encodedImage "ab%2B" hashes "image_base64=ab%2B".
     * Any field added here must also be added in sendRequest, or the signature will not cover the
     * body that is sent.
     */
    public final void buildBody() {
        if (actionType == 1) {
            final String requestBody = "image_base64=" + encodedImage + "&cartoon_type=" + cartoonType;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 2) {
            final String requestBody = "image_base64=" + encodedImage;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 3) {
            final String requestBody = "image_base64=" + encodedImage + "&do_risk=false";
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 4) {
            // JSON types hash the JSON string directly; there is no form text for them.
            this.requestBody = SignUtils.sha256Hex(jsonBody);
        } else if (actionType == 5) {
            final String requestBody = "image_base64=" + encodedImage;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 6) {
            final String requestBody = "image_base64=" + encodedImage + "&refine=0&return_foreground_image=1";
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 7) {
            // Only type 7 includes the encoded template.
            final String requestBody = "image_base64=" + encodedImage + "&template_base64=" + encodedTemplate + "&action_id=faceswap&version=2.0&do_risk=false";
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 8) {
            final String requestBody = "image_base64=" + encodedImage + "&hair_type=" + hairType + "&do_risk=false";
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 9) {
            final String requestBody = "image_base64=" + encodedImage;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 11) {
            final String requestBody = "image_base64=" + encodedImage;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 23) {
            final String requestBody = "image_base64=" + encodedImage + "&type=" + cartoonType;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 22) {
            final String requestBody = "image_base64=" + encodedImage + "&type=" + hairType;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 10) {
            final String requestBody = "image_base64=" + encodedImage;
            this.requestBody = SignUtils.sha256Hex(requestBody);
        } else if (actionType == 19) {
            this.requestBody = SignUtils.sha256Hex(jsonBody);
        }
    }

    /**
     * Maps actionType to the API action name, version and content type. For types 4 and 19 it also
     * builds jsonBody, which holds the raw (not URL-encoded) base64.
     */
    public final void setActionInfo() {
        if (actionType == 1) {
            action = "JPCartoon";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 2) {
            action = "ConvertPhoto";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 3) {
            action = "FacePretty";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 4) {
            action = "AllAgeGeneration";
            version = "2022-08-31";
            contentType = "application/json";
            // The single image goes into a one-element JSON array under binary_data_base64.
            List<String> list = new ArrayList<>();
            list.add(imageBase64);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("req_key", "all_age_generation");
                jsonObject.put("binary_data_base64", new JSONArray(list));
                jsonObject.put("target_age", targetAge);
                jsonBody = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionType == 5) {
            action = "ImageAnimation";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 6) {
            action = "HumanSegment";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 7) {
            action = "FaceSwap";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 8) {
            action = "HairStyle";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 9) {
            action = "DollyZoom";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 11) {
            action = "StretchRecovery";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 22) {
            action = "PotraitEffect";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 23) {
            action = "ImageStyleConversion";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 10) {
            action = "ImageFlow";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 19) {
            action = "ImageScoreV2";
            version = "2022-08-31";
            contentType = "application/json";
            // Unlike type 4, this body carries no target_age.
            List<String> list = new ArrayList<>();
            list.add(imageBase64);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("req_key", "lens_vida_single_pic");
                jsonObject.put("binary_data_base64", new JSONArray(list));
                jsonBody = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the whole build-sign-send sequence. The order of steps below is required, because each
     * step reads fields written by the one before it.
     */
    public final void execute() {
        // 任务信息设置
        try {
            // Runs first because buildBody needs jsonBody and prepareHeaders needs action and
            // version for the query.
            setActionInfo();
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // reached for that reason.
                encodedImage = URLEncoder.encode(imageBase64, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                encodedTemplate = URLEncoder.encode(templateBase64, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The hash must exist before prepareHeaders copies it into the x-content-sha256
            // header.
            buildBody();
            prepareHeaders();
            // Signing reads the date, scope and header map that prepareHeaders has just set.
            String authorization = buildAuthorization();
            sendRequest(imageBase64, templateBase64, authorization);
        } catch (Exception e) {
            if (callback != null) {
                callback.error();
            }
        }
    }

    /**
     * The canonical request joins method, path, query, header block, signed-header list and
     * payload hash with newlines. The string to sign joins algorithm, timestamp, scope and the
     * hash of that canonical request. The signature is the hex HMAC of that string under the
     * derived key.
     */
    public final String buildAuthorization() {
        String[] strSignedHeaderArray = signingInfo.signedHeaders.split(";");
        StringBuilder strSignedHeaders = new StringBuilder();
        Map<String, String> headers = httpRequest.headers;
        // Each signed header that is present adds "name:value\n", so the block ends with a
        // newline. The join then adds another, which leaves a blank line before the signed-header
        // list.
        for (String key : strSignedHeaderArray) {
            if (headers.containsKey(key)) {
                strSignedHeaders.append(key).append(":").append(headers.get(key)).append("\n");
            }
        }
        String strCanonicalRequest = TextUtils.join("\n", new String[]{httpRequest.method, httpRequest.path, httpRequest.query, strSignedHeaders.toString(), signingInfo.signedHeaders, headers.get("x-content-sha256")});
        String strStringToSign = TextUtils.join("\n", new String[]{signingInfo.algorithm, requestInfo.date, signingInfo.credentialScope, SignUtils.sha256Hex(strCanonicalRequest)});
        byte[] kDate = null, kRegion = null, kService = null, kSign = null;
        String strSignature = null;
        try {
            // Key chain: secret, then short date, then region, then service, then "request", each
            // step an HMAC keyed by the previous result.
            kDate = SignUtils.hmac(secretKey.getBytes(StandardCharsets.UTF_8), signingInfo.shortDate);
            kRegion = SignUtils.hmac(kDate, requestInfo.region);
            kService = SignUtils.hmac(kRegion, requestInfo.service);
            kSign = SignUtils.hmac(kService, "request");
        } catch (Exception e) {
            e.printStackTrace();
            kSign = null;
        }

        try {
            strSignature = SignUtils.toHex(SignUtils.hmac(kSign, strStringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strCredentialScope = signingInfo.credentialScope;

        Log.d("123:", "strCanonicalRequest : " + strCanonicalRequest);
        Log.d("123:", "strStringToSign : " + strStringToSign);
        Log.d("123:", "strSignature : " + strSignature);

        String strAllHeaders = signingInfo.signedHeaders;
        // Produces "HMAC-SHA256 Credential=<accessKey>/<scope>, SignedHeaders=<list>,
        // Signature=<hex>".
        return signingInfo.algorithm + " " + "Credential=" + accessKey + "/"
                + strCredentialScope + ", " + "SignedHeaders=" + strAllHeaders + ", " + "Signature="
                + strSignature;
    }

    /**
     * Fills every input the signer reads. It must run after buildBody, because it copies
     * requestBody into the header map.
     */
    public final void prepareHeaders() {
        requestInfo.region = "cn-north-1";
        requestInfo.service = "cv";
        // The same timestamp string goes into the x-date entry, the string to sign and the X-Date
        // header, so all three agree. It must match the pattern parsed below.
        String strDate = SignUtils.timestamp();
        requestInfo.date = strDate;

        signingInfo.algorithm = "HMAC-SHA256";
        List<String> signHeaderList = new ArrayList<>();
        signHeaderList.add("content-type");
        signHeaderList.add("host");
        signHeaderList.add("x-content-sha256");
        signHeaderList.add("x-date");
        // Sorting yields content-type;host;x-content-sha256;x-date. These lowercase names are also
        // the keys looked up in the header map.
        Collections.sort(signHeaderList);
        signingInfo.signedHeaders = TextUtils.join(";", signHeaderList);

        Date date = null;
        // Both formatters use the default time zone, so parsing and reformatting keep the same
        // calendar day. "yyyyMMdd'T'HHmmss'Z'" reduces to the first eight digits.
        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        try {
            date = inputSdf.parse(requestInfo.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat rightSdf = new SimpleDateFormat("yyyyMMdd");
        signingInfo.shortDate = rightSdf.format(date);
        // The scope becomes shortDate/cn-north-1/cv/request. It is used both in the string to sign
        // and in the Credential field.
        signingInfo.credentialScope = TextUtils.join("/", new String[]{signingInfo.shortDate, requestInfo.region, requestInfo.service, "request"});

        httpRequest.method = "POST";
        httpRequest.path = "/";
        // Must equal the query string that sendRequest appends to the URL, with the same
        // parameters in the same order.
        httpRequest.query = "Action=" + action + "&Version=" + version;

        String bodySha256 = requestBody;
        // The host value must equal the Host header sent in sendRequest, since it is part of the
        // signature.
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", contentType);
        headers.put("host", "visual.volcengineapi.com");
        headers.put("x-content-sha256", bodySha256);
        headers.put("x-date", requestInfo.date);
        httpRequest.headers = headers;
    }

    /**
     * The parameters shadow the fields of the same name; execute passes the fields themselves.
     * templateIdParam carries the template base64 and is used only for type 7.
     */
    public final void sendRequest(String imageBase64, String templateIdParam, String authorization) throws JSONException {
        // 构建 http 请求
        // The system property "visual.api.url" points the client at another server (the stand-in in stubs/).
        String address = System.getProperty("visual.api.url", "https://visual.volcengineapi.com/") + "?Action=" + action + "&Version=" + version;
        OkHttpClient client = new OkHttpClient();

        RequestBody body = null;
        // Each branch must list the same fields in the same order as buildBody, with the same
        // values. FormBody encodes the raw strings itself.
        if (actionType == 1) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .add("cartoon_type", cartoonType)
                    .build();
        } else if (actionType == 2) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .build();
        } else if (actionType == 3) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .add("do_risk", "false")
                    .build();
        } else if (actionType == 4) {
            // JSON types post the bytes of jsonBody, the same string that was hashed.
            MediaType JSON = MediaType.parse("application/json");
            body = RequestBody.create(JSON, jsonBody.getBytes());
        } else if (actionType == 5) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .build();
        } else if (actionType == 6) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .add("refine", "0")
                    .add("return_foreground_image", "1")
                    .build();
        } else if (actionType == 7) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .add("template_base64", templateIdParam)
                    .add("action_id", "faceswap")
                    .add("version", "2.0")
                    .add("do_risk", "false")
                    .build();
        } else if (actionType == 8) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .add("hair_type", hairType)
                    .add("do_risk", "false")
                    .build();
        } else if (actionType == 9) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .build();
        } else if (actionType == 11) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .build();
        } else if (actionType == 23) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .add("type", cartoonType)
                    .build();
        } else if (actionType == 22) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .add("type", hairType)
                    .build();
        } else if (actionType == 10) {
            body = new FormBody.Builder()
                    .add("image_base64", imageBase64)
                    .build();
        } else if (actionType == 19) {
            MediaType JSON = MediaType.parse("application/json");
            body = RequestBody.create(JSON, jsonBody.getBytes());
        }
        // These header values match the signed ones. HTTP header names ignore case, so the
        // canonical lowercase names and these header names refer to the same headers.
        final Request request = new Request.Builder()
                .url(address)
                .addHeader("Host", "visual.volcengineapi.com")
                .addHeader("User-Agent", "volc-sdk-android/v1.0.0")
                .addHeader("Content-Type", contentType)
                .addHeader("X-Date", requestInfo.date)
                .addHeader("X-Content-Sha256", requestBody)
                .addHeader("Authorization", authorization)
                .post(body)
                .build();
        // The call runs asynchronously, and both callbacks run on an OkHttp worker thread, not the
        // caller's thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.error();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Only 2xx responses reach JSON parsing.
                if (response.isSuccessful()) {
                    String strJsonRes = response.body().string();

                    try {
                        JSONObject jsonO = new JSONObject(strJsonRes);
                        // Success requires the code "10000". optString also turns a numeric 10000
                        // into that string.
                        String code = jsonO.optString("code", "error");
                        // Object values come back as JSON text, which the branches below parse
                        // again.
                        String data = jsonO.optString("data", "error");
                        if (code.equals("10000")) {
                            if (callback != null) {
                                // Image-result types pass data.image, or the literal "error" when
                                // that key is missing.
                                if (actionType == 1 || actionType == 2 || actionType == 3 || actionType == 7 || actionType == 8 || actionType == 11 || actionType == 23 || actionType == 22) {
                                    JSONObject jsonO1 = new JSONObject(data);
                                    String imagePath = jsonO1.optString("image", "error");
                                    callback.onSuccess(imagePath);
                                } else if (actionType == 4) {
                                    JSONObject jsonO2 = new JSONObject(data);
                                    JSONArray jsonA = jsonO2.optJSONArray("binary_data_base64");
                                    if (jsonA != null && jsonA.length() > 0) {
                                        String imagePath = jsonA.get(0).toString();
                                        callback.onSuccess(imagePath);
                                    } else {
                                        callback.error();
                                    }
                                } else if (actionType == 5 || actionType == 9 || actionType == 10) {
                                    JSONObject jsonO1 = new JSONObject(data);
                                    String videoPath = jsonO1.optString("video", "error");
                                    callback.onSuccess(videoPath);
                                } else if (actionType == 6) {
                                    JSONObject jsonO2 = new JSONObject(data);
                                    String imagePath = jsonO2.optString("foreground_image", "error");
                                    callback.onSuccess(imagePath);
                                } else if (actionType == 19) {
                                    // Type 19 receives the raw data text without further parsing.
                                    callback.onSuccess(data);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.error();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.error();
                        }
                    }
                    // Logs the full response after the callback has already run.
                    Log.e("123:", "onResponse1: " + strJsonRes);
                } else {
                    Log.e("123:", "onResponse2: " + response.toString());
                    // The success path closes the body through string(); here it is closed
                    // explicitly.
                    response.close();
                    if (callback != null) {
                        callback.error();
                    }
                }
            }
        });
    }
}
