package ctrip.android.imkit.widget.chat;

import android.text.method.LinkMovementMethod;

/** Stand-in for the IM UI's movement method that lets links in chat texts take taps. */
public class LinkTextViewMovementMethod extends LinkMovementMethod {
    private static LinkTextViewMovementMethod instance;

    public static LinkTextViewMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTextViewMovementMethod();
        }
        return instance;
    }
}
