/*
 * Fetches a student's subjects or classes. Both methods send only userId with the caller's
 * background flag and differ just in action name and reply model. CacheManager loads and keeps its
 * subject list through getSubjectList.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;

import java.util.HashMap;

/**
 * 学生资料相关网络请求
 */
public class ProfileApi extends BaseApi {

    /**
     * Created at class load and shared by every caller.
     */
    private static ProfileApi instance = new ProfileApi();

    public static ProfileApi getInstance() {
        return instance;
    }

    /**
     * 学生的考证科目和专业科目
     */
    public void getSubjectList(Context context, ApiCallback<ResultSubjectInfoList> apiCallback, String userId,
                               boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        request(context, apiCallback, "student.subject.list", params, new ResultSubjectInfoList(), isBackground);
    }

    /**
     * 学生所在的班级
     */
    public void getClassList(Context context, ApiCallback<ResultClassesInfo> apiCallback, String userId,
                             boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // Neither list sends paging parameters, unlike the course and paper lists.
        request(context, apiCallback, "student.class.list", params, new ResultClassesInfo(), isBackground);
    }
}
