package ctrip.base.component.dialog;

/** Stand-in for the platform dialog kit: the kinds of dialog it shows. */
public enum CtripDialogType {
    /** A blocking progress text. */
    PROGRESS,
    /** A question with a positive and a negative button. */
    EXCUTE
}
