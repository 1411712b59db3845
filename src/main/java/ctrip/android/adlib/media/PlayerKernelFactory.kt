/*
 * Maps a kernel choice to a concrete player, choosing ExoPlayerDelegate only for EXO with a
 * non-null context.
 */
package ctrip.android.adlib.media

import android.content.Context
import com.tencent.matrix.trace.core.AppMethodBeat
import ctrip.android.adlib.media.kernel.exo.ExoPlayerDelegate
import ctrip.android.adlib.media.kernel.media.AndroidMediaPlayer

class PlayerKernelFactory {
    fun create(kernel: MediaPlayer.Kernel, context: Context?) : MediaPlayer {
        AppMethodBeat.i(749)
        // EXO with a null context falls back to AndroidMediaPlayer rather than failing.
        val player = if (kernel == MediaPlayer.Kernel.EXO && context != null) {
            ExoPlayerDelegate(context)
        } else {
            AndroidMediaPlayer()
        }
        AppMethodBeat.o(749)
        return player
    }
}
