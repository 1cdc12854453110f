/*
 * Names the four directions up, down, left and right, visible only inside this package.
 */
package fr.telladex.hold_and_drag.utils;

enum Orientation {
    UP, DOWN, LEFT, RIGHT
}
