package com.ctrip.ct.model.crn.picker;

import com.facebook.react.uimanager.ViewManager;

/** The app's CRN picker view manager, handed to CRN at start. */
public class CRNPickerManager extends ViewManager {
}
