package ctrip.base.component.dialog;

/** Stand-in for the platform dialog kit: what a dialog shows and how it may be closed. */
public class CtripDialogExchangeModel {

    public final CtripDialogType type;
    public final String tag;
    boolean backable = true;
    boolean spaceable = true;
    boolean bussinessCancleable = true;
    String dialogContext = "";
    String postiveText = "";
    String negativeText = "";

    CtripDialogExchangeModel(CtripDialogType type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public static class CtripDialogExchangeModelBuilder {
        private final CtripDialogExchangeModel model;

        public CtripDialogExchangeModelBuilder(CtripDialogType type, String tag) {
            model = new CtripDialogExchangeModel(type, tag);
        }

        public CtripDialogExchangeModelBuilder setBackable(boolean backable) {
            model.backable = backable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) {
            model.spaceable = spaceable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setBussinessCancleable(boolean cancelable) {
            model.bussinessCancleable = cancelable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setDialogContext(String text) {
            model.dialogContext = text;
            return this;
        }

        public CtripDialogExchangeModelBuilder setPostiveText(String text) {
            model.postiveText = text;
            return this;
        }

        public CtripDialogExchangeModelBuilder setNegativeText(String text) {
            model.negativeText = text;
            return this;
        }

        public CtripDialogExchangeModel creat() {
            return model;
        }
    }
}
