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
