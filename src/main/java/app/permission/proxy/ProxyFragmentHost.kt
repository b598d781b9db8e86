package app.permission.proxy

import androidx.fragment.app.FragmentActivity
import com.example.permission.proxy.ProxyFragmentAgent

/**
 * The screen a permission request runs for; its agent asks the system through an invisible
 * fragment added to [activity].
 */
class ProxyFragmentHost(val activity: FragmentActivity) {
    val proxyFragmentAgent = ProxyFragmentAgent(activity)
}
