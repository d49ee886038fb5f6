/*
 * Empties the app's cache directory and maps question type codes to display names. clearAll
 * deletes everything under the cache directory but keeps the directory itself. delete recurses
 * into children first, so a folder is empty by the time its own delete runs, and a failed delete
 * is ignored.
 */
package app.cache;

import com.MyApplication;

import java.io.File;

/**
 * Clears the data the app keeps on the device for the signed-in user (its cache folder).
 */
public class DataCleaner {

    private static final DataCleaner instance = new DataCleaner();

    public static DataCleaner getInstance() {
        return instance;
    }

    public void clearAll() {
        delete(MyApplication.getAppContext().getCacheDir(), false);
    }

    /** 题型名称，答题卡按它分组 */
    public String getQuestionTypeName(int subjectId, String questionType) {
        // String.valueOf turns a null code into "null", which reaches the default case instead of
        // making the switch throw.
        switch (String.valueOf(questionType)) {
            case "s": return "单选题";
            case "m": return "多选题";
            case "u": return "不定项选择题";
            case "j": return "判断题";
            case "f": return "填空题";
            case "r": return "分录题";
            case "c": return "综合题";
            default: return "主观题";
        }
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
