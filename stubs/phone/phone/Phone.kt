// Part of the phone stand-in: the screen stack and the steps (see PhoneRun.kt), over Robolectric's Activity
// controllers. Tests drive the app through it too.
package phone

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Server
import java.io.File
import java.io.FileOutputStream

class Phone(private val out: File? = null) {

    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val parent: Activity?)

    private val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Screen>()
    private var shot = 0
    private var toastsSeen = 0

    /** The backend stand-in this phone's app talks to. */
    val server: Server = Backend.start(app)

    /** Intents the app handed outside itself (installer, dialer, browser, other apps). */
    val outside = ArrayList<Intent>()

    /** A permission request waiting for `allow` or `deny`: the asking Activity, the request and its code. */
    private var permissionRequest: Triple<Activity, Intent, Int>? = null

    /** The last Intent handed outside for a result, and the Activity that asked: the `pick` step answers it. */
    private var asked: Pair<Intent, Activity>? = null

    init {
        // The phone's own apps, so that the app finds someone to hand these Intents to: an installer, a dialer, a browser.
        fun system(pkg: String, cls: String, filter: android.content.IntentFilter) {
            val c = android.content.ComponentName(pkg, cls)
            shadowOf(app.packageManager).addActivityIfNotPresent(c)
            shadowOf(app.packageManager).addIntentFilterForActivity(c, filter)
        }
        system("com.android.packageinstaller", "InstallStart", android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("content"); addDataScheme("file"); addDataType("application/vnd.android.package-archive")
        })
        system("com.android.dialer", "Dialer", android.content.IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        system("com.android.browser", "Browser", android.content.IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("http"); addDataScheme("https"); addCategory(Intent.CATEGORY_BROWSABLE)
        })
        // Each phone's app has its own data folder: FileProvider's static cache of an earlier one's folders goes.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as? HashMap<*, *>)?.clear() }
        // The phone's shared storage, which the gallery, the crop screen and the all-files-access check use.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated-0")
        // The app's own services answer bindService with their binder (Robolectric's default hands none): each is made here.
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_SERVICES).services.orEmpty().forEach { s ->
            val intent = Intent().setClassName(app, s.name)
            val service = Robolectric.buildService(Class.forName(s.name).asSubclass(android.app.Service::class.java), intent).create().get()
            service.onBind(intent)?.let { shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, it) }
        }
    }

    /** The Bluetooth LE devices around the phone (stubs/devices): put in range, taken away, their values set. */
    val bluetooth: devices.Devices = devices.Devices.attach(app)

    /** Runs the steps in [script], one per line; returns the top Activity. */
    fun run(script: String): Activity? {
        for (raw in script.lines()) {
            val line = raw.substringBefore('#').trim()
            if (line.isNotEmpty()) {
                step(line)
                settle(300)
            }
        }
        return top()
    }

    fun step(line: String) {
        val words = line.split(Regex("\\s+"))
        when (words[0]) {
            "start" -> {
                val intent = if (words.size == 1) {
                    app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher Activity")
                } else {
                    Intent(app, Class.forName(words[1])).also { putExtras(it, words.drop(2)) }
                }
                launch(intent, -1, null)
            }
            "tap" -> {
                val v = await(words.drop(1).joinToString(" ")) ?: error("nothing to tap: $line")
                // as a finger does: the view, else the nearest of its parents that takes the click
                var t: View? = v
                while (t != null && !t.performClick()) t = t.parent as? View
            }
            // a tap on something that may be shown (an offer that comes once): nothing happens when it isn't
            "tap?" -> find(words.drop(1).joinToString(" "))?.performClick()
            "type" -> {
                val v = await(words[1]) as? EditText ?: error("no EditText: ${words[1]}")
                var text = words.drop(2).joinToString(" ")
                if (text.startsWith("sms:")) text = server.lastSmsCode(text.removePrefix("sms:")) ?: error("no code sent to $text")
                v.requestFocus()
                v.setText(text)
            }
            // the keyboard's action key (search, done, ...) on an edit box: the action that its imeOptions name
            "enter" -> {
                val v = await(words[1]) as? EditText ?: error("no EditText: ${words[1]}")
                v.onEditorAction(v.imeOptions and android.view.inputmethod.EditorInfo.IME_MASK_ACTION)
            }
            "back" -> top()?.onBackPressed()
            "location" -> {
                // The phone is at <latitude> <longitude>: Android's GPS and network providers report that position (last
                // known, and to listeners). A service the app starts (LocationService2) runs: see follow().
                val lm = app.getSystemService(android.location.LocationManager::class.java)
                for (p in listOf(android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER)) {
                    shadowOf(lm).setProviderEnabled(p, true)
                    shadowOf(lm).simulateLocation(android.location.Location(p).apply {
                        latitude = words[1].toDouble()
                        longitude = words[2].toDouble()
                        accuracy = 10f
                        time = System.currentTimeMillis()
                    })
                }
            }
            "allow", "deny" -> {
                val (asker, request, code) = permissionRequest ?: error("no permission request")
                permissionRequest = null
                val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").orEmpty()
                if (words[0] == "allow") shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
                val state = if (words[0] == "allow") android.content.pm.PackageManager.PERMISSION_GRANTED
                else android.content.pm.PackageManager.PERMISSION_DENIED
                // through the Activity's own result dispatch, which also ends its pending request
                val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { state })
                org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, asker, "dispatchActivityResult",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(String::class.java, "@android:requestPermissions:"),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, code),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, Activity.RESULT_OK),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent::class.java, data),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(String::class.java, "ACTIVITY_RESULT"))
            }
            "wait" -> settle(words.getOrNull(1)?.toLong() ?: 1000)
            "pick" -> pick(words.getOrNull(1))
            "device" -> bluetooth.step(words.drop(1))
            // the doctor's side of the logged-in user's consultation (older app): `doctor <id> <reply>` or `doctor <id> end`
            "doctor" -> com.pelnonix.yunwei.manager.UserManager.getCurrUserId().toString().let { user ->
                if (words[2] == "end") server.oldConsult.endConsult(user, words[1].toInt())
                else server.oldConsult.doctorReply(user, words[1].toInt(), words.drop(2).joinToString(" "))
            }
            "kill" -> {
                while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).controller.pause().stop().destroy()
            }
            else -> error("unknown step: $line")
        }
    }

    private fun putExtras(intent: Intent, args: List<String>) {
        for (a in args) {
            val (k, v) = a.split("=", limit = 2)
            when {
                k.endsWith(":int") -> intent.putExtra(k.removeSuffix(":int"), v.toInt())
                k.endsWith(":long") -> intent.putExtra(k.removeSuffix(":long"), v.toLong())
                k.endsWith(":bool") -> intent.putExtra(k.removeSuffix(":bool"), v.toBoolean())
                else -> intent.putExtra(k, v)
            }
        }
    }

    /**
     * Answers the last Intent handed outside for a result as the gallery and the crop screen do, with RESULT_OK: a
     * picker (ACTION_PICK / GET_CONTENT) returns [path] as a gallery item (content://media/..., with its _data path);
     * a crop screen (or the camera) writes [path], or the image it was handed, to its EXTRA_OUTPUT.
     */
    fun pick(path: String?) {
        val (intent, parent) = asked ?: error("no Intent was handed outside for a result")
        asked = null
        val file = path?.let { File(it).absoluteFile.also { f -> require(f.isFile) { "no file $f" } } }
        val result = Intent()
        when (intent.action) {
            Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT -> result.data = Gallery.add(file ?: error("pick <file>: which file?"))
            "com.android.camera.action.CROP", android.provider.MediaStore.ACTION_IMAGE_CAPTURE -> {
                val to = intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT) ?: error("no EXTRA_OUTPUT")
                val bytes = file?.readBytes() ?: app.contentResolver.openInputStream(intent.data!!)!!.use { it.readBytes() }
                if (to.scheme == "file") File(to.path!!).also { it.parentFile?.mkdirs() }.writeBytes(bytes)
                else app.contentResolver.openOutputStream(to)!!.use { it.write(bytes) }
                result.data = to
            }
            else -> error("pick answers a gallery or a crop screen, not ${intent.action}")
        }
        println("    pick: RESULT_OK to ${intent.action}" + (result.data?.let { " data=$it" } ?: ""))
        shadowOf(parent).receiveResult(intent, Activity.RESULT_OK, result)
    }

    /** The phone's gallery: the MediaStore provider ("media") for the images the `pick` step picks. */
    class Gallery : android.content.ContentProvider() {
        companion object {
            private val files = ArrayList<File>()

            fun add(f: File): android.net.Uri {
                Robolectric.setupContentProvider(Gallery::class.java, "media")
                files.add(f)
                val uri = android.net.Uri.parse("content://media/external/images/media/${files.size}")
                // read as a plain stream: a ParcelFileDescriptor can't be closed on this JVM
                shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { f.inputStream() }
                return uri
            }

            private fun file(uri: android.net.Uri) = uri.lastPathSegment?.toIntOrNull()?.let { files.getOrNull(it - 1) }
        }

        override fun onCreate() = true
        override fun getType(uri: android.net.Uri) =
            file(uri)?.let { if (it.name.endsWith(".png")) "image/png" else "image/jpeg" }

        override fun query(uri: android.net.Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): android.database.Cursor? {
            val f = file(uri) ?: return null
            return android.database.MatrixCursor(arrayOf("_id", "_data", "_display_name", "_size", "mime_type"))
                .apply { addRow(arrayOf(uri.lastPathSegment, f.path, f.name, f.length(), getType(uri))) }
        }

        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    fun top(): Activity? = stack.lastOrNull()?.controller?.get()

    /** The open screens, bottom first. */
    fun screens(): List<Activity> = stack.map { it.controller.get() }

    private fun launch(intent: Intent, requestCode: Int, parent: Activity?) {
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" && parent != null) {
            permissionRequest = Triple(parent, intent, requestCode)
            println("    permission request: " + intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString())
            return
        }
        val name = if (intent.component != null) intent.component?.takeIf { it.packageName == app.packageName }?.className
        else app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.name
        if (name == null) {
            outside.add(intent)
            asked = if (requestCode >= 0 && parent != null) intent to parent else null
            println("    intent out: action=${intent.action} data=${intent.data}" + (intent.type?.let { " type=$it" } ?: ""))
            return
        }
        val cls = Class.forName(name).asSubclass(Activity::class.java)
        // Launch modes and flags: a singleTask (or CLEAR_TOP) Activity already on the stack comes back to the top
        // with onNewIntent; CLEAR_TASK ends every other screen first.
        val info = app.packageManager.getActivityInfo(android.content.ComponentName(app, cls), 0)
        val existing = stack.indexOfLast { it.controller.get().javaClass == cls }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).controller.pause().stop().destroy()
        } else if (existing >= 0 && (info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK ||
                intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)) {
            while (stack.size > existing + 1) stack.removeAt(stack.size - 1).controller.pause().stop().destroy()
            stack[existing].controller.newIntent(intent).start().resume()
            return
        }
        stack.lastOrNull()?.controller?.pause()?.stop()
        val c = Robolectric.buildActivity(cls, intent)
        stack.add(Screen(c, requestCode, parent))
        c.setup()
    }

    /** Runs the main looper and lets background threads work for [ms], following started and finished Activities. */
    fun settle(ms: Long) {
        // The app's clock (Robolectric's) moves on as much as real time does, so time checks in the app see the pauses.
        val end = System.nanoTime() + ms * 1_000_000
        var last = System.nanoTime()
        do {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            Thread.sleep(20)
            val now = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofNanos(now - last))
            last = now
        } while (now < end)
        follow()
    }

    /** Waits up to [ms] until [done] holds. */
    fun waitFor(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            settle(100)
            if (done()) return true
        }
        return done()
    }

    private fun follow() {
        var changed = true
        while (changed) {
            changed = false
            val any = stack.lastOrNull()?.controller?.get()
            val started = any?.let { shadowOf(it).nextStartedActivityForResult }
            if (started != null) {
                shadowOf(app).clearNextStartedActivities()
                launch(started.intent, started.requestCode, any)
                changed = true
                continue
            }
            shadowOf(app).nextStartedActivity?.let { launch(it, -1, null); changed = true; continue }
            // A service the app starts (LocationService2) runs: created, then handed its start command.
            shadowOf(app).nextStartedService?.let {
                Robolectric.buildService(Class.forName(it.component!!.className).asSubclass(android.app.Service::class.java), it).create().startCommand(0, 1)
                changed = true
                continue
            }
            val i = stack.indexOfLast { it.controller.get().isFinishing }
            if (i >= 0) {
                val s = stack.removeAt(i)
                val act = s.controller.get()
                s.controller.pause().stop().destroy()
                if (s.requestCode >= 0 && s.parent != null && !s.parent.isFinishing) {
                    shadowOf(s.parent).receiveResult(act.intent, shadowOf(act).resultCode, shadowOf(act).resultIntent)
                }
                if (i == stack.size) stack.lastOrNull()?.controller?.start()?.resume()
                shadowOf(Looper.getMainLooper()).idle()
                changed = true
            }
        }
    }

    /** The showing dialog, if any, then the top Activity's window. */
    private fun roots(): List<View> {
        val d: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            // else the top screen's latest showing one (under a loading dialog that came and went since)
            ?: ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && activityOf(it.context) == top() }
        return listOfNotNull(d?.window?.decorView, top()?.window?.decorView)
    }

    private fun activityOf(c: android.content.Context?): Activity? =
        c as? Activity ?: (c as? android.content.ContextWrapper)?.let { activityOf(it.baseContext) }

    /** [find], giving the app up to five seconds to show the view. */
    private fun await(spec: String): View? {
        var v: View? = null
        waitFor(5_000) { find(spec).also { v = it } != null }
        return v
    }

    fun find(spec: String): View? {
        val all = roots().asSequence().flatMap { views(it) }
        return when {
            spec.startsWith("id:") -> {
                val name = spec.removePrefix("id:")
                val id = app.resources.getIdentifier(name, "id", app.packageName)
                all.firstOrNull { id != 0 && it.id == id && it.isShown } ?: bound(all, name)
            }
            spec.startsWith("text:") -> {
                val t = spec.removePrefix("text:")
                all.firstOrNull { it is TextView && it.isShown && it.text?.contains(t) == true }
            }
            // a title bar's left, title or right part (an icon with no text or id of its own)
            spec.startsWith("bar:") -> all.filterIsInstance<com.hjq.bar.TitleBar>().firstOrNull { it.isShown }?.let {
                when (spec.removePrefix("bar:")) { "left" -> it.leftView; "right" -> it.rightView; else -> it.titleView }
            }
            else -> error("tap id:<name>, text:<text> or bar:left|title|right")
        }
    }

    /** A view that a data binding holds under the field named after [idName] (et_phone: etPhone). */
    private fun bound(all: Sequence<View>, idName: String): View? {
        val field = idName.split('_').mapIndexed { i, w -> if (i == 0) w else w.replaceFirstChar { it.uppercase() } }.joinToString("")
        return all.mapNotNull { androidx.databinding.DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(it) }
            .mapNotNull { b -> runCatching { b.javaClass.getField(field).get(b) as? View }.getOrNull() }
            .firstOrNull { it.isShown }
    }

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    /** The visible texts of the showing dialog and the top Activity. */
    fun texts(): List<String> = roots().flatMap { r ->
        views(r).filter { it is TextView && it.isShown }.map { (it as TextView).text?.toString()?.trim().orEmpty() }
            .filter { it.isNotEmpty() }.toList()
    }

    /** The latest toast, if one was shown since the last call. */
    fun newToast(): String? {
        val n = ShadowToast.shownToastCount()
        if (n == toastsSeen) return null
        toastsSeen = n
        return ShadowToast.getTextOfLatestToast()
    }

    /** The address the top Activity's WebView was last asked to load. */
    fun webAddress(): String? =
        top()?.let { a -> views(a.window.decorView).filterIsInstance<WebView>().firstOrNull() }?.let { shadowOf(it).lastLoadedUrl }

    /** Prints the top Activity, its texts, toasts and web address, and writes a PNG of the screen. */
    fun report() {
        val a = top()
        if (a == null) {
            println("    top: (none: the app has no Activity left)")
            return
        }
        println("    top: ${a.javaClass.name}")
        println("    texts: " + texts().joinToString(" | "))
        newToast()?.let { println("    toast: $it") }
        webAddress()?.let { println("    web: $it") }
        val root = a.window.decorView
        if (out != null && root.width > 0 && root.height > 0) {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val f = File(out, "%02d-%s.png".format(++shot, a.javaClass.simpleName))
            FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("    screen: $f")
        }
    }
}
