/*
 * Builds a permission request from an insertion-ordered set of names and a set of listeners, then
 * starts it through a shared manager. request derives a key from the host's owner key and a hash
 * of the sorted names. Calls for the same set on the same host therefore meet at one entry in the
 * manager's request map. An unfinished entry only has its listeners and rationale flag replaced.
 * Otherwise a new state object is built, its callbacks are registered, and a six-node chain runs
 * from index 0.
 */
package app.permission

import com.example.permission.request.DefaultRequestManager
import com.example.permission.request.FinishRequestNode
import com.example.permission.request.PostRequestNode
import com.example.permission.request.RequestLocationNode
import com.example.permission.request.RequestNormalNode
import com.example.permission.request.RequestSpecialNode
import com.example.permission.request.StartRequestNode
import app.permission.chain.RealChain
import app.permission.core.ChainExecutor
import app.permission.core.PermissionRequest as RequestState
import app.permission.proxy.ProxyFragmentHost
import java.security.MessageDigest

class PermissionRequest (val fragmentProvider: ProxyFragmentHost){
    /**
     * Duplicates are dropped and first-insertion order is kept, so adding A, B, A yields [A, B].
     */
    val permissions = LinkedHashSet<String>()
    var rationaleEnabled = true

    var rationaleListener: RationaleListener? = null
    var deniedListener: DeniedListener? = null
    var permanentDenialListener: PermanentDenialListener? = null
    var resultListener: ResultListener? = null

    fun addPermissions(vararg permissions: String):PermissionRequest  {
        this.permissions += permissions.toList()
        return this
    }

    fun addPermissionList(permissions: List<String>):PermissionRequest  {
        this.permissions += permissions
        return this
    }


    fun request(listener: ResultListener) {
        this.resultListener = listener

        val manager = DefaultRequestManager.getInstance()
        // The list is a snapshot taken here, so permissions added after this call do not reach
        // this request.
        val requestPermissions = permissions.toList()
        val ownerKey = fragmentProvider.proxyFragmentAgent.ownerKey()
        // 请求 key = 宿主 key + "###" + 排序后权限列表的 MD5，同一宿主的相同权限集合得到同一个 key
        val sortedPermissions = requestPermissions.sorted()
        val keyBuilder = StringBuilder().append(manager.keyOf(ownerKey)).append("###")
        // Sorting first makes the order irrelevant: [B, A] and [A, B] both become the string [A,
        // B] and hash to the same key.
        val subKey = MessageDigest.getInstance("MD5").digest(sortedPermissions.toString().toByteArray(Charsets.UTF_8))
        val requestKey = keyBuilder.append(manager.toHex(subKey)).toString()

        val pending = manager.requests[requestKey]
        if (pending != null && !pending.finished) {
            // 同一请求尚未结束，只更新监听和设置
            pending.rationaleListener = rationaleListener
            pending.deniedListener = deniedListener
            pending.permanentDenialListener = permanentDenialListener
            pending.resultListener = resultListener
            pending.rationaleEnabled = rationaleEnabled
        } else {
            val request = RequestState(fragmentProvider, requestKey, rationaleEnabled, rationaleListener, deniedListener, permanentDenialListener, resultListener, requestPermissions.toMutableSet())
            request.callbacks.register(request)
            request.callbacks.register(request.stateCallback)
            val nodes = listOf(
                StartRequestNode().also { request.callbacks.register(it) },
                RequestLocationNode(),
                RequestNormalNode(),
                RequestSpecialNode(),
                PostRequestNode().also { request.callbacks.register(it) },
                FinishRequestNode()
            )
            // The request is stored before execution starts, so a repeat call while the chain runs
            // finds it pending.
            manager.requests[requestKey] = request
            ChainExecutor.execute(RealChain(request, nodes, 0), request)
        }
    }
}
