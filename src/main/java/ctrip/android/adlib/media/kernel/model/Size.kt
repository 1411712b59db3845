/*
 * A width and height pair that scale-type measurement returns.
 */
package ctrip.android.adlib.media.kernel.model

data class Size(val width: Int, val height: Int)
