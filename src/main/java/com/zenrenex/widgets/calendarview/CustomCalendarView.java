/*
 * Builds a month calendar entirely in code: init lays out the header, the weekday row and an empty
 * day container, then mostrarMes fills that container for the month held in calendar. The arrow
 * buttons move calendar by one month, redraw the grid and tell the listener. Each day cell marks
 * itself with a ring through seleccionarDia and reports its day number. calendar is the shared
 * state and always sits on day 1 of the shown month.
 */
package com.zenrenex.widgets.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month calendar: a header with previous/next arrows and the month name, the weekday names and a
 * grid of days. It starts on the current month and reports month changes and day taps through
 * CalendarListener.
 */
public class CustomCalendarView extends LinearLayout {

    private static final int COLOR_ACCENT = Color.parseColor("#1E88E5");

    private CalendarListener calendarListener;
    /**
     * Holds the shown month; its day is kept at 1 so that DAY_OF_WEEK gives the weekday of the
     * month's first day.
     */
    private final Calendar calendar = Calendar.getInstance();
    private TextView tvMes;
    private LinearLayout llDias;
    /**
     * The tapped day's cell, or null when no day has been tapped in the shown month.
     */
    private TextView tvDiaSeleccionado;

    public CustomCalendarView(Context context) {
        super(context);
        init();
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The listener is told of the current month once, after the view is attached.
     */
    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
        // The posted task reads the field when it runs, so if the listener is replaced or cleared
        // before then, the current field value decides whether and where the callback goes.
        post(new Runnable() {
            @Override
            public void run() {
                if (CustomCalendarView.this.calendarListener != null) {
                    CustomCalendarView.this.calendarListener.onCalendarCurrent(getCalendarMounth());
                }
            }
        });
    }

    private void init() {
        setOrientation(VERTICAL);
        // Set before any month arithmetic: adding a month to day 31 would clamp to the next
        // month's last day, and the weekday of day 1 would then be wrong.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout llCabecera = new LinearLayout(getContext());
        llCabecera.setGravity(Gravity.CENTER_VERTICAL);
        TextView btnAnterior = crearTexto("<", 20);
        TextView btnSiguiente = crearTexto(">", 20);
        tvMes = crearTexto("", 16);
        tvMes.setTypeface(Typeface.DEFAULT_BOLD);
        llCabecera.addView(btnAnterior, new LayoutParams(dp(48), dp(48)));
        llCabecera.addView(tvMes, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        llCabecera.addView(btnSiguiente, new LayoutParams(dp(48), dp(48)));
        addView(llCabecera, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Weekday names, Monday first.
        String[] nombres = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        LinearLayout llSemana = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed from 1 for Sunday to 7 for Saturday; (i + 1) % 7 + 1
            // maps i = 0..5 to 2..7 and i = 6 to 1, so Sunday ends the row.
            TextView tvNombre = crearTexto(nombres[(i + 1) % 7 + 1], 12);
            tvNombre.setTextColor(Color.GRAY);
            llSemana.addView(tvNombre, new LayoutParams(0, dp(32), 1));
        }
        addView(llSemana, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        llDias = new LinearLayout(getContext());
        llDias.setOrientation(VERTICAL);
        addView(llDias, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        btnAnterior.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a month to day 1 never clamps, so the day stays at 1; the grid is redrawn
                // before the listener hears of the new month.
                calendar.add(Calendar.MONTH, -1);
                mostrarMes();
                if (calendarListener != null) {
                    calendarListener.onCalendarLastChanged(getCalendarMounth());
                }
            }
        });
        btnSiguiente.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                mostrarMes();
                if (calendarListener != null) {
                    calendarListener.onCalendarNextChanged(getCalendarMounth());
                }
            }
        });
        mostrarMes();
    }

    private CalendarMounth getCalendarMounth() {
        // Calendar months count from 0, so one is added to match CalendarMounth's 1 to 12.
        return new CalendarMounth(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
    }

    /**
     * Fills six rows of seven days for the month in calendar. Days of the other months are left
     * blank.
     */
    private void mostrarMes() {
        String nombreMes = new DateFormatSymbols(Locale.getDefault()).getMonths()[calendar.get(Calendar.MONTH)];
        // Upper-cases the first letter, so a lower-case name such as "marzo" shows as "Marzo",
        // followed by the year.
        tvMes.setText(nombreMes.substring(0, 1).toUpperCase() + nombreMes.substring(1) + " " + calendar.get(Calendar.YEAR));
        // The old cells are removed next, so a selection cannot carry over into another month.
        tvDiaSeleccionado = null;
        llDias.removeAllViews();

        Calendar hoy = Calendar.getInstance();
        // Today's cell is highlighted only when the shown month and year match the device clock.
        boolean esMesActual = hoy.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && hoy.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
        // Blank cells before day 1, with Monday as the first column.
        int inicio = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int diasMes = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Six rows give 42 cells, enough for the worst case of six blanks plus 31 days (37 cells);
        // the trailing cells stay blank.
        for (int fila = 0; fila < 6; fila++) {
            LinearLayout llFila = new LinearLayout(getContext());
            for (int columna = 0; columna < 7; columna++) {
                // This is the cell index minus the leading blanks: if day 1 is a Wednesday,
                // DAY_OF_WEEK 4 gives inicio (4 + 5) % 7 = 2, so cells 0 and 1 are blank and cell
                // 2 shows 1.
                final int dia = fila * 7 + columna - inicio + 1;
                // Out-of-month cells still take a slot so the columns line up, but they get no
                // text and no click listener.
                final TextView tvDia = crearTexto(dia >= 1 && dia <= diasMes ? String.valueOf(dia) : "", 14);
                if (dia >= 1 && dia <= diasMes) {
                    if (esMesActual && dia == hoy.get(Calendar.DAY_OF_MONTH)) {
                        tvDia.setTextColor(COLOR_ACCENT);
                        tvDia.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    tvDia.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            seleccionarDia(tvDia);
                            if (calendarListener != null) {
                                // dia is captured per cell, and the cells are rebuilt on every
                                // month change, so each tap reports its own day with the month it
                                // belongs to.
                                calendarListener.onDayClicked(dia, getCalendarMounth());
                            }
                        }
                    });
                }
                llFila.addView(tvDia, new LayoutParams(0, dp(40), 1));
            }
            llDias.addView(llFila, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void seleccionarDia(TextView tvDia) {
        // Clears the ring from the previous cell so that only one day shows as selected.
        if (tvDiaSeleccionado != null) {
            tvDiaSeleccionado.setBackground(null);
        }
        GradientDrawable circulo = new GradientDrawable();
        circulo.setShape(GradientDrawable.OVAL);
        // Outline only, 2 dp wide with no fill, so the day number stays visible.
        circulo.setStroke(dp(2), COLOR_ACCENT);
        tvDia.setBackground(circulo);
        tvDiaSeleccionado = tvDia;
    }

    private TextView crearTexto(String texto, int sp) {
        TextView textView = new TextView(getContext());
        textView.setText(texto);
        textView.setTextSize(sp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int dp(int dp) {
        // Scales by display density and truncates: 48 dp at density 2.625 gives 126 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public interface CalendarListener {
        void onCalendarCurrent(CalendarMounth calendarMounth);

        void onCalendarLastChanged(CalendarMounth calendarMounth);

        void onCalendarNextChanged(CalendarMounth calendarMounth);

        void onDayClicked(int dia, CalendarMounth calendarMounth);
    }
}
