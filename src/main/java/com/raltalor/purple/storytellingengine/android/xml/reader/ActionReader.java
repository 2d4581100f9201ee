/*
 * Turns an action or animation DOM element into an engine action object. readAction picks the
 * action class from the type attribute and throws for an unknown or missing type. readAnimation
 * collects the keyframe children into an animation and binds each keyframe to the animation's
 * target. Attributes are read through BaseWidgetReader's helpers, with the defaults given in each
 * call.
 */
package com.raltalor.purple.storytellingengine.android.xml.reader;

import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.action.ActionUrlEventAction;
import com.raltalor.purple.storytellingengine.android.widget.action.JumpToPageAction;
import com.raltalor.purple.storytellingengine.android.widget.action.OpenEventAction;
import com.raltalor.purple.storytellingengine.android.widget.action.OpenUrlAction;
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenFileAction;
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenWebUrlAction;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.animation.AnimationAction;
import com.raltalor.purple.storytellingengine.android.widget.animation.ElementAnimation;
import com.raltalor.purple.storytellingengine.android.widget.animation.Transform;
import com.raltalor.purple.storytellingengine.android.widget.style.WidgetStyle;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads &lt;action event="tap|show" type="..."&gt; and &lt;animation&gt; elements.
 * <ul>
 * <li>type="open" url, external, target-window, window-features</li>
 * <li>type="open-web-url" and type="open-file": url, target="internal|external",
 * mode="embedded|modal", show-navigation, show-hero-bar, show-top-ui, show-toolbar,
 * header-visible, footer-visible, share-hidden, bookmark-hidden</li>
 * <li>type="action-url" url</li>
 * <li>type="jump-to-page" page</li>
 * </ul>
 * An animation has name, target (default: its widget), duration in seconds and &lt;keyframe&gt;
 * children with translate-x, translate-y (stage units), scale-x, scale-y, rotation, pivot-x,
 * pivot-y (fractions of the size) and interpolator.
 */
final class ActionReader {

    private ActionReader() {
    }

    static StorytellingAction readAction(Node node) throws StorytellingException {
        // A missing type stays null and ends in the exception below.
        final String type = BaseWidgetReader.attr(node, "type", null);
        // Used directly by the open and action-url types; the open-url types read the attribute
        // again themselves.
        final String url = BaseWidgetReader.attr(node, "url", null);
        final StorytellingAction action;
        if ("open".equals(type)) {
            action = new OpenEventAction(url, BaseWidgetReader.boolAttr(node, "external"),
                    BaseWidgetReader.attr(node, "target-window", null), BaseWidgetReader.attr(node, "window-features", null));
        } else if ("open-web-url".equals(type)) {
            action = readOpenUrl(node, new STOpenWebUrlAction());
        } else if ("open-file".equals(type)) {
            action = readOpenUrl(node, new STOpenFileAction());
        } else if ("action-url".equals(type)) {
            action = new ActionUrlEventAction(url);
        } else if ("jump-to-page".equals(type)) {
            action = new JumpToPageAction(BaseWidgetReader.attr(node, "page", null));
        } else {
            // An unknown type fails the whole read rather than being dropped; the message carries
            // the type as written, or null.
            throw new StorytellingException("Unknown action type: " + type);
        }
        // Set after the type branch, so every action kind defaults to the tap event, while an
        // animation defaults to show.
        action.setEvent(BaseWidgetReader.attr(node, "event", StorytellingAction.EVENT_TAP));
        return action;
    }

    private static OpenUrlAction readOpenUrl(Node node, OpenUrlAction action) {
        action.setUrl(BaseWidgetReader.attr(node, "url", null));
        // Only the exact value "external" selects EXTERNAL; a missing value or any other value,
        // "External" included, gives INTERNAL.
        action.setTarget("external".equals(BaseWidgetReader.attr(node, "target", null)) ? OpenUrlAction.Target.EXTERNAL : OpenUrlAction.Target.INTERNAL);
        // Likewise, only "modal" gives MODAL and anything else gives EMBEDDED.
        action.setMode("modal".equals(BaseWidgetReader.attr(node, "mode", null)) ? OpenUrlAction.Mode.MODAL : OpenUrlAction.Mode.EMBEDDED);
        action.setShowNavigation(BaseWidgetReader.boolAttr(node, "show-navigation"));
        action.setShowHeroBar(BaseWidgetReader.boolAttr(node, "show-hero-bar"));
        action.setShowTopUI(BaseWidgetReader.boolAttr(node, "show-top-ui"));
        action.setShowToolbar(BaseWidgetReader.boolAttr(node, "show-toolbar"));
        action.setHeaderVisible(BaseWidgetReader.boolAttr(node, "header-visible"));
        action.setFooterVisible(BaseWidgetReader.boolAttr(node, "footer-visible"));
        action.setShareHidden(BaseWidgetReader.boolAttr(node, "share-hidden"));
        action.setBookmarkHidden(BaseWidgetReader.boolAttr(node, "bookmark-hidden"));
        return action;
    }

    static AnimationAction readAnimation(Node node) throws StorytellingException {
        final AnimationAction animation = new AnimationAction();
        animation.setName(BaseWidgetReader.attr(node, "name", null));
        // Set before the keyframes are read, because each keyframe copies this value.
        animation.setTarget(BaseWidgetReader.attr(node, "target", null));
        // Defaults to 1.0 when the attribute is absent.
        animation.setDuration(BaseWidgetReader.floatAttr(node, "duration", 1.0f));
        // Without an event attribute the animation runs on show, so it plays when SceneController
        // starts the scene.
        animation.setEvent(BaseWidgetReader.attr(node, "event", StorytellingAction.EVENT_SHOW));
        final NodeList children = node.getChildNodes();
        // Only element children named keyframe count; text, comments and other elements are
        // skipped, and keyframes keep document order.
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && "keyframe".equals(child.getNodeName())) {
                animation.addKeyframe(readKeyframe(child, animation.getTarget()));
            }
        }
        return animation;
    }

    private static ElementAnimation readKeyframe(Node node, String target) throws StorytellingException {
        final ElementAnimation keyframe = new ElementAnimation();
        keyframe.setTargetId(target);
        // The defaults are an identity transform: no translation, scale 1 and no rotation.
        final Transform bounds = new Transform();
        bounds.setTranslationX(BaseWidgetReader.floatAttr(node, "translate-x", 0.0f));
        bounds.setTranslationY(BaseWidgetReader.floatAttr(node, "translate-y", 0.0f));
        bounds.setScaleX(BaseWidgetReader.floatAttr(node, "scale-x", 1.0f));
        bounds.setScaleY(BaseWidgetReader.floatAttr(node, "scale-y", 1.0f));
        bounds.setRotation(BaseWidgetReader.floatAttr(node, "rotation", 0.0f));
        keyframe.setBounds(bounds);
        keyframe.setScaleX(bounds.getScaleX());
        keyframe.setRotation(bounds.getRotation());
        // Pivots default to the element's centre, 0.5 of each size.
        keyframe.setPivotX(BaseWidgetReader.floatAttr(node, "pivot-x", 0.5f));
        keyframe.setPivotY(BaseWidgetReader.floatAttr(node, "pivot-y", 0.5f));
        final String interpolator = BaseWidgetReader.attr(node, "interpolator", null);
        // Without the attribute, no interpolator is set on the keyframe.
        if (interpolator != null) {
            final WidgetStyle style = new WidgetStyle();
            style.setTitle(interpolator);
            keyframe.setInterpolator(style);
        }
        return keyframe;
    }
}
