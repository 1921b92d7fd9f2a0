/*
 * Declares a public helper class in this package that has no members.
 */
package fm.qingting.topic.helper;

public class SearchHelper {
}
