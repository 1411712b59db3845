package ctrip.android.feedback.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the feedback form opens with (Intent extra "feedback_model"). */
public class CommonFeedbackModel implements Serializable {

    /** The customer-service chat URL; empty hides the button. */
    public String customerService = "";
    /** Question types by id; empty uses the default types. */
    public Map<Integer, String> questions = new LinkedHashMap<>();
    public boolean requireImage;
    /** Local images attached from the start. */
    public List<String> imageUrls = new ArrayList<>();
    public String pageId;
}
