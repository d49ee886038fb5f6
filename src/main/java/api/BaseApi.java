/*
 * Shared base for the API classes: it fills in the common app and device parameters, signals
 * loading to a callback, and sends named actions or file uploads through HttpClient with a
 * ResultParser for the reply. The device id is read once and kept in a static field shared by
 * every subclass. request bundles the network check, loading message, common parameters and post
 * into one call.
 */
package api;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.MyApplication;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.framework.util.NetworkUtil;

import app.net.ResultParser;
import app.util.ToastUtil;
import http.HttpClient;
import http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本接口类，用于填充通用参数和发送请求
 *
 */
public class BaseApi {

    /**
     * 与设备有关的参数，每次填充时不再读取（提升效率问题）
     */
    private static String cachedImei = "";

    /**
     * Reads the device id through NetworkUtil on first use and caches it. A null or empty result
     * is not treated as cached, so the next call reads again.
     */
    private static String getImei() {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        } else {
            cachedImei = NetworkUtil.getImei(MyApplication.getAppContext());
            return cachedImei;
        }
    }


    /**
     * 填充通用参数
     */
    protected Map<String, Object> addCommonParams(Map<String, Object> params) {

        String imei = getImei();

        // The same four keys are always added: version, channel, model and imei. Their values come
        // from static fields on MyApplication, read at call time.
        params.put(Constants.APP_VERSION, MyApplication.appVersion);
        params.put(Constants.APP_CHANNEL, MyApplication.appChannel);
        params.put(Constants.DEVICE_MODEL, MyApplication.deviceModel);
        params.put("imei", imei);

        return params;
    }
    /**
     * Writes the same four fields into a RequestParams, the type that upload takes, instead of a
     * Map.
     */
    protected RequestParams addCommonParamsForm(RequestParams params) {
        String imei = getImei();

        params.put(Constants.APP_VERSION, MyApplication.appVersion);
        params.put(Constants.APP_CHANNEL, MyApplication.appChannel);
        params.put(Constants.DEVICE_MODEL, MyApplication.deviceModel);
        params.put("imei", imei);
        return params;
    }
    /**
     * add base params, including the app id
     */
    protected Map<String, Object> addBaseParams(Map<String, Object> params) {
        // Differs from addCommonParams only by the extra fixed appId entry.
        params.put("imei", getImei());
        params.put("appId", "mobile-android");
        params.put(Constants.APP_VERSION, MyApplication.appVersion);
        params.put(Constants.APP_CHANNEL, MyApplication.appChannel);
        params.put(Constants.DEVICE_MODEL, MyApplication.deviceModel);

        return params;
    }

    /**
     * Sends a new Message with what set to R.id.doGetting to the callback. A null callback throws
     * NullPointerException here, before any request is made.
     */
    protected void showLoading(ApiCallback apiCallback) {
        Message mLoadingMessage = new Message();
        mLoadingMessage.what = R.id.doGetting;
        apiCallback.sendMessage(mLoadingMessage);
    }

    /**
     * 发送请求，结果交给结果解析器
     *
     * @param action
     * @param params
     */
    protected void post(Context context, String action, final HashMap<String, Object> params, ResultParser
            resultParser) {
        // The action is used as the last path segment of the URL and is also passed to HttpClient
        // separately.
        String url = "http://service.example/app-proxy-school/jsonrpc/" + action;
        HttpClient.send(url, action, params, resultParser);
    }


    /**
     * 有网络时带上通用参数发送请求，结果交给模型的解析器；无网络时只提示
     */
    protected <T extends ModelInfo> void request(Context context, ApiCallback<T> apiCallback, String action,
                                               HashMap<String, Object> params, T model, boolean isBackground) {
        // Adds the common fields into the caller's own map, so the map passed in keeps those
        // entries after the call.
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            addCommonParams(params);
            post(context, action, params, new ResultParser<T>(context, apiCallback, model, isBackground));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 上传文件，结果交给结果解析器
     *
     * @param requestParams
     */
    protected void upload(String action, final RequestParams requestParams, ResultParser
            resultParser) {
        // Uploads go to a separate fileUpload.do path, with the action appended after it.
        String url = "http://service.example/app-proxy-school/jsonrpc/fileUpload.do/" + action;
        HttpClient.send(url, action, requestParams, resultParser);
    }
}
