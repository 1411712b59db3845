/*
 * A read-only set of playback settings for one media item. It is built through the nested Builder,
 * whose setters each store one field and return the same Builder so that calls can be chained.
 * build copies whatever the fields hold at that moment into a new DataSource. Fields that are
 * never set keep their defaults: play when ready, center-crop scaling, no looping, no cover and
 * immediate set to true.
 */
package ctrip.android.adlib.media.kernel.model

import com.tencent.matrix.trace.core.AppMethodBeat

data class DataSource(
    val url: String,
    val coverUrl: String?,
    val playWhenReady: Boolean,
    val scaleType: ScaleType,
    val isLoop: Boolean,
    val immediate: Boolean,
) {
    class Builder {
        /**
         * If playUrl is never called, build produces a DataSource whose url is this initial value.
         */
        private var playUrl: String = ""
        private var playWhenReady: Boolean = true
        private var scaleType: ScaleType = ScaleType.CenterCrop
        private var isLoop: Boolean = false
        private var coverUrl: String? = null
        private var immediate: Boolean = true

        /**
         * build reads the fields when it is called, so setter calls made afterwards do not change
         * a DataSource that was already built, and the Builder can be reused.
         */
        fun build(): DataSource {
            AppMethodBeat.i(874)
            val dataSource = DataSource(
                playUrl,
                coverUrl,
                playWhenReady,
                scaleType,
                isLoop,
                immediate
            )
            AppMethodBeat.o(874)
            return dataSource
        }

        fun playUrl(playUrl: String): Builder {
            AppMethodBeat.i(866)
            this.playUrl = playUrl
            AppMethodBeat.o(866)
            return this
        }

        fun playWhenReady(playWhenReady: Boolean): Builder {
            this.playWhenReady = playWhenReady
            return this
        }

        fun coverUrl(coverUrl: String?): Builder {
            this.coverUrl = coverUrl
            return this
        }

        fun scaleType(scaleType: ScaleType): Builder {
            AppMethodBeat.i(870)
            this.scaleType = scaleType
            AppMethodBeat.o(870)
            return this
        }

        fun loop(isLoop: Boolean): Builder {
            this.isLoop = isLoop
            return this
        }

        fun immediate(immediate: Boolean): Builder {
            this.immediate = immediate
            return this
        }

    }
}
