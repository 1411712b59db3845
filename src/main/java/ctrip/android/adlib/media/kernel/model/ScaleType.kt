/*
 * How a render view fits the video into its bounds: stretch, crop or letterbox.
 */
package ctrip.android.adlib.media.kernel.model

enum class ScaleType { ScaleToFill, CenterCrop, CenterFit }
