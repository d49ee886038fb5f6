package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 组卷模板的一项
 */
public class TemplateInfo implements Serializable {
}
