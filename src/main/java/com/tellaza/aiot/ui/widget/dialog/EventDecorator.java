/*
 * Marks calendar days that belong to a fixed set with a small coloured dot, green unless the
 * caller passes a colour.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private final int color;
    /**
     * Copied into a set at construction, so later changes to the caller's collection are not seen.
     * Lookups rely on CalendarDay equality.
     */
    private final HashSet<CalendarDay> dates;

    public EventDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    public EventDecorator(Collection<CalendarDay> dates) {
        this.color = Color.GREEN;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Adds a dot of radius 5 in the chosen colour; the calendar calls this only for days that
        // shouldDecorate accepted.
        view.addSpan(new DotSpan(5, color));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }
}
