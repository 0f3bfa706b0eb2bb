// Stand-in for the Google Mobile Ads SDK's internal query-info holder (obfuscated as f5.j3_2):
// a() returns the generated query string.
package f5;

public class j3_2 {
    private final String query;

    public j3_2(String query) {
        this.query = query;
    }

    public String a() {
        return this.query;
    }
}
