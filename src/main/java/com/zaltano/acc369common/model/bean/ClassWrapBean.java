/*
 * A class, identified by classId, with its name and its teacher's name.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 班级
 */
public class ClassWrapBean implements Serializable {

    public String classId;
    public String className;
    public String teacherName;
}
