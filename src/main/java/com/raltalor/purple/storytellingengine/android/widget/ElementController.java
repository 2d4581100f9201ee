/*
 * Renders one scene element as an Android view and manages the content it shows. onCreateView
 * picks the view type from the element's kind and applies the frame, alpha, rotation, visibility
 * and tap handler. For text, it merges the element's values with the stylesheet rules. Images and
 * web pages are filled by loadContent, either in prepare or in start, depending on the page's
 * lazy-loading setting. release empties them and destroy tears down the WebView. The contentLoaded
 * flag, shared by these steps, keeps the content from loading twice.
 */
package com.raltalor.purple.storytellingengine.android.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.graphics.DrawableFactory;
import com.raltalor.purple.storytellingengine.android.graphics.ImageLoader;
import com.raltalor.purple.storytellingengine.android.graphics.ShadowLayerDrawable;
import com.raltalor.purple.storytellingengine.android.graphics.StrokeLayerDrawable;
import com.raltalor.purple.storytellingengine.android.service.ResourceProvider;
import com.raltalor.purple.storytellingengine.android.service.StylesheetRuleService;
import com.raltalor.purple.storytellingengine.android.util.ColorParser;
import com.raltalor.purple.storytellingengine.android.util.UrlUtils;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.scene.SceneController;
import com.raltalor.purple.storytellingengine.android.widget.webview.JavascriptManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows one element of a scene as an Android view: a box (with its fill, border and shadow), a
 * text, an image or a web page. A tap runs the element's "tap" actions while the engine is
 * enabled.
 */
public class ElementController extends AbstractWidgetController<StorytellingWidget, View> {

    private static final Logger LOG = LoggerFactory.getLogger(ElementController.class);

    /**
     * True once loadContent has set an image or a url, and reset by release, so a start after
     * release loads the content again.
     */
    private boolean contentLoaded;

    public ElementController(StorytellingEngine engine, StorytellingWidget widget, AbstractWidgetController<?, ?> parent) {
        super(engine, widget, parent);
    }

    private ElementWidget.Kind kind() {
        // Widgets that are not ElementWidgets are shown as boxes, and the box path is the only one
        // that does not cast to ElementWidget.
        return widget instanceof ElementWidget ? ((ElementWidget) widget).getKind() : ElementWidget.Kind.BOX;
    }

    @Override
    protected View onCreateView(ViewGroup parentView) {
        final View view;
        // Built from the widget's frame; the text path also stores its text size in these params.
        final WidgetLayout.LayoutParams params = WidgetLayout.LayoutParams.of(widget);
        switch (kind()) {
            case TEXT:
                view = createTextView(parentView, params);
                break;
            case IMAGE:
                final ImageView imageView = new ImageView(parentView.getContext());
                imageView.setScaleType(scaleTypeOf(((ElementWidget) widget).getScaleType()));
                view = imageView;
                break;
            case WEB:
                final WebView webView = new WebView(parentView.getContext());
                // The JavaScript manager is optional and is attached before any url is loaded into
                // the WebView.
                final JavascriptManager javascriptManager = engine.getService("javascriptManager");
                if (javascriptManager != null) {
                    javascriptManager.attach(webView, engine);
                }
                view = webView;
                break;
            case BOX:
            default:
                final WidgetLayout box = new WidgetLayout(parentView.getContext());
                // The shadow layer goes behind the content and the stroke layer is drawn over it,
                // so a border stays on top of child elements.
                final Pair<ShadowLayerDrawable, StrokeLayerDrawable> drawables = DrawableFactory.create(engine, widget.getStyle());
                box.setBackground(drawables.first);
                box.setForegroundDrawable(drawables.second);
                view = box;
                break;
        }
        view.setLayoutParams(params);
        view.setAlpha(widget.getAlpha());
        view.setRotation(widget.getRotation());
        // A hidden element is INVISIBLE rather than GONE, so it keeps its place in the layout.
        view.setVisibility(widget.isVisible() ? View.VISIBLE : View.INVISIBLE);
        // The tap actions are read once, when the view is created. Views without tap actions are
        // not made clickable, so taps on them reach the views below.
        final List<StorytellingAction> tapActions = widget.getActions(StorytellingAction.EVENT_TAP);
        if (!tapActions.isEmpty()) {
            view.setClickable(true);
            view.setOnClickListener(v -> onTap(tapActions));
        }
        return view;
    }

    private TextView createTextView(ViewGroup parentView, WidgetLayout.LayoutParams params) {
        final ElementWidget element = (ElementWidget) widget;
        final TextView textView = new TextView(parentView.getContext());
        textView.setText(element.getText());
        String color = element.getTextColor();
        String align = element.getTextAlign();
        String fontFamily = element.getFontFamily();
        float textSize = element.getTextSize();
        boolean bold = element.isBold();
        boolean italic = element.isItalic();
        // Stylesheet rules for the element's class fill in what the element leaves open.
        final StylesheetRuleService stylesheet = engine.getService("stylesheetRuleService");
        final String cssClass = widget.getAttribute("class");
        if (stylesheet != null && !TextUtils.isEmpty(cssClass)) {
            final Map<String, String> rules = stylesheet.getDeclarations(cssClass);
            // Element values win; a rule only fills a value the element left null.
            if (color == null) {
                color = rules.get("color");
            }
            if (align == null) {
                align = rules.get("text-align");
            }
            if (fontFamily == null) {
                fontFamily = rules.get("font-family");
            }
            // textSize always has a value, with a default of 16, so the raw "font-size" attribute
            // is what shows whether the element set a size of its own.
            if (widget.getAttribute("font-size") == null && rules.containsKey("font-size")) {
                textSize = parseSize(rules.get("font-size"), textSize);
            }
            // Rules can turn bold or italic on but never off.
            bold |= "bold".equals(rules.get("font-weight"));
            italic |= "italic".equals(rules.get("font-style"));
        }
        // With no color from the element or the rules, the TextView keeps its default text color.
        if (color != null) {
            textView.setTextColor(ColorParser.parse(color));
        }
        textView.setGravity(gravityOf(align));
        final ResourceProvider resourceProvider = engine.getService("resourceProvider");
        // With no resource provider or no family, the typeface is null and setTypeface falls back
        // to the default font in the requested style.
        final Typeface typeface = resourceProvider != null ? resourceProvider.getTypeface(fontFamily) : null;
        final int typefaceStyle = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        textView.setTypeface(typeface, typefaceStyle);
        // The size stays in stage units and is stored on the layout params instead of being set on
        // the TextView here.
        params.textSize = textSize;
        return textView;
    }

    private static float parseSize(String value, float fallback) {
        try {
            // A trailing run of lowercase letters or "%" is removed, so "24px" gives 24 and "120%"
            // gives 120. "12PX" or a null value throws and keeps the fallback.
            return Float.parseFloat(value.replaceAll("[a-z%]+$", "").trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int gravityOf(String align) {
        if (align == null) {
            // Null, "left" and unknown values all align to the start; every result keeps the text
            // at the top.
            return Gravity.START | Gravity.TOP;
        }
        switch (align.toLowerCase(Locale.ENGLISH)) {
            case "center":
                return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            case "right":
            case "end":
                return Gravity.END | Gravity.TOP;
            default:
                return Gravity.START | Gravity.TOP;
        }
    }

    private static ImageView.ScaleType scaleTypeOf(String scaleType) {
        // "fill" crops to cover the view, "stretch" distorts to fill it, and null or anything else
        // fits the whole image inside.
        if ("fill".equals(scaleType)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if ("stretch".equals(scaleType)) {
            return ImageView.ScaleType.FIT_XY;
        }
        return ImageView.ScaleType.FIT_CENTER;
    }

    private void onTap(List<StorytellingAction> actions) {
        // Taps are ignored while the engine's page is not enabled.
        if (!engine.getPage().enabled()) {
            return;
        }
        // Inside a scene, the scene runs the actions with this widget as their source; without
        // one, each action goes straight to the engine, in order.
        final SceneController scene = findScene();
        if (scene != null) {
            scene.runActions(widget, actions);
        } else {
            for (StorytellingAction action : actions) {
                engine.dispatchAction(action);
            }
        }
    }

    private SceneController findScene() {
        // Walks up the controller parents and gives null when no ancestor is a SceneController.
        AbstractWidgetController<?, ?> current = parent;
        while (current != null && !(current instanceof SceneController)) {
            current = current.parent;
        }
        return (SceneController) current;
    }

    @Override
    public void prepare(CompletionCallback callback) {
        // With lazy resource loading, images and pages are loaded when the scene starts.
        if (!engine.getPage().lazyResourceLoadingEnabled()) {
            // With eager loading, the content is loaded here, before the children are prepared.
            loadContent();
        }
        super.prepare(callback);
    }

    @Override
    public void start() {
        // Always called, so with lazy loading the content first loads here; if prepare already
        // loaded it, the flag makes this a no-op.
        loadContent();
        super.start();
    }

    /**
     * Loads the image or web page of the element once.
     */
    private void loadContent() {
        // An empty source leaves the flag false, so later calls check the source again.
        if (contentLoaded || !(widget instanceof ElementWidget)) {
            return;
        }
        final String source = ((ElementWidget) widget).getSource();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Set before loading and also when no image loader exists, so no later call in this cycle
        // tries again.
        contentLoaded = true;
        final View view = getView();
        if (view instanceof ImageView) {
            final ImageLoader imageLoader = engine.getService("bitmapLoadingService");
            if (imageLoader != null) {
                final Drawable drawable = imageLoader.getDrawable(source);
                ((ImageView) view).setImageDrawable(drawable);
            }
        } else if (view instanceof WebView) {
            // A source without a scheme is resolved as a file url under the content root, keeping
            // its query. For example, "page/index.html?x=1" becomes a file url under the root that
            // ends in "?x=1". A source with a scheme is loaded as written.
            final Uri uri = Uri.parse(source);
            final String url = TextUtils.isEmpty(uri.getScheme())
                    ? UrlUtils.resolve(engine.getPage().cacheProvider(), uri, true)
                    : source;
            LOG.debug("Loading web element {}: {}", widget.getId(), url);
            ((WebView) view).loadUrl(url);
        }
    }

    @Override
    public void release() {
        final View view = getView();
        // Images are cleared and web pages blanked, and the flag is reset so the next start loads
        // them again; boxes and text are left as they are.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
            contentLoaded = false;
        } else if (view instanceof WebView) {
            ((WebView) view).loadUrl("about:blank");
            contentLoaded = false;
        }
        super.release();
    }

    @Override
    public void destroy() {
        final View view = getView();
        // The WebView is destroyed before the children and before the state changes; it must not
        // be used after this.
        if (view instanceof WebView) {
            ((WebView) view).destroy();
        }
        super.destroy();
    }
}
