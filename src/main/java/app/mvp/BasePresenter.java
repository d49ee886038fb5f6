/*
 * Keeps the Activity a presenter was created with, for its subclasses.
 */
package app.mvp;

import android.app.Activity;

public class BasePresenter {

    protected Activity activity;

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }
}
