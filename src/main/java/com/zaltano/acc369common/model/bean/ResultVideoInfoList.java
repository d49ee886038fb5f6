/*
 * Groups videos in two levels: result.list holds VideoCourse entries, and each of these has a
 * title and its own list of VideoBean items.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 课程目录：分组的视频
 */
public class ResultVideoInfoList extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public List<VideoCourse> list;
    }

    public static class VideoCourse implements Serializable {
        public String title;
        public List<VideoBean> list;
    }
}
