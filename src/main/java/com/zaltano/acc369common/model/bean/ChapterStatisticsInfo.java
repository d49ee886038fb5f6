package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 知识清单中的一章（能力评估）
 */
public class ChapterStatisticsInfo implements Serializable {
}
