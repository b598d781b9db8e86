// Stand-in for a phone: runs the app under Robolectric (its host) against the backend stand-in (stubs/server, started
// in this process on a free port, or -Dphone.server.port=<port>), follows a steps file and after each step prints the
// top Activity with its visible texts, toasts and web address and writes a PNG of the screen. Intents that the app
// hands outside itself (installer, dialer, browser) are printed. Started by the README's start command:
//   mvn -B -ntp test -Dtest=PhoneRun -Dphone.steps=stubs/phone/steps/first-start.txt [-Dphone.out=target/phone]
// Steps, one per line (# starts a comment):
//   start [ActivityClass [key=value ...]]   start the manifest's launcher, or the named Activity with string extras
//                                           (key:int=1, key:bool=true, key:long=5 give other extra types)
//   tap id:<id name> | tap text:<text>      click the first shown view with that id, or whose text contains <text>
//                                           (in the showing dialog first, then in the top Activity), else the
//                                           nearest of its parents that takes the click
//   tap bar:left | bar:title | bar:right    the showing title bar's part (an icon with no text or id)
//   tap? id:<id name> | tap? text:<text>    the same when that view is shown, else nothing
//   type id:<id name> <text>                set the text of an EditText; sms:<phone> types the last code that the
//                                           server sent to <phone>
//   enter id:<id name>                      press the keyboard's action key (its imeOptions: search, done, ...)
//   back                                    press back on the top Activity
//   allow | deny                            answer the app's last permission request
//   location <latitude> <longitude>         the phone is there: Android's GPS and network providers report it
//   wait <ms>                               let time pass (main looper and background threads)
//   pick [<file>]                           answer the last gallery or crop screen the app opened: the gallery
//                                           returns <file> (content://media/...); the crop screen writes <file>
//                                           (or the picked image) to its output
//   kill                                    end the process: all Activities are destroyed, stored data stays
//   device doppler|meter <name> [k=v ...]   a fetal doppler or a jaundice meter comes into range (stubs/devices):
//                                           doppler fhr=<bpm> toco=<0..100> battery=<0..15>; meter readings=<a>,<b>,<c>
//   device <name> k=v ... | move | away     set its values; the doppler reports a fetal movement; out of range
//   doctor <doctorId> <reply> | ... end     the doctor answers the logged-in user's consultation (older app), or
//                                           ends it, through the server (OldConsult)
package phone

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class PhoneRun {

    @Test
    fun run() {
        val steps = File(System.getProperty("phone.steps") ?: error("set -Dphone.steps=<file>")).readLines()
        val out = File(System.getProperty("phone.out") ?: "target/phone").also { it.mkdirs() }
        val phone = Phone(out)
        println("server: ${phone.server.address()}")
        for (raw in steps) {
            val line = raw.substringBefore('#').trim()
            if (line.isEmpty()) continue
            println("\n>>> $line")
            phone.step(line)
            phone.settle(300)
            phone.report()
        }
    }
}
