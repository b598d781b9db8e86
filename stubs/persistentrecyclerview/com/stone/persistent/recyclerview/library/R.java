// Stand-in for the R class of PersistentRecyclerView (com.stone.persistent.recyclerview.library), which no
// registry serves: its one id is an app id (res/values/h1.xml).
package com.stone.persistent.recyclerview.library;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int tag_saved_child_recycler_view = com.pelnonix.yunwei.R.id.tag_saved_child_recycler_view;

        private id() {
        }
    }
}
