/*
 * Rejects a stage that cannot be shown by throwing StorytellingException with the reason in its
 * message.
 */
package com.raltalor.purple.storytellingengine.android.util;

import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageWidget;

import java.util.HashSet;
import java.util.Set;

/**
 * Checks a parsed stage before it is shown: it must have a size and at least one scene, and no two
 * widgets may share an id.
 */
public final class WidgetValidator {

    private WidgetValidator() {
    }

    public static void validate(StageWidget stage) throws StorytellingException {
        if (stage == null) {
            throw new StorytellingException("No stage");
        }
        // A zero or negative dimension on either side fails, and the message shows both sizes,
        // such as "0x768".
        if (stage.getWidth() <= 0 || stage.getHeight() <= 0) {
            throw new StorytellingException("Stage has no size: " + stage.getWidth() + "x" + stage.getHeight());
        }
        if (stage.getScenes().isEmpty()) {
            throw new StorytellingException("Stage has no scene");
        }
        // A single set is shared by the whole recursion, so ids must be unique across the entire
        // tree and not just among siblings.
        checkIds(stage, new HashSet<>());
    }

    private static void checkIds(StorytellingWidget widget, Set<String> ids) throws StorytellingException {
        // Widgets without an id are skipped, so any number of them are allowed. The walk is
        // depth-first in document order, so the error names the later of the two widgets that
        // share an id.
        if (widget.getId() != null && !ids.add(widget.getId())) {
            throw new StorytellingException("Duplicate widget id: " + widget.getId());
        }
        for (StorytellingWidget child : widget.getChildren()) {
            checkIds(child, ids);
        }
    }
}
