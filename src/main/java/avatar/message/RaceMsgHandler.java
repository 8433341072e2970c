/*
 * Declares an empty race handler type with no members and no base class.
 */
package avatar.message;

public class RaceMsgHandler {
}
