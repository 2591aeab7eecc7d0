/*
 * Holds a name, a flag and a kind code; the first constructor always sets kind 2.
 */
package app.net;

public final class RequestOptions {

    public final boolean flag;
    public final String name;
    public final int kind;

    public RequestOptions(String url, boolean flagIgnoreError) {
        kind = 2;
        this.flag = flagIgnoreError;
        this.name = url;
    }

    public RequestOptions(String url, int requestId, boolean showProgress) {
        this.kind = requestId;
        this.name = url;
        this.flag = showProgress;
    }

    @Override
    public String toString() {
        // Only kind 1 has a custom form: name "a" with flag true gives "{a}true", and a null name
        // prints as "null". Other kinds use Object's default form.
        switch (kind) {
            case 1:
                String s1 = name;
                return new StringBuilder(String.valueOf(s1).length() + 7)
                        .append("{")
                        .append(s1)
                        .append("}")
                        .append(flag)
                        .toString();
            default:
                return super.toString();
        }
    }
}
