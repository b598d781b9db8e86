package span

import android.content.Context

/** 《用户服务协议》 in the body text: opens the 用户协议 page. */
class UserAgreementSpan(context: Context) : H5PageSpan(context, "service", "用户协议")
