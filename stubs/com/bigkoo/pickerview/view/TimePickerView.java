// Stand-in for Android-PickerView's TimePickerView: a Dialog with the caller's layout over NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder builder;
    private Dialog dialog;
    private View customView;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(builder.context);
            root.setOrientation(LinearLayout.VERTICAL);
            customView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(customView);
            LinearLayout wheels = new LinearLayout(builder.context);
            root.addView(wheels);
            Calendar c = builder.date;
            // Only year, month and day wheels are built, so type flags 3 to 5 are ignored; the
            // library adds hour, minute and second wheels when those flags are set.
            yearWheel = wheel(wheels, 0, "year", 1990, 2100, c.get(Calendar.YEAR));
            monthWheel = wheel(wheels, 1, "month", 1, 12, c.get(Calendar.MONTH) + 1);
            dayWheel = wheel(wheels, 2, "day", 1, 31, c.get(Calendar.DAY_OF_MONTH));
            NumberPicker.OnValueChangeListener clamp = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    dayWheel.setMaxValue(picked().getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            if (dayWheel != null) {
                clamp.onValueChange(null, 0, 0);
                if (yearWheel != null) yearWheel.setOnValueChangedListener(clamp);
                if (monthWheel != null) monthWheel.setOnValueChangedListener(clamp);
            }
            dialog = new Dialog(builder.context);
            dialog.setContentView(root);
            if (builder.customListener != null) builder.customListener.customLayout(customView);
        }
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout parent, int field, String tag, int min, int max, int value) {
        if (!builder.type[field]) return null;
        final String label = builder.labels[field];
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return v + label;
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private Calendar picked() {
        Calendar c = (Calendar) builder.date.clone();
        int day = dayWheel != null ? dayWheel.getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (yearWheel != null) c.set(Calendar.YEAR, yearWheel.getValue());
        if (monthWheel != null) c.set(Calendar.MONTH, monthWheel.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    public void returnData() {
        if (builder.timeSelectListener != null) {
            builder.timeSelectListener.onTimeSelect(picked().getTime(), customView);
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
