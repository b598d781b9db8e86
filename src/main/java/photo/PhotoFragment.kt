package photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Headless fragment that starts the picture picker and the crop screen for its activity and hands
 * their results to [pickCallback] and [cropCallback] (Uri, whether the result was OK, the result
 * Intent).
 */
class PhotoFragment : Fragment() {

    val REQUEST_IMAGE_PICK_CODE = 1001
    val REQUEST_IMAGE_CROP_CODE = 1002

    /** Where the crop screen writes its output; set by the caller before starting the crop. */
    var cropImageUri: Uri? = null

    var pickCallback: ((Uri?, Boolean, Intent?) -> Unit)? = null
    var cropCallback: ((Uri?, Boolean, Intent?) -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isOk = resultCode == Activity.RESULT_OK
        when (requestCode) {
            // The picked image comes back as the result's data Uri.
            REQUEST_IMAGE_PICK_CODE -> pickCallback?.invoke(data?.data, isOk, data)
            // The crop result was written to cropImageUri.
            REQUEST_IMAGE_CROP_CODE -> cropCallback?.invoke(cropImageUri, isOk, data)
        }
    }
}
