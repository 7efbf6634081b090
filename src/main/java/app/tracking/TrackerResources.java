package app.tracking;

/**
 * View tag ids of the tracker (res/values/analytics_ids.xml).
 */
final class TrackerResources {
    static final class id {
        static final int tracker_clicked = com.mt.R.id.tracker_clicked;
        static final int tracker_ignore = com.mt.R.id.tracker_ignore;
        static final int tracker_element_id = com.mt.R.id.tracker_element_id;
    }
}
