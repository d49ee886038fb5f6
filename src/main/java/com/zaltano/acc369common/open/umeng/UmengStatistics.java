/*
 * Thin static wrappers around MobclickAgent.onEvent, each sending one fixed event name with a
 * label built from its argument, plus SDK setup through UMConfigure.
 */
package com.zaltano.acc369common.open.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计的事件上报。init 按清单中的 UMENG_APPKEY / UMENG_CHANNEL 初始化 SDK。
 */
public class UmengStatistics {

    public static void init(Context context) {
        // The null third argument is the push secret, which is left unset.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /** 查看课程目录，标签为课程 id */
    public static void logCourseView(Context context, String courseId) {
        // String.valueOf on a String argument resolves to valueOf(Object), so a null courseId is
        // sent as the label text "null".
        MobclickAgent.onEvent(context, "course_view", String.valueOf(courseId));
    }

    public static void onSwitchAccount(Context context) {
        // Sent without a label.
        MobclickAgent.onEvent(context, "switch_account");
    }

    /** 授权按钮点击，标签为页面名 */
    public static void recordGrantClick(Context context) {
        // The label is the runtime class of the context passed in, so an Application context
        // reports the application class name instead of a page name.
        MobclickAgent.onEvent(context, "grant_click", context.getClass().getSimpleName());
    }

    /** 打开试卷，标签为试卷模块（如 PT_CHAPTER） */
    public static void logPaperView(Context context, String module) {
        MobclickAgent.onEvent(context, "paper_view", module);
    }

    /** 查看学情统计，标签为学科 id */
    public static void recordStatisticsView(Context context, int subjectId) {
        // The int subjectId is turned into its decimal text, so subject 12 is sent as the label
        // "12".
        MobclickAgent.onEvent(context, "statistics_view", String.valueOf(subjectId));
    }

    /** 查看能力评估，标签为学科 id */
    public static void recordAbilityView(Context context, int subjectId) {
        MobclickAgent.onEvent(context, "ability_view", String.valueOf(subjectId));
    }
}
