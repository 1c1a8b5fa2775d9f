package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

/**
 * Stand-in for the AlphabetIndex Fast Scroll RecyclerView library, which is not served: a
 * RecyclerView that draws an index bar with the sections of its adapter (the adapter implements
 * SectionIndexer) along its right side. Touching or dragging over a section scrolls to
 * getPositionForSection(section) and shows the section letter large in the middle.
 * Units: text size sp, corner radius and margin dp, bar width px, preview padding dp.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private final float density;
    private final float scaledDensity;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float textSize = 12;
    private int barColor = Color.BLACK;
    private float cornerRadius = 5;
    private float transparentValue = 0.6f;
    private float margin = 5;
    private float barWidth;
    private int previewPadding = 5;
    private int textColor = Color.WHITE;
    private boolean barVisible = true;
    private int highlightColor = Color.WHITE;
    private boolean highlightVisible = false;
    private Typeface typeface;

    private String[] sections = new String[0];
    private int touchedSection = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            loadSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            loadSections();
        }
    };

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Layout attributes go unread, so XML can't change these defaults; the library also takes
        // its index bar settings from app: layout attributes.
        barWidth = 20 * density;
        previewPaint.setColor(0x99000000);
        previewTextPaint.setColor(Color.WHITE);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        loadSections();
    }

    private void loadSections() {
        Adapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] s = ((SectionIndexer) adapter).getSections();
            sections = new String[s == null ? 0 : s.length];
            for (int i = 0; i < sections.length; i++) {
                sections[i] = String.valueOf(s[i]);
            }
        } else {
            sections = new String[0];
        }
        invalidate();
    }

    public void setIndexTextSize(int size) {
        textSize = size;
        invalidate();
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setIndexBarTransparentValue(float value) {
        transparentValue = value;
        invalidate();
    }

    public void setIndexbarMargin(float margin) {
        this.margin = margin;
        invalidate();
    }

    public void setIndexbarWidth(float width) {
        barWidth = width;
        invalidate();
    }

    public void setPreviewPadding(int padding) {
        previewPadding = padding;
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarVisibility(boolean visible) {
        barVisible = visible;
        invalidate();
    }

    public void setIndexbarHighLateTextColor(String color) {
        highlightColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarHighLateTextVisibility(boolean visible) {
        highlightVisible = visible;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    private RectF barRect() {
        float m = margin * density;
        return new RectF(getWidth() - m - barWidth, m, getWidth() - m, getHeight() - m);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!barVisible || sections.length == 0) {
            return;
        }
        RectF bar = barRect();
        barPaint.setColor(barColor);
        barPaint.setAlpha((int) (255 * transparentValue));
        float radius = cornerRadius * density;
        canvas.drawRoundRect(bar, radius, radius, barPaint);

        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize * scaledDensity);
        float slot = bar.height() / sections.length;
        float centerX = bar.centerX();
        for (int i = 0; i < sections.length; i++) {
            boolean highlighted = highlightVisible && i == touchedSection;
            textPaint.setColor(highlighted ? highlightColor : textColor);
            textPaint.setFakeBoldText(highlighted);
            float baseline = bar.top + slot * i + slot / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(sections[i], centerX, baseline, textPaint);
        }

        if (touchedSection >= 0 && touchedSection < sections.length) {
            previewTextPaint.setTypeface(typeface);
            previewTextPaint.setTextSize(50 * scaledDensity);
            float textHeight = previewTextPaint.descent() - previewTextPaint.ascent();
            float textWidth = previewTextPaint.measureText(sections[touchedSection]);
            float side = Math.max(textHeight, textWidth) + 2 * previewPadding * density;
            RectF box = new RectF((getWidth() - side) / 2, (getHeight() - side) / 2,
                    (getWidth() + side) / 2, (getHeight() + side) / 2);
            canvas.drawRoundRect(box, 5 * density, 5 * density, previewPaint);
            float baseline = box.centerY() - (previewTextPaint.ascent() + previewTextPaint.descent()) / 2;
            canvas.drawText(sections[touchedSection], box.centerX(), baseline, previewTextPaint);
        }
    }

    private boolean inBar(MotionEvent event) {
        return barVisible && sections.length > 0 && barRect().contains(event.getX(), event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inBar(event)) {
                    loadSections();
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedSection >= 0) {
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedSection >= 0) {
                    touchedSection = -1;
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToSection(float y) {
        if (sections.length == 0) {
            return;
        }
        RectF bar = barRect();
        int section = (int) ((y - bar.top) / (bar.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        if (section != touchedSection) {
            touchedSection = section;
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
            invalidate();
        }
    }
}
