package app.feature.main.history;

/** The signing settings of one visual API request: algorithm, signed header names, scope and its short date. */
public class PrefsUtil {
    public String signedHeaders = "";
    public String algorithm = "";
    public String credentialScope = "";
    public String shortDate = "";
}
