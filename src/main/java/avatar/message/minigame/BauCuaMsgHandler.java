/*
 * Declares a public class with no fields, methods or behavior.
 */
package avatar.message.minigame;

public class BauCuaMsgHandler {
}
