/*
 * Adapts a date picker callback into a one-argument callback, passing the chosen day as
 * zero-padded year-month-day text.
 */
package com.lanlaro.app.ui.components;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

public final class InChatSearchDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 onDateChanged;

    public InChatSearchDateSetListener(Function1 onDateChanged) {
        this.onDateChanged = onDateChanged;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Function1 onDateChanged = this.onDateChanged;
        // The stored callback must be non-null; a null one throws here before anything is
        // formatted.
        Intrinsics.checkNotNullParameter(onDateChanged, "$onDateChanged");
        // DatePicker months are zero-based
        String format = String.format("%04d-%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        onDateChanged.invoke(format);
    }
}
