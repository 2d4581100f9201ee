package com.raltalor.purple.android.presenter.storytelling.pagination;

import com.raltalor.purple.storytellingengine.android.widget.stage.StageView;

public class StageBinder {

    /**
     * The stage argument is accepted but not kept.
     */
    public StageBinder(StageView stage) {}

}
