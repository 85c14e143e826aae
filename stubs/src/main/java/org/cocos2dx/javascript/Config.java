/*
 * Stand-in for the host game's engine-side constants (org.cocos2dx.javascript.Config of a Cocos game).
 * The game sets them; DeviceInfo hands them to the game's script.
 */
package org.cocos2dx.javascript;

public class Config {
    public static int appId;
    public static int channelId;
    public static int pid;
}
