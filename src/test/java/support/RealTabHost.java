package support;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost as the platform runs it. Robolectric's own shadow keeps the tabs in a list of its own,
 * finds the tab widget only in an activity's content and does not select the first tab added,
 * so tabs built inside a fragment (BaseTabCourseFragment) never show there. Set for every test in
 * robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs, as the platform runs them. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
