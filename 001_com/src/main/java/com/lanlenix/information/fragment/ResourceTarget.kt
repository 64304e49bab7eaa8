/*
 * Receives the reloaded header GIF and shows it in the fragment's image2, starting the animation
 * itself.
 */
package com.lanlenix.information.fragment

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

// 处理加载寻找目标
class ResourceTarget(private val fragment : BaseInformationFragment): CustomTarget<GifDrawable>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }
    override fun onResourceReady(
        resource: GifDrawable,
        transition: Transition<in GifDrawable>?
    ) {
        // A custom target, unlike an ImageView target, does not start GIF playback, so it is
        // started here.
        resource.start()

        fragment.binding.image2.setImageDrawable(resource)
    }
}
