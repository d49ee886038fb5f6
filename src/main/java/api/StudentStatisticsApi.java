/*
 * Builds the request for a student's started homework or exams, paged and filtered by a subject id
 * list. It passes the caller's background flag and a new ResultJobStudentStatistics to the
 * inherited request.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ResultJobStudentStatistics;

import java.util.HashMap;
import java.util.List;

/**
 * 学生作业、考试统计相关网络请求
 */
public class StudentStatisticsApi extends BaseApi {

    private static StudentStatisticsApi instance = new StudentStatisticsApi();

    public static StudentStatisticsApi getInstance() {
        return instance;
    }

    /**
     * 学生已开始的作业或考试，带成绩与班级排名
     *
     * @param useFor h 作业，e 考试
     */
    public void getStudentStatistics(Context context, ApiCallback<ResultJobStudentStatistics> apiCallback, String token,
                                     long userId, String useFor, int pageNum, int pageSize, List<Integer> subjectIds,
                                     boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        // userId is a long here, so the map holds a Long, while the other requests in this package
        // send a String userId.
        params.put("userId", userId);
        params.put("useFor", useFor);
        params.put("subjectIds", subjectIds);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        request(context, apiCallback, "student.job.statistics.list", params, new ResultJobStudentStatistics(),
                isBackground);
    }
}
