/*
 * Wraps the teacher attendance (roll-call) remote actions: creating, updating, finishing and
 * cancelling a roll call, and fetching per-student statistics, class lists, roll-call lists and
 * student states. Every method follows one path. It checks connectivity, sends the loading message
 * to the callback, and builds a HashMap from the shared common parameters plus the token and its
 * own fields. It then hands the map to post with a ResultParser bound to a fresh result bean of
 * the expected type. Offline, each method only shows a toast and the callback gets nothing, so
 * callers must not wait for a reply in that case.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ResultAttendanceClassInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceIdInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceStudentInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceStudentStateInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.framework.util.NetworkUtil;

import app.net.ResultParser;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤相关接口
 */
public class AttendanceApi extends BaseApi {

    /**
     * Shared instance created when the class loads; getInstance returns whatever this public field
     * holds at the time of the call.
     */
    public static AttendanceApi instance = new AttendanceApi();

    /**
     * Instances hold no per-instance state, so sharing one is enough; the only shared mutable
     * state is BaseApi's static device-id cache.
     */
    public static AttendanceApi getInstance() {
        return instance;
    }


    /**
     * 创建点名
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param classId    班级id
     * @param subjectId  学科id
     * @param name       点名名称
     */
    public void createAttendance(Context context, ApiCallback<ResultAttendanceIdInfo> apiCallback, String token,
                                 String classId, int subjectId, String name) {

        // Connectivity is checked before anything else. When it fails, the callback gets neither
        // the loading message nor a parsed result.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The loading message is sent before the parameters are built, so it is delivered even
            // if a later step throws.
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Common device and app fields go in first. Any method-specific key put afterwards
            // with the same name would overwrite the common value, since HashMap keeps the last
            // put.
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("classId", classId);
            params.put("subjectId", subjectId);
            params.put("name", name);
            // post appends the action name to the service base path. The parser is given the
            // callback and an empty ResultAttendanceIdInfo as the target type for the reply.
            post(context, "teacher.attendance.create", params, new ResultParser<ResultAttendanceIdInfo>(context,
                    apiCallback, new ResultAttendanceIdInfo()));

        } else {
            // Offline path: only a toast with the checkNetwork string is shown, and no callback
            // message is sent.
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 修改点名
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param attendanceId          点名id
     * @param attendanceDetail      考勤详情
     */
    public void updateAttendance(Context context, ApiCallback<ResultStateInfo> apiCallback, String token,
                                 String attendanceId, Map<String, Object> attendanceDetail) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("attendanceId", attendanceId);
            // The detail map is stored as a single nested value under attendanceDetail, not merged
            // into the top-level parameters; its keys are not checked here.
            params.put("attendanceDetail", attendanceDetail);
            post(context, "teacher.attendance.update", params, new ResultParser<ResultStateInfo>(context, apiCallback,
                    new ResultStateInfo()));

        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 完成点名
     *
     * @param attendanceId 点名id
     */
    public void finishAttendance(Context context, ApiCallback<ResultStateInfo> apiCallback, String token,
                                 String attendanceId) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("attendanceId", attendanceId);
            // Finishing and cancelling differ only in the action name; both send just the token
            // and attendanceId on top of the common fields.
            post(context, "teacher.attendance.finish", params, new ResultParser<ResultStateInfo>(context, apiCallback,
                    new ResultStateInfo()));

        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }


    /**
     * 取消点名
     *
     * @param attendanceId 点名id
     */
    public void cancelAttendance(Context context, ApiCallback<ResultStateInfo> apiCallback, String token,
                                 String attendanceId) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("attendanceId", attendanceId);
            post(context, "teacher.attendance.cancel", params, new ResultParser<ResultStateInfo>(context, apiCallback,
                    new ResultStateInfo()));

        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }


    /**
     * 学生的点名统计数据列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param classId     班级id
     * @param subjectId   学科id
     */
    public void getAttendanceStudentStats(Context context, ApiCallback<ResultAttendanceStudentInfo> apiCallback,
                                          String token,
                                          String classId, int subjectId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("classId", classId);
            // subjectId is boxed to an Integer when stored, like every int placed in these maps.
            // Unlike getTeacherClassList, a value of -1 gets no special handling here and is sent
            // as given.
            params.put("subjectId", subjectId);
            post(context, "teacher.attendance.student.stat.list", params, new ResultParser<ResultAttendanceStudentInfo>
                    (context, apiCallback, new ResultAttendanceStudentInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 老师班级列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param pageNum
     * @param pageSize
     */
    public void getAttendanceClassList(Context context, ApiCallback<ResultAttendanceClassInfo> apiCallback, String
            token, int pageNum, int pageSize) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            // The teacher's classes are listed using only the token and paging; no class or
            // subject filter is sent.
            params.put(Constants.TOKEN, token);
            // Paging values are passed through unchanged with no range check, so zero or negative
            // page numbers reach the server as given.
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            post(context, "teacher.attendance.classInfoList", params, new ResultParser<ResultAttendanceClassInfo>
                    (context, apiCallback, new ResultAttendanceClassInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }

    }


    /**
     * 班级考勤列表
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param classId     班级id
     * @param subjectId   学科id
     * @param states      考勤状态列表，为空时不传
     * @param pageNum     页码
     * @param pageSize    每页数量
     */
    public void getAttendanceList(Context context, ApiCallback<ResultAttendanceInfo> apiCallback, String token, String
            classId, int subjectId, List<String> states, int pageNum, int pageSize) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            params.put("classId", classId);
            params.put("subjectId", subjectId);
            // The states filter is left out entirely when the list is null or empty. For example,
            // states = [] sends no states key, while a one-element list sends that list.
            if (states != null && !states.isEmpty()) {
                params.put("states", states);
            }
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            post(context, "teacher.attendance.list", params, new ResultParser<ResultAttendanceInfo>(context,
                    apiCallback, new ResultAttendanceInfo()));
        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 获取点名学生详情
     *
     * @param context
     * @param apiCallback
     * @param token
     * @param attendanceId  点名id
     * @param pageNum       页码
     * @param pageSize      每页数量
     */
    public void getAttendanceStudentStateList(Context context,
                                              ApiCallback<ResultAttendanceStudentStateInfo>
                                                      apiCallback,
                                              String token, String
                                                      attendanceId, int pageNum, int pageSize) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put(Constants.TOKEN, token);
            // Only attendanceId and paging identify the request; class and subject are not sent.
            params.put("attendanceId", attendanceId);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            post(context, "teacher.attendance.studentList", params, new
                    ResultParser<ResultAttendanceStudentStateInfo>
                            (context, apiCallback, new ResultAttendanceStudentStateInfo()));


        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }
}
