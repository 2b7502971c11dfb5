// Stands in for Android-PickerView (com.bigkoo.pickerview): the setters all its builders share.
package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {
    protected final PickerOptions options = new PickerOptions();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setTitleText(String text) {
        options.titleText = text;
        return self();
    }

    public B setSubmitText(String text) {
        options.submitText = text;
        return self();
    }

    public B setCancelText(String text) {
        options.cancelText = text;
        return self();
    }

    public B setSubmitColor(int color) {
        options.submitColor = color;
        return self();
    }

    public B setCancelColor(int color) {
        options.cancelColor = color;
        return self();
    }

    public B setTitleBgColor(int color) {
        options.titleBgColor = color;
        return self();
    }

    /** Text size (sp) of the title bar. */
    public B setSubCalSize(int size) {
        options.subCalSize = size;
        return self();
    }

    /** Text size (sp) of the wheels. */
    public B setContentTextSize(int size) {
        options.contentTextSize = size;
        return self();
    }

    public B setTextColorCenter(int color) {
        options.textColorCenter = color;
        return self();
    }

    /** The wheels here are NumberPickers: they draw their own rows, divider and spacing. */
    public B setTextColorOut(int color) {
        return self();
    }

    public B setDividerColor(int color) {
        return self();
    }

    public B setLineSpacingMultiplier(float multiplier) {
        return self();
    }

    public B setItemVisibleCount(int count) {
        return self();
    }

    /** The picker is always shown as a dialog. */
    public B isDialog(boolean dialog) {
        return self();
    }
}
