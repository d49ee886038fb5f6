/*
 * Presenter with no requests or state; it only passes the activity up.
 */
package app.courselist;

import android.app.Activity;

import app.mvp.BasePresenter;

public class EmptyPresenter extends BasePresenter {


    public EmptyPresenter(Activity activity) {
        super(activity);

    }
}
