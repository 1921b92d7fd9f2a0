/*
 * Names the two log types returned by getType and gives each a fixed integer code.
 */
package fm.qingting.framework.log.constant;

public class LogConstants
{
    public static final String LOG_TYPE_PLAY = "PlayLog";
    public static final String LOG_TYPE_SEARCH = "SearchLog";

    public static final int HASHCODE_PLAYLOG = 1171061584;
    public static final int HASHCODE_SEARCHLOG = -512809892;
}
