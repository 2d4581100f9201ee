/*
 * Immutable pair of flags for the current issue entry, whether it is visible and whether it is
 * active, compared by value.
 */
package com.raltalor.purple.android.app.menu;

public final class CurrentIssueState {
    private final boolean visible;
    private final boolean active;

    public CurrentIssueState(boolean visible, boolean active) {
        this.visible = visible;
        this.active = active;
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Both flags must be passed, so changing one means passing the other's current value.
     */
    public final CurrentIssueState copy(boolean visible, boolean active) {
        return new CurrentIssueState(visible, active);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CurrentIssueState)) {
            return false;
        }
        CurrentIssueState other = (CurrentIssueState) o;
        return visible == other.visible && active == other.active;
    }

    @Override
    public int hashCode() {
        // Each flag counts as 0 or 1, so the four states hash to 0, 1, 31 and 32 and never
        // collide.
        return (visible ? 1 : 0) * 31 + (active ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CurrentIssueState(visible=" + visible + ", active=" + active + ")";
    }
}
