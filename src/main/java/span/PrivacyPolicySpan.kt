package span

import android.content.Context

/** 《隐私政策》 in the body text: opens the 隐私政策 page. */
class PrivacyPolicySpan(context: Context) : H5PageSpan(context, "privacy", "隐私政策")
