package api;

import android.content.Context;

import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ResultVideoInfo;
import com.zaltano.acc369common.model.bean.ResultVideoInfoList;

import java.util.HashMap;

/**
 * 课程相关网络请求
 */
public class CourseRequest extends BaseApi {

    private static CourseRequest instance = new CourseRequest();

    public static CourseRequest getInstance() {
        return instance;
    }

    /**
     * 课程的视频目录
     */
    public void requestVideoCourseList(Context context, ApiCallback<ResultVideoInfoList> apiCallback, String userId,
                                       String courseId, boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("courseId", courseId);
        request(context, apiCallback, "course.video.list", params, new ResultVideoInfoList(), isBackground);
    }

    /**
     * 视频的播放地址
     *
     * @param lessonId 视频所在的课程
     */
    public void requestVideoInfo(Context context, ApiCallback<ResultVideoInfo> apiCallback, String token,
                                 String lessonId, String videoId, boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put("lessonId", lessonId);
        params.put("videoId", videoId);
        request(context, apiCallback, "video.info.get", params, new ResultVideoInfo(), isBackground);
    }
}
