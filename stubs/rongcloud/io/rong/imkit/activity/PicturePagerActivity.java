// Stand-in for PicturePagerActivity of RongCloud IMKit (io.rong.imkit.activity), which no registry serves: shows
// the image of the message given under the extra "message" (an ImageMessage: its local image, else its
// thumbnail) full screen on black, built in code; a tap closes it. Paging through the conversation's other
// images is not part of this stand-in. Needs an <activity> entry in the app's manifest.
package io.rong.imkit.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PicturePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> finish());
        setContentView(image);

        Message message = getIntent().getParcelableExtra("message");
        if (message != null && message.getContent() instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) message.getContent();
            Uri uri = content.getLocalUri() != null ? content.getLocalUri() : content.getThumUri();
            Glide.with(this).load(uri).into(image);
        }
    }
}
