/*
 * Each Result node holds a tag id and name plus childrenTags of the same type, so the tag tree can
 * nest to any depth.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 课程标签树；result 是根标签
 */
public class ResultCourseTagList extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public String tagId;
        public String tagName;
        public List<Result> childrenTags;
    }
}
