// Stand-in for a library call that IssueReportActivity makes before setContentView. Its work can't
// be read from its caller, so this stand-in does nothing.
package f;

public final class q_2 {
    public static void k() {
    }
}
