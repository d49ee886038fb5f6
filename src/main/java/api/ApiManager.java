/*
 * Sends the version check with an empty parameter map, so the action gets no fields of its own
 * beyond what the inherited request adds. A new ResultClientVersionCheck takes the reply, and the
 * caller chooses the background flag.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ResultClientVersionCheck;

import java.util.HashMap;

/**
 * 客户端相关网络请求
 */
public class ApiManager extends BaseApi {

    private static ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * 检查新版本：通用参数带着当前版本号
     */
    public void checkVersion(Context context, ApiCallback<ResultClientVersionCheck> apiCallback,
                             boolean isBackground) {
        request(context, apiCallback, "client.version.check", new HashMap<String, Object>(),
                new ResultClientVersionCheck(), isBackground);
    }
}
