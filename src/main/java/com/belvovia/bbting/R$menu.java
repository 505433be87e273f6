/*
 * Holds the one menu resource id: type byte 0x0d, entry index zero.
 */
package com.belvovia.bbting;

public final class R$menu {
    public static final int main=0x7f0d0000;
}
