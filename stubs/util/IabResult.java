// Stand-in for the Play billing helper (util.IabResult), which no registry here serves: only what
// Main2Activity calls.
package util;

/** The outcome of a billing call: a response code, 0 for success, and a message. */
public class IabResult {
    static final int OK = 0;

    private final int response;
    private final String message;

    /**
     * Keeps the message as given, whereas the helper's IabResult adds a description of the
     * response code to it.
     */
    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
