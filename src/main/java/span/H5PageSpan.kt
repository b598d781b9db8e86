package span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.web.WebActivity
import env.AppUrls

/**
 * A link in agreement text that opens the H5 page [path] (under [AppUrls.h5BaseUrl]) in
 * [WebActivity] with [title]. Drawn in the link colour, without underline.
 */
abstract class H5PageSpan(
    private val context: Context,
    private val path: String,
    private val title: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The base URL is read at click time, so a switched environment is honoured.
        WebActivity.start(context, AppUrls.h5BaseUrl + path, title)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(context, R.color.color_12b3af)
        ds.isUnderlineText = false
    }
}
