/*
 * Declares an empty casino handler type with no members and no base class.
 */
package avatar.message;

public class CasinoMsgHandler {
}
