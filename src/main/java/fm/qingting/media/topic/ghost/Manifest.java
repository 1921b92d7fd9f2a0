/*
 * Holds the string name of the GetuiService permission as a constant.
 */
package fm.qingting.media.topic.ghost;

public final class Manifest { 
    public static final class permission { 
        public static final String GetuiService="getui.permission.GetuiService";
    } 
}
