/*
 * Static fields shared across the game; EvdeRo_2 reads gameState to decide pausing.
 */
package EvdeRo;

public final class GameConfig {

    public static int gameState = 0;
    public static int maxHeight = 200;
    public static int startCount = 10;
    public static int difficulty = 2;
    public static byte soundFlag = 0;
}
