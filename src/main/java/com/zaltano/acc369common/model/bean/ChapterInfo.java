/*
 * A chapter of a subject, with its text content and the list of its sections.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 章
 */
public class ChapterInfo implements Serializable {

    public int chapterId;
    public int subjectId;
    public String chapterName;
    public String content;
    public List<SectionInfo> sections;
}
