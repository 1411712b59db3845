package ctrip.base.component.dialog;

/** Stand-in for the platform dialog kit: the kinds of dialog it shows. */
public enum CtripDialogType {
    /** A blocking progress text. */
    PROGRESS,
    /** A progress text with a button to give up waiting. */
    CLICKABLE_PROGRESS,
    /** A question with a positive and a negative button. */
    EXCUTE
}
