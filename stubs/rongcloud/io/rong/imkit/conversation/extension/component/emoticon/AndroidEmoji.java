// Stand-in for AndroidEmoji of RongCloud IMKit (io.rong.imkit.conversation.extension.component.emoticon), which no
// registry serves: prepares text with emoji for display. Android draws emoji with its own font, so the text is
// returned as it is (null as empty text).
package io.rong.imkit.conversation.extension.component.emoticon;

import android.text.SpannableString;

public final class AndroidEmoji {

    private AndroidEmoji() {
    }

    public static SpannableString ensure(String input) {
        return new SpannableString(input == null ? "" : input);
    }
}
