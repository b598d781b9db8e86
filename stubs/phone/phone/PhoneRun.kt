// Stand-in for a phone: runs the app under Robolectric (its host), follows a steps file and after each step prints
// the top Activity with its visible texts and writes a PNG of the screen. Started by the README's start command:
//   mvn -B -ntp test -Dtest=PhoneRun -Dphone.steps=stubs/phone/steps/first-start.txt [-Dphone.out=target/phone]
// Steps, one per line (# starts a comment):
//   start [ActivityClass [key=value ...]]   start the manifest's launcher, or the named Activity with string extras
//                                           (key:int=1, key:bool=true, key:long=5 give other extra types)
//   tap id:<id name> | tap text:<text>      click the first shown view with that id, or whose text contains <text>
//   type id:<id name> <text>                set the text of an EditText
//   back                                    press back on the top Activity
//   wait <ms>                               let time pass (main looper and background threads)
//   kill                                    end the process: all Activities are destroyed, stored data stays
package phone

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class PhoneRun {

    private class Screen(val controller: ActivityController<out Activity>, val requestCode: Int, val parent: Activity?)

    private val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Screen>()
    private val out = File(System.getProperty("phone.out") ?: "target/phone")
    private var shot = 0

    @Test
    fun run() {
        val steps = File(System.getProperty("phone.steps") ?: error("set -Dphone.steps=<file>")).readLines()
        out.mkdirs()
        Backend.start(app)
        try {
            for (raw in steps) {
                val line = raw.substringBefore('#').trim()
                if (line.isEmpty()) continue
                println("\n>>> $line")
                step(line)
                settle(300)
                report(line)
            }
        } finally {
            Backend.stop()
        }
    }

    private fun step(line: String) {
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
                val v = find(words.drop(1).joinToString(" ")) ?: error("nothing to tap: $line")
                if (!v.performClick()) (v.parent as? View)?.performClick()
            }
            "type" -> {
                val v = find(words[1]) as? EditText ?: error("no EditText: ${words[1]}")
                v.requestFocus()
                v.setText(words.drop(2).joinToString(" "))
            }
            "back" -> top()?.onBackPressed()
            "wait" -> settle(words.getOrNull(1)?.toLong() ?: 1000)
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

    private fun top(): Activity? = stack.lastOrNull()?.controller?.get()

    private fun launch(intent: Intent, requestCode: Int, parent: Activity?) {
        val cls = Class.forName(intent.component?.className ?: run {
            app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: run {
                println("    (no Activity of the app handles $intent)"); return
            }
        }).asSubclass(Activity::class.java)
        stack.lastOrNull()?.controller?.pause()?.stop()
        val c = Robolectric.buildActivity(cls, intent)
        stack.add(Screen(c, requestCode, parent))
        c.setup()
    }

    /** Runs the main looper and lets background threads work for [ms], following started and finished Activities. */
    private fun settle(ms: Long) {
        val end = SystemClock.uptimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        } while (SystemClock.uptimeMillis() < end)
        follow()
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

    private fun find(spec: String): View? {
        val root = top()?.window?.decorView ?: return null
        return when {
            spec.startsWith("id:") -> {
                val id = app.resources.getIdentifier(spec.removePrefix("id:"), "id", app.packageName)
                views(root).firstOrNull { it.id == id && it.isShown }
            }
            spec.startsWith("text:") -> {
                val t = spec.removePrefix("text:")
                views(root).firstOrNull { it is TextView && it.isShown && it.text?.contains(t) == true }
            }
            else -> error("tap id:<name> or text:<text>")
        }
    }

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    private fun report(step: String) {
        val a = top()
        if (a == null) {
            println("    top: (none: the app has no Activity left)")
            return
        }
        println("    top: ${a.javaClass.name}")
        val texts = views(a.window.decorView).filter { it is TextView && it.isShown }
            .map { (it as TextView).text?.toString()?.trim().orEmpty() }.filter { it.isNotEmpty() }.toList()
        println("    texts: " + texts.joinToString(" | "))
        val root = a.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val f = File(out, "%02d-%s.png".format(++shot, a.javaClass.simpleName))
            FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("    screen: $f")
        }
    }
}
