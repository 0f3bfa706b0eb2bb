// Stand-in for the Google Mobile Ads SDK's internal query-info data: getQuery() returns the
// generated query string.
package f5;

public class QueryData {
    private final String query;

    public QueryData(String query) {
        this.query = query;
    }

    public String getQuery() {
        return this.query;
    }
}
