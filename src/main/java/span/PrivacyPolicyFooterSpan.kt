package span

import android.content.Context

/** 《隐私政策》 in the closing sentence: opens the 隐私政策 page. */
class PrivacyPolicyFooterSpan(context: Context) : H5PageSpan(context, "privacy", "隐私政策")
