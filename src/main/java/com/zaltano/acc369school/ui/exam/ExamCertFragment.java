package com.zaltano.acc369school.ui.exam;

/**
 * The certificate-exam tab: the whole course tag tree (keyword ""), one sub-course tab per child
 * of the chosen tag. The chosen tag is remembered under this class's name.
 */
public class ExamCertFragment extends BaseTabCourseFragment {
}
