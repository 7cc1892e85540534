/*
 * Plain data holder for a float position, a speed and a type code.
 */
package EvdeRo;

public final class Body {

    float posX;
    float posY;

    float speed;

    int type;

}
