/*
 * Teacher-side queries and deletions: subject list, class list, class students, removing a student
 * from a class, paper list and deleting a job. Each method follows the shared flow: a connectivity
 * check, the loading message, common parameters plus the token, and a post with a ResultParser.
 * Offline calls only show a toast. Each list method takes isBackground and passes it to the
 * parser, while each delete method uses the three-argument parser.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultStudentList;
import com.zaltano.acc369common.model.bean.ResultTeacherSubjectList;
import com.zaltano.framework.util.NetworkUtil;

import app.net.ResultParser;
import app.util.ToastUtil;

import java.util.HashMap;

/**
 * 老师端相关网络请求
 *
 */
public class TeacherApi extends BaseApi {

    public static TeacherApi instance = new TeacherApi();

    public static TeacherApi getInstance() {
        return instance;
    }

    /**
     * 老师学科列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param isBackground
     */
    public void getTeacherSubjectList(Context context, ApiCallback<ResultTeacherSubjectList> apiCallback,
                                      String token, boolean isBackground) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            // Besides the common fields, only the token is sent.
            params.put(Constants.TOKEN, token);
            // The parser is created without a type argument, unlike the other methods here, but it
            // still targets a ResultTeacherSubjectList.
            post(context, "teacher.subject.list", params, new ResultParser(context, apiCallback,
                    new ResultTeacherSubjectList(), isBackground));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 获取老师的班级列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param subjectId   学科id，-1时不传
     * @param pageNum
     * @param pageSize
     * @param state       班级状态
     * @param recommend   是否需要教材版本信息
     */
    public void getTeacherClassList(Context context, ApiCallback<ResultClassesInfo> apiCallback,
                                    String token,
                                    int subjectId,
                                    int pageNum,
                                    int pageSize,
                                    String state,
                                    boolean recommend,
                                    boolean fetchAll,
                                    boolean isBackground) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            // state is put unconditionally here, even when null or empty.
            params.put("state", state);
            // The recommend flag is sent under the key extSubjectList.
            params.put("extSubjectList", recommend);
            // subjectId -1 means no subject filter. For example, -1 leaves the key out, while 3
            // sends subjectId 3.
            if (subjectId != -1)
                params.put("subjectId", subjectId);
            if (!TextUtils.isEmpty(state))
                params.put("state", state);
            // fetchAll is always sent, whether true or false.
            params.put("fetchAll", fetchAll);
            post(context, "teacher.class.list", params, new ResultParser<ResultClassesInfo>(context, apiCallback, new
                    ResultClassesInfo(), isBackground));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 班级学生列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param classId
     * @param pageNum
     * @param pageSize
     */
    public void getClassStudentList(Context context, ApiCallback<ResultStudentList> apiCallback, String token, String
            classId, int pageNum,
                                    int pageSize, boolean isBackground) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            params.put("classId", classId);
            post(context, "teacher.class.student.list", params, new ResultParser<ResultStudentList>(context,
                    apiCallback,
                    new ResultStudentList(), isBackground));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 删除班级学生
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param classId
     * @param studentId
     */
    public void deleteClassStudent(Context context, ApiCallback<ResultStateInfo> apiCallback, String token, String
            classId, long studentId) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("classId", classId);
            // studentId is a long, sent under the key studentUserId.
            params.put("studentUserId", studentId);
            post(context, "teacher.class.student.delete", params, new ResultParser<ResultStateInfo>(context,
                    apiCallback, new ResultStateInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 老师试卷列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param subjectId   学科ID
     * @param paperName   试卷名称
     * @param pageNum
     * @param pageSize
     * @param source      试卷来源，为空时不传
     */
    public void getExamPaperList(Context context, ApiCallback<ResultExamPaperList> apiCallback, String token, int
            subjectId, String paperName,
                                 int pageNum, int pageSize, String source, boolean isBackground) {


        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            params.put("subjectId", subjectId);
            // paperName is always sent, even when null, since HashMap allows null values.
            params.put("paperName", paperName);
            // source is left out when null or empty; for example, "" sends no source key, while a
            // non-empty value is sent as is.
            if (!TextUtils.isEmpty(source)) {
                params.put("source", source);
            }
            post(context, "teacher.paper.list", params, new ResultParser<ResultExamPaperList>(context, apiCallback, new
                    ResultExamPaperList(), isBackground));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 删除老师作业
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param jobId
     */
    public void deleteTeacherJob(Context context, ApiCallback<ResultStateInfo> apiCallback,
                                 String token,
                                 String jobId) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // Only the token and job id are sent, and the reply is parsed as a ResultStateInfo.
            params.put("jobId", jobId);
            post(context, "teacher.job.delete", params, new
                    ResultParser<ResultStateInfo>(context, apiCallback,
                    new ResultStateInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }
}
