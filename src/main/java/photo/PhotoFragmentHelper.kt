package photo

import androidx.fragment.app.FragmentManager

private const val PHOTO_FRAGMENT_TAG = "photo_fragment"

/**
 * The activity's [PhotoFragment], added (and attached at once) on first use, so later calls get
 * the same instance and its callbacks.
 */
fun FragmentManager.getPhotoFragment(): PhotoFragment =
    findFragmentByTag(PHOTO_FRAGMENT_TAG) as PhotoFragment?
        ?: PhotoFragment().also { beginTransaction().add(it, PHOTO_FRAGMENT_TAG).commitNow() }
