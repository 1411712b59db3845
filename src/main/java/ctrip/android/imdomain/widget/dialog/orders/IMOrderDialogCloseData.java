package ctrip.android.imdomain.widget.dialog.orders;

/**
 * What the caller wants back when the order picker closes: handed in through the params, returned
 * untouched to IMOrderSelectListener.onDismiss and in the order-change event.
 */
public class IMOrderDialogCloseData {
}
