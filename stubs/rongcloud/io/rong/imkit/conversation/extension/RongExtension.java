// Stand-in for RongExtension of RongCloud IMKit (io.rong.imkit.conversation.extension), which no registry
// serves: a conversation's input bar, built in code: an add-image button, the text box and a send button in the
// INPUT container. The two buttons carry the app's ids R.id.add_image and R.id.input_send_message_btn (from
// res/values/ids.xml), which is how the app finds them, and the text box the kit's R.id.rc_edit_text; what they do is set by whoever owns the bar (emoji,
// voice and plugin panels are not part of this stand-in).
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class RongExtension extends LinearLayout {

    /** The bar's parts; only the input row exists here. */
    public enum ContainerType {
        INPUT
    }

    private final RelativeLayout inputContainer;
    private final EditText inputEditText;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(6);

        inputContainer = new RelativeLayout(context);
        inputContainer.setPadding(pad, pad, pad, pad);

        ImageView addImage = new ImageView(context);
        addImage.setId(com.pelnonix.yunwei.R.id.add_image);
        addImage.setImageResource(android.R.drawable.ic_menu_gallery);
        addImage.setContentDescription("图片");
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(dp(40), dp(40));
        addParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        addParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputContainer.addView(addImage, addParams);

        Button send = new Button(context);
        send.setId(com.pelnonix.yunwei.R.id.input_send_message_btn);
        send.setText("发送");
        RelativeLayout.LayoutParams sendParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputContainer.addView(send, sendParams);

        inputEditText = new EditText(context);
        inputEditText.setId(com.pelnonix.yunwei.R.id.rc_edit_text);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.END_OF, addImage.getId());
        editParams.addRule(RelativeLayout.START_OF, send.getId());
        editParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputContainer.addView(inputEditText, editParams);

        addView(inputContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public RelativeLayout getContainer(ContainerType type) {
        return inputContainer;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
