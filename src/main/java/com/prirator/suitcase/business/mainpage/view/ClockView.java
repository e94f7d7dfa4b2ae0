/*
 * Draws the City held in the view's tag and keeps it current. Once the view is attached, a
 * runnable redraws it, reports the city's time and then posts itself again for the next whole
 * minute of the system clock; detaching cancels the runnable. cityTime moves the current instant
 * by the city's offset and reads it through a UTC Time, so the clock hands in onDraw and the
 * listener both get the city's wall-clock hour and minute. onDraw keeps a strip at the bottom for
 * the name and uses the shared mode flag to choose between clock and weather drawing.
 */
package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.bean.db.AreaWeather;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.mainpage.callback.OnTimeListener;
import com.prirator.suitcase.business.mainpage.constant.Constant;

/**
 * One city on the main page, for the City in the view's tag. In clock mode (Constant.isTime) it
 * shows an analog clock at the city's local time (time zone plus summer time); in weather mode
 * the city's current weather icon, temperature and text. The city name is written below. The
 * clock moves on each minute, and a listener hears the city's time at each minute.
 */
public class ClockView extends View {

    /**
     * The tick period. The hands show no seconds, so one redraw per minute is enough.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * A single paint is shared by every drawing step. Each step sets the style, width or text size
     * it needs, because the step before it leaves its own settings behind.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private OnTimeListener onTimeListener;
    /**
     * Cache for the one bitmap last decoded and its resource id. A redraw decodes again only when
     * the weather code maps to a different resource.
     */
    private Bitmap weatherIcon;
    private int weatherIconRes;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            refreshOndraw();
            notifyTime();
            long now = System.currentTimeMillis();
            // Waits until the next minute boundary rather than a full minute. Example: if now %
            // MINUTE is 15,000, the next tick runs 45,000 ms later, so the hands change when the
            // minute starts.
            postDelayed(this, MINUTE - now % MINUTE);
        }
    };

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used to turn dp sizes into pixels for strokes, text and margins.
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Listener for the city's local time; it is told the current time at once. */
    public void setonTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
        notifyTime();
    }

    /** Redraws, e.g. after the city or the clock/weather mode changed. */
    public void refreshOndraw() {
        invalidate();
    }

    private City city() {
        // Any tag that is not a City gives null. onDraw then draws nothing, and cityTime falls
        // back to the phone's time.
        return getTag() instanceof City ? (City) getTag() : null;
    }

    /** The current time at the city, or the phone's when no city is set. */
    private Time cityTime() {
        City city = city();
        Time time;
        if (city == null) {
            time = new Time();
            time.setToNow();
        } else {
            // The Time is kept in UTC and the city's offset is added to the instant, so its hour
            // and minute fields read as the city's local time. Example: offset 8 and dst 0 add
            // 28,800,000 ms, so 01:30 UTC reads 09:30.
            time = new Time(Time.TIMEZONE_UTC);
            long offsetMillis = (long) ((city.timezoneOffset + city.getDst()) * 3600 * 1000);
            time.set(System.currentTimeMillis() + offsetMillis);
        }
        return time;
    }

    private void notifyTime() {
        if (onTimeListener != null) {
            onTimeListener.onTimeChanged(cityTime());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the ticker first means a view that is attached again runs only one ticker.
        removeCallbacks(ticker);
        // The first tick runs at once, redrawing and notifying straight away, and then lines
        // itself up with the minute.
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the ticker would keep posting itself after the view has left the window.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        City city = city();
        if (city == null) {
            return;
        }
        // Layout example at 200x240 px and density 2: nameSize is 28, areaHeight is 184, radius is
        // min(200,184)/2 - 8 = 84, and the centre is at (100, 92).
        float nameSize = 14 * density;
        float cx = getWidth() / 2f;
        float areaHeight = getHeight() - nameSize * 2;
        float radius = Math.min(getWidth(), areaHeight) / 2f - 4 * density;
        float cy = areaHeight / 2f;

        if (Constant.isTime) {
            drawClock(canvas, cx, cy, radius);
        } else {
            drawWeather(canvas, cx, cy, radius, city.getWeather());
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(nameSize);
        // The baseline sits 0.6 text sizes above the bottom, inside the name strip. A null name is
        // drawn as an empty string.
        canvas.drawText(city.cityName == null ? "" : city.cityName, cx, getHeight() - nameSize * 0.6f, paint);
    }

    private void drawClock(Canvas canvas, float cx, float cy, float radius) {
        Time time = cityTime();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawCircle(cx, cy, radius, paint);
        // hour marks
        for (int i = 0; i < 12; i++) {
            // Marks are placed every 30 degrees. The ones at 12, 3, 6 and 9 (i % 3 == 0) start at
            // 0.8 of the radius instead of 0.88, so they are longer.
            double a = Math.toRadians(i * 30);
            float inner = radius * (i % 3 == 0 ? 0.8f : 0.88f);
            // Angles run clockwise from 12 o'clock. x uses sin, and y subtracts cos because canvas
            // y grows downward.
            canvas.drawLine(cx + (float) Math.sin(a) * inner, cy - (float) Math.cos(a) * inner,
                    cx + (float) Math.sin(a) * radius * 0.95f, cy - (float) Math.cos(a) * radius * 0.95f, paint);
        }
        // The minute hand moves 6 degrees per minute. The hour hand moves 30 degrees per hour plus
        // 0.5 degrees per minute, so it travels between marks. Example: at 14:40 the hour hand is
        // at 2*30 + 20 = 80 degrees and the minute hand at 240 degrees.
        float minuteAngle = time.minute * 6;
        float hourAngle = (time.hour % 12) * 30 + time.minute * 0.5f;
        // The round cap stays set on the shared paint after the clock is drawn.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        drawHand(canvas, cx, cy, hourAngle, radius * 0.5f);
        paint.setStrokeWidth(2 * density);
        drawHand(canvas, cx, cy, minuteAngle, radius * 0.75f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 3 * density, paint);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float angle, float length) {
        double a = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, paint);
    }

    private void drawWeather(Canvas canvas, float cx, float cy, float radius, AreaWeather weather) {
        paint.setStyle(Paint.Style.FILL);
        // Without weather data only a dash pair is drawn at the centre.
        if (weather == null) {
            paint.setTextSize(14 * density);
            canvas.drawText("--", cx, cy, paint);
            return;
        }
        Bitmap icon = icon(weather.weathercode);
        if (icon != null) {
            // The icon is a square with side equal to the radius, centred horizontally, with its
            // top at the top of the circle.
            float size = radius;
            rect.set(cx - size / 2, cy - radius, cx + size / 2, cy - radius + size);
            canvas.drawBitmap(icon, null, rect, paint);
        }
        // The temperature sits 0.45 radii below the centre and the 12dp weather text at 0.85
        // radii. A null temperature shows as dashes.
        paint.setTextSize(radius * 0.45f);
        canvas.drawText((weather.temp == null ? "--" : weather.temp) + "°", cx, cy + radius * 0.45f, paint);
        paint.setTextSize(12 * density);
        canvas.drawText(weather.weathertext == null ? "" : weather.weathertext, cx, cy + radius * 0.85f, paint);
    }

    /** The weather page's day icon for a weather code, or null for an unknown code. */
    private Bitmap icon(String code) {
        int index;
        try {
            index = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            // A code that is not a number, null included, gives no icon.
            return null;
        }
        int[] icons = com.prirator.suitcase.business.weather.Constant.Constant.WEATHER_ICON_TAG;
        if (index < 0 || index >= icons.length) {
            return null;
        }
        // Only one bitmap is cached, so switching between two codes decodes on every switch.
        if (weatherIcon == null || weatherIconRes != icons[index]) {
            weatherIconRes = icons[index];
            weatherIcon = BitmapFactory.decodeResource(getResources(), weatherIconRes);
        }
        return weatherIcon;
    }
}
