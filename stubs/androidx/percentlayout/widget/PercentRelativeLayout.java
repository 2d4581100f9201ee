// Stand-in for androidx.percentlayout:percentlayout (not served): PercentRelativeLayout.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children may give their size and margins as a fraction of this layout's
 * size: {@code layout_widthPercent}, {@code layout_heightPercent}, {@code layout_marginPercent},
 * {@code layout_marginLeftPercent}, {@code layout_marginTopPercent}, {@code layout_marginRightPercent},
 * {@code layout_marginBottomPercent}, {@code layout_marginStartPercent},
 * {@code layout_marginEndPercent} (fractions such as {@code 50%}) and {@code layout_aspectRatio}.
 * The attributes are read by name, so the app's resources must declare them.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected RelativeLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            if (params instanceof LayoutParams) {
                ((LayoutParams) params).info.apply((LayoutParams) params, width, height);
            }
        }
        // Measures the children once after applying the percentages. The library also measures a
        // second time when a child with a wrap_content side comes out too small
        // (MEASURED_STATE_TOO_SMALL); this stub never does.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params.info.restore(params);
            }
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        final PercentLayoutInfo info = new PercentLayoutInfo();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            info.read(attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** The percentages of one child, and its own size and margins while they are replaced. */
    static final class PercentLayoutInfo {
        float widthPercent = -1f;
        float heightPercent = -1f;
        float leftMarginPercent = -1f;
        float topMarginPercent = -1f;
        float rightMarginPercent = -1f;
        float bottomMarginPercent = -1f;
        float startMarginPercent = -1f;
        float endMarginPercent = -1f;
        float aspectRatio;
        private ViewGroup.MarginLayoutParams original;

        /**
         * Values are parsed from the attribute's raw text. A value given as a resource reference
         * is therefore not resolved, whereas the library resolves it because it reads these
         * attributes as styled fractions.
         */
        void read(AttributeSet attrs) {
            if (attrs == null) {
                return;
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                switch (name) {
                    case "layout_widthPercent": widthPercent = fraction(value); break;
                    case "layout_heightPercent": heightPercent = fraction(value); break;
                    case "layout_marginPercent":
                        leftMarginPercent = topMarginPercent = rightMarginPercent = bottomMarginPercent = fraction(value);
                        break;
                    case "layout_marginLeftPercent": leftMarginPercent = fraction(value); break;
                    case "layout_marginTopPercent": topMarginPercent = fraction(value); break;
                    case "layout_marginRightPercent": rightMarginPercent = fraction(value); break;
                    case "layout_marginBottomPercent": bottomMarginPercent = fraction(value); break;
                    case "layout_marginStartPercent": startMarginPercent = fraction(value); break;
                    case "layout_marginEndPercent": endMarginPercent = fraction(value); break;
                    case "layout_aspectRatio": aspectRatio = fraction(value); break;
                    default: break;
                }
            }
        }

        /** "50%" and "50%p" give 0.5; a plain number is taken as it is. */
        private static float fraction(String value) {
            String text = value.trim();
            if (text.endsWith("%p")) {
                return Float.parseFloat(text.substring(0, text.length() - 2)) / 100f;
            }
            if (text.endsWith("%")) {
                return Float.parseFloat(text.substring(0, text.length() - 1)) / 100f;
            }
            return Float.parseFloat(text);
        }

        void apply(LayoutParams params, int width, int height) {
            if (original == null) {
                original = new ViewGroup.MarginLayoutParams(params);
            }
            boolean widthFromRatio = false;
            boolean heightFromRatio = false;
            if (widthPercent >= 0) {
                params.width = Math.round(width * widthPercent);
            } else if (aspectRatio > 0) {
                widthFromRatio = true;
            }
            if (heightPercent >= 0) {
                params.height = Math.round(height * heightPercent);
            } else if (aspectRatio > 0) {
                heightFromRatio = true;
            }
            // Here the aspect ratio sizes any side that has no percent. The library applies the
            // ratio to a side only when that side is declared as 0 in the layout.
            if (widthFromRatio && !heightFromRatio) {
                params.width = Math.round(params.height * aspectRatio);
            }
            if (heightFromRatio && !widthFromRatio) {
                params.height = Math.round(params.width / aspectRatio);
            }
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(width * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(height * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = Math.round(width * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = Math.round(height * bottomMarginPercent);
            }
            if (startMarginPercent >= 0) {
                params.setMarginStart(Math.round(width * startMarginPercent));
            }
            if (endMarginPercent >= 0) {
                params.setMarginEnd(Math.round(width * endMarginPercent));
            }
        }

        void restore(LayoutParams params) {
            if (original == null) {
                return;
            }
            params.width = original.width;
            params.height = original.height;
            params.leftMargin = original.leftMargin;
            params.topMargin = original.topMargin;
            params.rightMargin = original.rightMargin;
            params.bottomMargin = original.bottomMargin;
            if (startMarginPercent >= 0) {
                params.setMarginStart(original.getMarginStart());
            }
            if (endMarginPercent >= 0) {
                params.setMarginEnd(original.getMarginEnd());
            }
            original = null;
        }
    }
}
