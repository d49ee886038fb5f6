/*
 * Progress in one chapter: answerNum out of questionSum answered and a percentage right rate, plus
 * its sections.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 知识清单中的一章（能力评估）：作答进度与正确率，以及各节的统计
 */
public class ChapterStatisticsInfo implements Serializable {
    public String chapterName;
    public int questionSum;
    public int answerNum;
    /** 正确率，百分数 */
    public double rightRate;
    public List<SectionInfo> sections;
}
