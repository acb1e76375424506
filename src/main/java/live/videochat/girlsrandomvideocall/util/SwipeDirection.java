/*
 * Four named swipe directions, all, left, right and none, with no behaviour of their own.
 */
package live.videochat.girlsrandomvideocall.util;

public enum SwipeDirection {
    all, left, right, none
}
