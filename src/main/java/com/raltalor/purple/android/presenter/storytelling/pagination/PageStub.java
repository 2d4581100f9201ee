package com.raltalor.purple.android.presenter.storytelling.pagination;

/**
 * Empty placeholder type with no fields or behaviour.
 */
public class PageStub {}
