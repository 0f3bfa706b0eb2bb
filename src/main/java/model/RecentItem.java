/*
 * Groups call-log entries under one number for a recents row. The number is fixed, while name,
 * photo and calls are filled in afterwards.
 */
package model;

import java.util.ArrayList;

/** One row of the recents list: the calls of one number, newest first (never empty). */
public class RecentItem {
    public final String number;
    /** The contact's name and photo URI, or "" when the number is no contact's. */
    public String name = "";
    public String photoUri = "";
    /**
     * This list is handed out itself, and the row's builder adds the entries.
     */
    public final ArrayList<CallEntry> calls = new ArrayList<>();

    public RecentItem(String number) {
        this.number = number;
    }

    /** One call-log entry: its _ID and DATE, type is CallLog.Calls.TYPE, accountId its PHONE_ACCOUNT_ID. */
    public static class CallEntry {
        public long id;
        public long date;
        public int type;
        public String accountId;
    }
}
