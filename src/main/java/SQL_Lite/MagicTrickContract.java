/*
 * Holds name constants for a table called trick with trickid, title and subtitle columns, while
 * BaseColumns supplies the standard _ID and _COUNT names.
 */
package SQL_Lite;

import android.provider.BaseColumns;

public final class MagicTrickContract {

    /* Inner class that defines the table contents */
    public static abstract class MagicTrick implements BaseColumns {
        public static final String TABLE_NAME = "trick";
        public static final String COLUMN_NAME_TRICK_ID = "trickid";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_SUBTITLE = "subtitle";
    }

}
