/*
 * Empty final class with no fields or methods.
 */
package EvdeRo;

public final class Placeholder {
}
