package data;

/**
 * A flag of the running app, set at each start.
 */
public class AppFlags {

    private static boolean flag;

    public static void set(boolean value) {
        flag = value;
    }
}
