/*
 * Manages exam paper templates on the server: listing by subject, adding, deleting, updating and
 * setting the default. Each method checks connectivity and posts the loading message to the
 * callback. It merges the common parameters with the token and its own fields, then posts a
 * papertemplate action with a ResultParser bound to a fresh result bean. Offline calls only show a
 * toast. Adding takes typed TemplateInfo items, while updating takes a list of raw maps, so
 * callers shape the template differently for the two calls.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateAdd;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateList;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.framework.util.NetworkUtil;

import app.net.ResultParser;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷模板接口
 */
public class PaperTemplateApi extends BaseApi {

    /**
     * Public instance built when the class loads and returned as is by getInstance.
     */
    public static PaperTemplateApi instance = new PaperTemplateApi();

    public static PaperTemplateApi getInstance() {
        return instance;
    }
    /**
     * 获取试卷模板列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param subjectId   学科id
     */
    public void getPaperTemplateList(Context context, ApiCallback<ResultPaperTemplateList> apiCallback, String token, int subjectId) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // subjectId is the only filter, and no paging parameters are sent for this list.
            params.put("subjectId", subjectId);
            post(context, "papertemplate.list", params, new ResultParser<ResultPaperTemplateList>(context, apiCallback, new ResultPaperTemplateList()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 添加试卷模板
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param subjectId     学科id
     * @param templateName  模板名称
     * @param template      模板内容
     * @param duration      时长
     */
    public void addPaperTemplate(Context context, ApiCallback<ResultPaperTemplateAdd> apiCallback, String token,
             int subjectId,
                                 String templateName,
                                 List<TemplateInfo> template,
                                 long duration
                                 ) {
    if (NetworkUtil.isNetworkAvailable(context)) {
        showLoading(apiCallback);
        HashMap<String, Object> params = new HashMap<String, Object>();
        addCommonParams(params);
        params.put(Constants.TOKEN, token);
        params.put("subjectId", subjectId);
        params.put("templateName", templateName);
        // The TemplateInfo list is stored as is; turning it into the request body is left to
        // HttpClient.
        params.put("template",template);
        // duration is boxed to a Long, with no unit conversion or range check.
        params.put("duration", duration);
        // The reply is parsed into ResultPaperTemplateAdd, rather than the plain ResultStateInfo
        // used by delete and update.
        post(context, "papertemplate.add", params, new ResultParser<ResultPaperTemplateAdd>(context, apiCallback, new ResultPaperTemplateAdd()));
    } else {
        ToastUtil.showToast(context, R.string.checkNetwork);
    }
    }

    /**
     * 删除试卷模板
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param paperTemplateId 试卷模板id
     */
    public void deletePaperTemplate(Context context, ApiCallback<ResultStateInfo> apiCallback, String token,
                                    String paperTemplateId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // Only the token and template id identify the template to delete.
            params.put("paperTemplateId", paperTemplateId);
            post(context, "papertemplate.delete", params, new ResultParser<ResultStateInfo>(context, apiCallback, new ResultStateInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 修改试卷模板
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param subjectId     学科id
     * @param tempalteName  模板名称
     * @param template      模板内容
     * @param duration      时长
     * @param isDefault     是否默认
     */
    public void updatePaperTemplate(Context context, ApiCallback<ResultStateInfo> apiCallback, String token,
                                    String paperTemplateId,
                                     int subjectId,
                                    String tempalteName,
                                    List<Map<String,Object>> template,
                                    long duration,
                                     int isDefault) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // All seven fields are sent on every update: token, id, subject, name, template,
            // duration and flag. None is left out when null or unchanged.
            params.put("paperTemplateId", paperTemplateId);
            params.put("subjectId", subjectId);
            params.put("tempalteName", tempalteName);
            params.put("template", template);
            params.put("duration", duration);
            // isDefault is an int flag here and in setDefaultPaperTemplate, sent without range
            // checking.
            params.put("isDefault", isDefault);
            post(context, "papertemplate.update", params, new ResultParser<ResultStateInfo>(context, apiCallback, new ResultStateInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }
    /**
     * 默认试卷模板设置
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param isDefault     是否默认
     */
    public void setDefaultPaperTemplate(Context context, ApiCallback<ResultStateInfo> apiCallback, String token,
                                    String paperTemplateId,
                                    int isDefault) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("paperTemplateId", paperTemplateId);
            // Sends only the id and the flag, so the default can be changed without resending the
            // template content.
            params.put("isDefault", isDefault);
            post(context, "papertemplate.default.set", params, new ResultParser<ResultStateInfo>(context, apiCallback, new ResultStateInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }
}
