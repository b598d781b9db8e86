package span

import android.content.Context

/** 《用户服务协议》 in the closing sentence: opens the 用户协议 page. */
class UserAgreementFooterSpan(context: Context) : H5PageSpan(context, "service", "用户协议")
