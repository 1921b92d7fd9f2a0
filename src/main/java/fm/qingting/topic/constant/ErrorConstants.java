/*
 * Holds two string prefixes for error messages from JSON parsing, one for each parser.
 */
package fm.qingting.topic.constant;

public class ErrorConstants {

    public static final String error_json_netparser = "ErrorJson net parser: ";
    public static final String error_json_dictionary = "ErrorJson directionary paser: ";
}
