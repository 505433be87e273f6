/*
 * Declares an empty package-private class with no members.
 */
package com.belvovia.config;

final class Marker {

}
