/*
 * Declares an empty class with no fields or methods.
 */
package com.syretro.taxim.client.Helper;

public class SessionManagerStart {
}
