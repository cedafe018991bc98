/*
 * Holds a five-entry attribute id array and, as int constants, the index of each named entry
 * within it, so styled-attribute lookups can read values by position.
 */
package android.support.v7.f;

public final class a_2 {
    public static final class a_3 {
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;
        public static final int[] RecyclerView;

        static {
            RecyclerView_android_orientation = 0;
            RecyclerView_layoutManager = 1;
            RecyclerView_spanCount = 2;
            RecyclerView_reverseLayout = 3;
            RecyclerView_stackFromEnd = 4;
            // Order must match the index constants set above, so position 2 is the spanCount
            // entry.
            RecyclerView = new int[]{16842948, 2130772546, 2130772547, 2130772548, 2130772549};
        }
    }
}
