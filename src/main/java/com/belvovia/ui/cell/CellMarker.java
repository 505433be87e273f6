/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.belvovia.ui.cell;

public interface CellMarker {

}
