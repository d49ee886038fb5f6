/*
 * Builds the course requests: one tag's paged course list, the tag tree for a keyword, a course's
 * video list and one video's playback details. Each method fills a new map and passes it to the
 * inherited request with an action name, a new result model of the reply type and the caller's
 * background flag. Only the video details call is keyed by token; the other three send userId.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ResultCourseInfoList;
import com.zaltano.acc369common.model.bean.ResultCourseTagList;
import com.zaltano.acc369common.model.bean.ResultVideoInfo;
import com.zaltano.acc369common.model.bean.ResultVideoInfoList;

import java.util.HashMap;

/**
 * 课程相关网络请求
 */
public class CourseRequest extends BaseApi {

    /**
     * Created once at class load; the class keeps no other state, so calls from different screens
     * do not interact here.
     */
    private static CourseRequest instance = new CourseRequest();

    public static CourseRequest getInstance() {
        return instance;
    }

    /**
     * 某分类下的课程
     *
     * @param tagId 课程分类
     */
    public void getCourseList(Context context, ApiCallback<ResultCourseInfoList> apiCallback, int pageNum,
                              int pageSize, String userId, String tagId, boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("tagId", tagId);
        params.put("pageNum", pageNum);
        // pageNum and pageSize go in as Integers beside the String ids; their range, and whether
        // pages start at 0 or 1, are not checked here.
        params.put("pageSize", pageSize);
        request(context, apiCallback, "course.list", params, new ResultCourseInfoList(), isBackground);
    }

    /**
     * 课程分类树
     */
    public void getCourseTagList(Context context, ApiCallback<ResultCourseTagList> apiCallback, String userId,
                                 String keyword, boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // A null keyword is still put in the map, as a null value.
        params.put("keyword", keyword);
        request(context, apiCallback, "course.tag.list", params, new ResultCourseTagList(), isBackground);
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
