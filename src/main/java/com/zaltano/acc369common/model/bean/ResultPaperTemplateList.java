/*
 * Lists PaperTemplate entries under result. Each entry has an id, a name, a long duration, an int
 * isDefault flag and a template list of TemplateInfo rows giving a count and score per question
 * type.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 老师的组卷模板
 */
public class ResultPaperTemplateList extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public List<PaperTemplate> list;
    }

    public static class PaperTemplate implements Serializable {
        public String paperTemplateId;
        public String templateName;
        public long duration;
        public int isDefault;
        public List<TemplateInfo> template;
    }
}
